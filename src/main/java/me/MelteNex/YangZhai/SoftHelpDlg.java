/*
 * Help screen that loads the raw help text into a TextView. Its buttons open a web page, open the
 * QR code screen, or close. The share button is hidden. A text size stored under "UiTextSize" in
 * preferences is applied to the labels and buttons.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener{
	private Button BtoClose, BtoShare, BtoHome, BtoCode;
	private TextView TxtHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		BtoClose = (Button) findViewById(R.id.BtoHelpOk);
		TxtHelp = (TextView) findViewById(R.id.TxtHelp);
		BtoClose.setOnClickListener(this);
		BtoShare = (Button) findViewById(R.id.BtoShare);
		// Hidden and given no click listener, so onClick never receives it; UiSetTextSize still
		// resizes it.
		BtoShare.setVisibility(View.GONE);
		BtoCode = (Button) findViewById(R.id.BtoQrCode);
		BtoCode.setOnClickListener(this);
		BtoHome = (Button) findViewById(R.id.BtoHome);
		BtoHome.setOnClickListener(this);
		ShowText(R.raw.help, TxtHelp);
		UiSetTextSize();
	}

	public void onClick(View v) {
		if (v == BtoHome) {
			Intent intent = new Intent();
			intent.setData(Uri.parse("http://www.vendor.example/DownAnd/And.html"));
			// An implicit ACTION_VIEW with an http URI lets the system choose a browser.
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
		}
		if (v == BtoCode) {
			Intent intent = new Intent(SoftHelpDlg.this,ShowQrCodeDlg.class);
			startActivity(intent);
		}
		if (v == BtoClose) {
			// Finishes without calling setResult.
			finish();
		}
	}
	
	@SuppressWarnings("unused")
	private boolean ShareApkFile(String appPackageName) {
		PackageManager packageManager = this.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getPackageInfo(appPackageName, 0).applicationInfo;

			File file = new File(appInfo.sourceDir);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			if (Build.VERSION.SDK_INT >= 24) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					Uri uri = FileProvider.getUriForFile(this, appPackageName+".fileProvider", file);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
			intent.setType("application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(Intent.createChooser(intent, "Share to..."));
			return true;
		} catch (PackageManager.NameNotFoundException e1) {
			return false;
		}
	}

	/**
	 * Reads the raw resource with one read into a zero-filled buffer sized at available() plus 10,
	 * and decodes it with the platform default charset. Any exception replaces the text with a
	 * fixed message. The try-with-resources statement closes the stream on both paths.
	 */
	private void ShowText(int id, TextView Txt) {
		try (InputStream in = getResources().openRawResource(id)) {
			int length = in.available() + 10;
			byte[] buffer = new byte[length];
			for (int j = length - 1; j >= 0; j--)
				buffer[j] = 0;
			in.read(buffer);
			String res = new String(buffer);
			// Removing carriage returns turns CRLF line endings into plain newlines.
			res = res.replace("\r", "");
			Txt.setText(res);
		} catch (Exception e) {
			Txt.setText("文件丢失，无法读取！");
		}
	}

	/**
	 * A stored size of 0 counts as no preference, and the layout sizes are kept. The three labels
	 * are found by id, so they must exist in the softhelp layout.
	 */
	private void UiSetTextSize() {
		SharedPreferences preferences = getSharedPreferences("xa_yangZhai", Activity.MODE_PRIVATE);
		int s2 = preferences.getInt("UiTextSize", 0);
		if (s2 == 0)
			return;
		
		TextView TV = (TextView)findViewById(R.id.TextViewShow0);
		TV.setTextSize((float)s2);
		TV = (TextView)findViewById(R.id.TextViewShow1);
		TV.setTextSize((float)s2);
		TV = (TextView)findViewById(R.id.TextViewShow2);
		TV.setTextSize((float)s2);
		BtoClose.setTextSize((float)s2);
		TxtHelp.setTextSize((float)s2);
		BtoHome.setTextSize((float)s2);
		BtoCode.setTextSize((float)s2);
		BtoShare.setTextSize((float)s2);

	}

}
