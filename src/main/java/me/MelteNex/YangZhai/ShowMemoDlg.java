/*
 * Shows the text from the "sShowText" extra in a window anchored to the bottom of the screen. The
 * window is full height when "bWindowFull" is set and 30% of the screen otherwise. The copy button
 * puts the trimmed text on the clipboard. The height button toggles full height, and the return
 * button closes the window. Sizes come from the "UiTextSize" preference, where 0 keeps the
 * layout's sizes.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class ShowMemoDlg extends Activity implements View.OnClickListener {
	private TextView TxtDec;
	private Button BtoRet, BtoCopy, BtoHei;
	/**
	 * Whether the window is full height; flipped by the height button.
	 */
	private boolean m_bFull;
	private int m_iTextSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showmemo);

		Intent intent = getIntent();
		m_bFull = intent.getBooleanExtra("bWindowFull", false);
		String s = intent.getStringExtra("sShowText");
		SetWindowHeight(m_bFull);

		BtoRet = (Button) findViewById(R.id.BtoRetDec);
		BtoHei = (Button) findViewById(R.id.BtoHeight);
		BtoCopy = (Button) findViewById(R.id.BtoCopyDecText);
		TxtDec = (TextView) findViewById(R.id.TxtShowDec);
		TxtDec.setText(s);
		BtoRet.setOnClickListener(this);
		BtoHei.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		// 8 is View.GONE, so the height toggle is hidden and takes no space.
		BtoHei.setVisibility(8);
		UiSetTextSize();
	}

	/**
	 * Reads the whole raw resource in one read into a zero-filled buffer 10 bytes larger than
	 * available(), then strips carriage returns. Any exception shows a missing-file message
	 * instead.
	 */
	private void ShowText(int iResourceID, TextView TxtInfo) {
		InputStream is;
		try {
			is = this.getResources().openRawResource(iResourceID);
			int length = is.available() + 10;
			byte[] buffer = new byte[length];
			while (--length >= 0)
				buffer[length] = '\0';
			is.read(buffer);
			String s = new String(buffer).replace("\r", "");

			TxtInfo.setText(s);
		} catch (Exception e) {
			TxtInfo.setText("文件丢失，无法读取！");
		}
	}

	/**
	 * getRealMetrics measures the full display. With a display height of 2400 the non-full window
	 * is (int)(2400 * 0.3) = 720 pixels tall.
	 */
	private void SetWindowHeight(boolean bFlag) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int height = metrics.heightPixels;
		if (bFlag)
			height = metrics.heightPixels;
		else
			height = (int) (metrics.heightPixels * 0.3);

		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.gravity = Gravity.BOTTOM;
		wl.height = height;

		getWindow().setAttributes(wl);
	}

	public void onClick(View v) {
		// Trimmed once for all buttons. Copy does nothing when the text is empty.
		String s = TxtDec.getText().toString().trim();

		if (v == BtoCopy) { // 复制到剪贴板
			if (s.length() > 0) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); // 剪贴板管理器
				ClipData clip = ClipData.newPlainText("Text", s);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
			}
		}

		if (v == BtoHei) {
			m_bFull = !m_bFull;
			SetWindowHeight(m_bFull);
		}
		if (v == BtoRet) {
			finish();
		}
	}

	private void UiSetTextSize() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"xa_yangZhai", 0);
		// Reset to 0 first so the field reads 0 whenever the stored size is 0.
		m_iTextSize = 0;
		int its = sharedPreferences.getInt("UiTextSize", 0);
		if (its == 0)
			return;
		m_iTextSize = its;
		BtoRet.setTextSize(its);
		BtoHei.setTextSize(its);
		BtoCopy.setTextSize(its);
		TxtDec.setTextSize(its);
	}
}
