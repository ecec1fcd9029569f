/*
 * Loads the remark text from a UTF-8 file in the app's private files directory into an edit box
 * and, on OK, writes the whole text back. When a positive case id was passed, the same text is
 * also stored as that case's remark in main.g_record. A failed file write stops before the case is
 * touched.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 评语：编辑 files/PingYu.txt 中的评语；"mingId" 为已保存的案例号时，评语也存入该案例。
 */
public class PingYu extends Activity implements View.OnClickListener {
	private EditText EdtPingYu;
	private Button BtoOk, BtoRet;
	private int m_iMingId;
	private String m_path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);
		setTitle("评语");
		// -1 when absent, which the check m_iMingId > 0 turns into saving to the file only.
		m_iMingId = getIntent().getIntExtra("mingId", -1);
		m_path = getFilesDir().getAbsolutePath() + "/PingYu.txt";
		EdtPingYu = (EditText) findViewById(R.id.EdtPingYu);
		BtoOk = (Button) findViewById(R.id.BtoPingYuOk);
		BtoRet = (Button) findViewById(R.id.BtoPingYuRet);
		BtoOk.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		UiSetTextSize();

		try (FileInputStream in = new FileInputStream(m_path)) {
			// One read sized by available() fills the buffer; Math.max guards the −1 that read
			// returns on an empty file, and a missing file ends in the catch.
			byte[] buf = new byte[in.available()];
			EdtPingYu.setText(new String(buf, 0, Math.max(in.read(buf), 0), "UTF-8"));
		} catch (IOException e) {
			EdtPingYu.setText("");
		}
	}

	private void UiSetTextSize() {
		int iTSize = getSharedPreferences("xa_yangZhai", 0).getInt("UiTextSize", 0);
		if (iTSize == 0) return;	//0：系统默认
		EdtPingYu.setTextSize(iTSize);
		BtoOk.setTextSize(iTSize);
		BtoRet.setTextSize(iTSize);
	}

	public void onClick(View v) {
		if (v == BtoRet) finish();
		if (v == BtoOk) {
			String s = EdtPingYu.getText().toString();
			// The file is overwritten, not appended to.
			try (FileOutputStream out = new FileOutputStream(m_path)) {
				out.write(s.getBytes("UTF-8"));
			} catch (IOException e) {
				Toast.makeText(this, "评语无法保存！", Toast.LENGTH_LONG).show();
				return;
			}
			TRecordData rec = new TRecordData();
			// An unreadable case is skipped silently; only a failed edit shows the store's
			// message.
			if (m_iMingId > 0 && main.g_record.ReadData(m_iMingId, rec)) {
				rec.sRemark = s;
				if (!main.g_record.EditData(m_iMingId, rec))
					Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
			}
			finish();
		}
	}
}
