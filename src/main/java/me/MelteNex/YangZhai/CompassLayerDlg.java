/*
 * Lets the user pick which of 13 compass layers to draw, the background picture, the mountain ring
 * style, the fen-jin value style and whether fen-jin is coloured. onCreate copies the current
 * choices from the TCompassLayerIn held in main.m_layIn into the widgets. Pressing OK runs
 * GetInput, which writes the widget states back into that same object and returns result code 902.
 * Cancel finishes without touching the object. A saved UI text size, if one is set, is applied to
 * the labels, buttons and spinner adapter.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

public class CompassLayerDlg extends Activity implements View.OnClickListener
{
	// 【复选框】显示13个主题图层
	private CheckBox[] m_chk = new CheckBox[13];

	// 【单选按钮】显示山盘、山向等
	private RadioButton RdoSanHe, RdoSanYuan;

	// 【单选按钮】显示天干、干支;(不单独使用)分金值;是否显示分金颜色
	private RadioButton RdoTian, RdoGz;
	private CheckBox ChkColor;

	// 确定、(取消)按钮
	private Button BtoOk, BtoRet;

	private Spinner SpnPic; // 底图下拉列表框

	// 输入项(图层显示选项)
	private TCompassLayerIn m_in;
	/**
	 * Stays 0, meaning the system size, unless UiSetTextSize finds a saved size; the value is then
	 * handed to the spinner adapter.
	 */
	private int m_iTextSize = 0; // 用户选择字号大小
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compasslayer); 
		this.setTitle("勾选要显示的图层(适用于自绘罗盘)"); 

		// Held as a reference, not a copy, so GetInput's writes land in the object stored in
		// main.m_layIn.
		m_in = main.m_layIn;// 获取父窗体中变量

		// 初始化选项
		for (int i = 0; i < m_chk.length; i++)
		{
			switch (i)
			{
				case 0:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer0);
					break;
				case 1:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer1);
					break;
				case 2:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer2);
					break;
				case 3:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer3);
					break;
				case 4:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer4);
					break;
				case 5:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer5);
					break;
				case 6:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer6);
					break;
				case 7:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer7);
					break;
				case 8:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer8);
					break;
				case 9:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer9);
					break;
				case 10:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer10);
					break;
				case 11:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer11);
					break;
				case 12:
					m_chk[i] = (CheckBox) this.findViewById(R.id.ChkLayer12);
					break;
				default:
					break;
			};
			m_chk[i].setChecked(m_in.bLayer[i]);
		}
		RdoSanHe = (RadioButton) findViewById(R.id.RdoYyShanHe);
		RdoSanYuan = (RadioButton) findViewById(R.id.RdoYySanYuan);

		RdoTian = (RadioButton) findViewById(R.id.RdoFjTianGan);
		RdoGz = (RadioButton) findViewById(R.id.RdoFjGanZhi);
		ChkColor = (CheckBox) findViewById(R.id.ChkFjColor);

		BtoOk = (Button) findViewById(R.id.BtoCompassOk);
		BtoOk.setOnClickListener(this);
		BtoRet = (Button) findViewById(R.id.BtoCompassCancel);
		BtoRet.setOnClickListener(this);

		// 用下拉列表框显示底图
		SpnPic = (Spinner) findViewById(R.id.SpnPicture);
		// Must run after every checkbox, radio button and button above has been looked up, since
		// it sets their sizes. It must also run before the adapter is built, since the adapter
		// takes m_iTextSize.
		UiSetTextSize();

		String[] arr = { "【自绘罗盘】", "暗金罗盘", "金色罗盘", "多彩罗盘", "黑白罗盘" };

		MySpinnerAdapter adapter = 
				new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		SpnPic.setAdapter(adapter);
		
		// m_in.iPic indexes arr, so 0 selects the self-drawn compass and 1 to 4 select the picture
		// compasses.
		SpnPic.setSelection(m_in.iPic);
		// 山盘
		if (m_in.iShanYin == 0)
		{
			// Any non-zero iShanYin selects RdoSanYuan; GetInput only ever writes back 0 or 1.
			RdoSanHe.setChecked(true);
			RdoSanYuan.setChecked(false);
		} else
		{
			RdoSanHe.setChecked(false);
			RdoSanYuan.setChecked(true);
		}
		// 分金值
		if (m_in.iFenGz == 0)
		{
			RdoTian.setChecked(true);
			RdoGz.setChecked(false);
		} else
		{
			RdoTian.setChecked(false);
			RdoGz.setChecked(true);
		}
		ChkColor.setChecked(m_in.bFenCol); // 是否显示分金颜色
	}

	public void onClick(View v)
	{
		if (v == BtoRet)
			finish();
		if (v == BtoOk)
		{
			if (GetInput()) // 获取输入内容
			{
				// Result 902 tells the opener the options were saved; Cancel or Back leaves the
				// default cancelled result.
				this.setResult(902, this.getIntent());
				this.finish();
			}
		}
	}
	// 获取输入内容
	private boolean GetInput()
	{
		m_in.iPic = (byte) SpnPic.getSelectedItemPosition(); // 底图

		// Reset first so the count reflects only this pass, e.g. 3 ticked boxes give iCount 3.
		m_in.iCount = 0;
		// 读取勾选的项目
		for (int i = 0; i < m_chk.length; i++)
		{
			m_in.bLayer[i] = m_chk[i].isChecked();
			if (m_in.bLayer[i]) // 记录选择的项目数
				m_in.iCount++;
		}

		// Stored as 0 when RdoSanHe is checked, otherwise 1, matching how onCreate reads iShanYin.
		m_in.iShanYin = (byte) ((RdoSanHe.isChecked()) ? 0 : 1);
		m_in.iFenGz = (byte) ((RdoTian.isChecked()) ? 0 : 1);
		m_in.bFenCol = ChkColor.isChecked();
		return true;
	}

	// 按用户选择设置字体大小
	private void UiSetTextSize()
	{
		SharedPreferences userPref = getSharedPreferences("xa_yangZhai", 0);
		// 字号
		m_iTextSize = 0;  // 0：无确定大小，由系统自动决定
		// A missing key reads as 0, which keeps every widget at its layout size.
		int iTSize = userPref.getInt("UiTextSize", 0);
		if (iTSize == 0)
			return;
		else
		{
			m_iTextSize = iTSize;
			float f = iTSize;
			// 显示山盘、山向等
			TextView txtShanYy = (TextView) this.findViewById(R.id.TextViewShanYy);
				
			// 显示天干、干支 
			TextView txtFenJin = (TextView) this.findViewById(R.id.TextViewFenJin);

			for (int i = 0; i < m_chk.length; i++)
				m_chk[i].setTextSize(f);
			// 显示山盘、山向等
			txtShanYy.setTextSize(f);
			RdoSanHe.setTextSize(f);
			RdoSanYuan.setTextSize(f);
			// 显示天干、干支
			txtFenJin.setTextSize(f);
			RdoTian.setTextSize(f);
			RdoGz.setTextSize(f);
			ChkColor.setTextSize(f);
			BtoOk.setTextSize(f);
			BtoRet.setTextSize(f);
		}
		return;
	}

}
