/*
 * Shows the showqrcode layout with a single close button that finishes the activity. The button
 * uses the "UiTextSize" preference size when that value is not 0.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShowQrCodeDlg extends Activity implements View.OnClickListener {
	private Button BtoClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showqrcode);

		BtoClose = (Button) findViewById(R.id.BtoQrClose);
		BtoClose.setOnClickListener(this);
		UiSetTextSize();
	}

	public void onClick(View v) {
		if (v == BtoClose) {
			finish();
		}
	}

	private void UiSetTextSize() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"xa_yangZhai", 0);
		int its = sharedPreferences.getInt("UiTextSize", 0);
		if (its == 0)
			return;
		BtoClose.setTextSize(its);
	}
}
