/*
 * Turns the phone's accelerometer and magnetic field sensors on and off so the user can check
 * compass accuracy and calibrate by moving the phone in a figure 8. The first press of BtoCorrect
 * looks up the sensors in getCompass. Each press then alternately registers or unregisters one
 * shared listener for both sensors, with the state tracked in m_bOn. onDestroy unregisters the
 * listener if it is still on. Only accuracy changes are acted on, by showing a toast and setting
 * the window title.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class CorrectDlg extends Activity implements View.OnClickListener
{
	private Button BtoCorrect, BtoClose;

	private SensorManager sensor = null;  
	private Sensor aSensor, mSensor;  
	private SensorEventListener sensorListener;  
	/**
	 * True while the listener is registered; it decides whether the next press registers or
	 * unregisters.
	 */
	private boolean m_bOn;//指南针开关状态（开或关闭）

	private int m_iTextSize; // 用户选择的字号大小

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.correct);
		BtoCorrect = (Button) findViewById(R.id.BtoCorrect);
		BtoClose = (Button) findViewById(R.id.BtoImgRet);
		BtoCorrect.setOnClickListener(this);
		BtoClose.setOnClickListener(this);

		UiSetTextSize(); // 设置字体大小
		
		m_bOn = false;//指南针开关状态（开或关闭）
	}
	@Override   
	protected void onDestroy()
	{  
		super.onDestroy();  
		if (sensor != null && m_bOn)
		{  
			sensor.unregisterListener(sensorListener);  
		}  
	}
	@Override
	public void onClick(View v)
	{
		if (v == BtoClose)
			finish();  //关闭本窗口后，仍返回调入页面；
		if (v == BtoCorrect)
		{
			// The sensors and listener are created only on the first press and reused after that.
			if(sensor==null)
			{
				getCompass(); //获取手机中指南针
			}
			
			if(!m_bOn)
			{
				sensor.registerListener(sensorListener, aSensor,  
												SensorManager.SENSOR_DELAY_NORMAL);   
				sensor.registerListener(sensorListener, mSensor,  
						SensorManager.SENSOR_DELAY_NORMAL);
			}
			else
			{
				if (sensor != null && m_bOn)
				{  
					sensor.unregisterListener(sensorListener);   
				} 
			}
			// Flipped after the register or unregister call, so the button label names the action
			// the next press will take.
			m_bOn = 	!m_bOn;		
			BtoCorrect.setText(m_bOn? "关闭指南针": "开始校准"); 
		}
	}
	
	private void getCompass()
	{
		sensor = (SensorManager) getSystemService(SENSOR_SERVICE);  
		// 加速度传感器  
		aSensor = sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
		// 地磁场传感器  
		mSensor = sensor.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);  
		
		sensorListener = new SensorEventListener()
						{
							 
							public void onAccuracyChanged(Sensor sensor, int accuracy)
							{
								String str = "";
								 // Only HIGH or above counts as accurate; LOW, MEDIUM or
								 // unreliable accuracy asks the user to trace an 8.
								 if(accuracy>=SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
								 {
									 str = "指南针精准，不需要校准！";
								 }
								 else
								 {
									 str = "按下面图示，手持手机划8字线校准！"; 
								 }
								 Toast.makeText(CorrectDlg.this, str, Toast.LENGTH_LONG).show();
								 setTitle(str);
							}
							 
							// Readings are ignored; the sensors are registered only to receive
							// accuracy callbacks.
							public void onSensorChanged(SensorEvent event)
							{
							}
						};
	}

	// 按用户选择设置字体大小
	private void UiSetTextSize()
	{
		SharedPreferences userPref = getSharedPreferences("xa_yangZhai", 0);
		// 字号
		m_iTextSize = 0;  // 0：无确定大小，由系统自动决定
		int iTSize = userPref.getInt("UiTextSize", 0);
		if (iTSize == 0)
			return;
		else
		{
			m_iTextSize = iTSize;
			float f = iTSize;
			BtoCorrect.setTextSize(f);
			BtoClose.setTextSize(f);
		}
		return;
	}

}
