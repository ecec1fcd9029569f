/*
 * Registration screen. It shows either a placeholder for an already registered copy or the serial
 * from main.m_chkSoft.Fsoftsn. The serial can be copied to the clipboard and a registration code
 * pasted from it. OK accepts only a 15-digit code, runs it through the three m_chkSoft checks, and
 * returns result 104 with the outcome under "reg". On opening, it also asks for storage
 * permission; when the user grants it, the screen closes with result 11666.
 */
package me.MelteNex.YangZhai;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener{
	private Button BtoClose, BtoOk;
	private Button BtoPaste, BtoCopy;
	private EditText EdtSer, EdtReg;
	private TextView TxtSoftReg;
	/**
	 * Starts from the "reg" extra and becomes true only after all three checks pass; it is
	 * returned under "reg".
	 */
	private boolean m_bFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softreg);
		
		setTitle("明理阳宅风水 3.3.11 ");
		m_bFlag = getIntent().getBooleanExtra("reg", false);
		
		BtoOk = (Button)findViewById(R.id.BtoRegOk);
		BtoClose = (Button)findViewById(R.id.BtoRegClose);
		EdtSer = (EditText)findViewById(R.id.EdtSerNum);
		EdtReg = (EditText)findViewById(R.id.EdtRegNum);
		BtoCopy = (Button)findViewById(R.id.BtoSerCopy);
		BtoPaste = (Button)findViewById(R.id.BtoRegPaste);
		
		BtoOk.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		BtoPaste.setOnClickListener(this);
		
		if(m_bFlag) {
			EdtSer.setText("已注册");
			EdtReg.setText("已注册");
		} else {
			EdtSer.setText(main.m_chkSoft.Fsoftsn);
			EdtReg.setText("");
		}

		TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
		ShowText(R.raw.softreg, TxtSoftReg);
		UiSetTextSize();
		
		// Runs after the fields are filled, so when permission is missing this message replaces
		// the serial shown.
		if(!CheckPhonePermission())
			EdtSer.setText("请打开需要的权限！");
	}

	/**
	 * Same one-read approach as the help screen: a zero-filled buffer of available() plus 10
	 * bytes, decoded with the default charset and stripped of carriage returns, with a fixed
	 * message on any exception.
	 */
	private void ShowText(int id, TextView Txt) {
		try {
			InputStream in = getResources().openRawResource(id);
			int length = in.available()+10;
			byte[] buffer = new byte[length];
			for(int j=length-1; j>=0 ;j--) 
				buffer[j] = 0;
			in.read(buffer);
			String res = new String(buffer);
			res = res.replace("\r", "");
			Txt.setText(res);	
		} catch (Exception e) {
			Txt.setText("文件丢失，无法读取！");
		}
	}
	
	public void onClick(View v) {
		if(v==BtoClose) {
			// Result code 0 with no data tells the caller nothing changed.
			setResult(0);
			finish();
		}
		if(v==BtoCopy) {
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			// Copies whatever the field currently shows, which may be the placeholder or the
			// permission message rather than a serial.
			clipboard.setText(EdtSer.getText().toString());
			Toast.makeText(this, "系列号复制完成！", Toast.LENGTH_LONG).show();
		}
		if(v==BtoPaste) {
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			CharSequence text = clipboard.getText();
			// getText returns null when the clipboard holds no text, and the code field is then
			// left as it was.
			if(text != null)
				EdtReg.setText(text.toString());
		}
		if(v==BtoOk) {
			// An already registered copy skips validation and closes with result 0.
			if(m_bFlag) {
				setResult(0);
				finish();
				return;
			}
			String s = EdtReg.getText().toString().trim();
			// The trimmed code must be exactly 15 characters, each one '0' to '9'. For example,
			// "12345678901234a" stops at the last character with the digits toast, and a 14-digit
			// code gets the enter-code toast.
			if(s.length()==15) {
				for(int i=0; i<15; i++) {
					if(s.charAt(i)<'0' || s.charAt(i)>'9') {
						Toast.makeText(this, "请输入数字。", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Fregcode keeps the entered code even when the checks below fail.
				main.m_chkSoft.Fregcode = s;
				// The && chain stops at the first failing check; the code is written and the flag
				// set only when all three pass.
				if(main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC()) {
					main.m_chkSoft.WriteRegCode(s);
					m_bFlag = true;
				}
				Intent intent_ok = getIntent();
				intent_ok.putExtra("reg", m_bFlag);
				// Result 104 is returned for both passing and failing codes; the caller tells them
				// apart by the "reg" extra.
				setResult(104, intent_ok);
				finish();
			} else {
				Toast.makeText(this, "请输入注册号。", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void UiSetTextSize() {
		SharedPreferences preferences = getSharedPreferences("xa_yangZhai", Activity.MODE_PRIVATE);
		int s2 = preferences.getInt("UiTextSize", 0);
		// A stored size of 0 means no preference, and the layout sizes are kept.
		if(s2 == 0)
			return;
	
		TextView TV = (TextView)findViewById(R.id.TextViewXiLieHao);
		TV.setTextSize((float)s2);
		TV = (TextView)findViewById(R.id.TextViewZhuCeHao);
		TV.setTextSize((float)s2);
		
		BtoOk.setTextSize((float)s2);
		BtoClose.setTextSize((float)s2);
		EdtSer.setTextSize((float)s2);
		EdtReg.setTextSize((float)s2);
		BtoCopy.setTextSize((float)s2);
		BtoPaste.setTextSize((float)s2);
		TxtSoftReg.setTextSize((float)s2);
	}
	
	/**
	 * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts a
	 * request with code 1314 and returns false at once; the answer arrives later in
	 * onRequestPermissionsResult.
	 */
	private boolean CheckPhonePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1314);
			return false;
        } else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1314) {
			// An empty grantResults array, as when the request is interrupted, counts as denied.
			boolean bPermiss = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if(!bPermiss) {
				Toast.makeText(this, "没有开启存储权限，将影响软件注册！",Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
				// Result 11666 carries the launching intent back, and the toast asks for a
				// restart.
				setResult(11666, getIntent());
				finish();
			}
		}
	}
}
