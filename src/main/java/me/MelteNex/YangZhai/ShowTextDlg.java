/*
 * Shows one of two texts chosen from a spinner. Index 0 shows the analysis text held in
 * main.m_yangZhai.F_msgout. Index 1 shows eight entries from a string-array resource, picked by
 * the sitting mountain index, followed by fixed day and hour guidance. The first choice comes from
 * the "selShow" extra, and closing returns the current spinner position under the same key with
 * result code 105. A text size stored in preferences under "UiTextSize" is applied to the widgets
 * and to the spinner adapter.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements View.OnClickListener{
	private Button BtoClose, BtoShow;
	private TextView TxtShow;
	private Spinner SpnSel;
	private ArrayAdapter<CharSequence> m_adapter;
	/**
	 * Stays 0 when no size is stored; otherwise it holds the stored size and is passed to the
	 * spinner adapter.
	 */
	private int m_iTextSize = 0;
	private int m_sel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtext);

		m_sel = getIntent().getIntExtra("selShow", 0);
		
		TxtShow = (TextView) findViewById(R.id.TxtShow);
		BtoClose = (Button) findViewById(R.id.BtoCloseShow);
		BtoClose.setOnClickListener(this);
		
		BtoShow = (Button) findViewById(R.id.BtoShowText);
		BtoShow.setOnClickListener(this);
		
		SpnSel = (Spinner) findViewById(R.id.SpnSelShow);
		// Must run after the buttons and TxtShow are looked up, because it resizes them, and
		// before the adapter is built, so that g_iTextSize gets the loaded value.
		UiSetTextSize();
		String s[] = { "宅盘分析", "二十四山吉凶" };
		MySpinnerAdapter adapter = new MySpinnerAdapter(
				this, android.R.layout.simple_spinner_item, s);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		
		SpnSel.setAdapter(adapter);
		// The selection is set before ShowText, so the first call reads the position requested by
		// the caller.
		SpnSel.setSelection(m_sel);
		
		// Used only as an indexed store of strings and never attached to a view; it must exist
		// before ShowText runs for index 1.
		m_adapter = ArrayAdapter.createFromResource(this, R.array.id1100, android.R.layout.simple_spinner_item);
		
		ShowText();
	}

	public void onClick(View v) {
		if (v == BtoClose) {
			// Reuses the launching intent as the result, so its other extras go back unchanged.
			Intent intent_ok = getIntent();
			intent_ok.putExtra("selShow", SpnSel.getSelectedItemPosition());
			setResult(105, intent_ok);
			finish();
		}
		if(v == BtoShow) {
			ShowText();
		}
	}

	private void ShowText() {
		// Any position other than 0 or 1 leaves the current text in place.
		int sel = SpnSel.getSelectedItemPosition();
		if(sel==0) {
			TxtShow.setText(main.m_yangZhai.F_msgout);
		}
		else if(sel==1) {
			String s="",s1;
			// eight text entries per sitting mountain
			int iZuoShan = main.m_yangZhai.GetZuoShan();
			// Each mountain owns eight consecutive entries, so mountain 3 reads entries 24 to 31.
			iZuoShan *= 8;
			for(int i=0; i<8; i++) {
				s1 = ((String) m_adapter.getItem(iZuoShan++)).trim();
				if(s1.length()>0)
					s += s1;
				// After the second entry of each pair, a dashed line is added for pairs 0–1 and
				// 2–3 and a plain newline for pairs 4–5 and 6–7; nothing is added when that second
				// entry is blank.
				if((i%2)==1 && s1.length()>0) {
					if(i<4)
						s+="\n----------------------------------------------------------\n";
					else
						s+="\n";
				}
			}
			s += "-------------------------------------------------------------\n";
			s+="　　　　　杨公风水立向择日大吉时\n";
			s+="甲已日、吉时：子、丑、午、未、酉、戌时大吉大利。\n";
			s+="乙庚日、吉时：子、巳、午、申、酉时大吉大利。\n";
			s+="丙辛日、吉时：丑、寅、巳、辰、戌、亥时大吉大利。\n";
			s+="丁壬日、吉时：丑、寅、未、申、戌、亥时大吉大利。\r\n";
			s+="戊癸日、吉时：寅、卯、巳、午、亥时大吉大利。\n\n";			
			s+="注：\n    1、以上大吉日时，是昔日风水大师杨筠松择日所用，三煞五黄及一切诸般凶神恶煞均于此时回避。因此，凡二十四山，无论修造、作灶、安葬、开张等百事佳大吉大利。\n";
			s+="    2、凡择日造作均于避开生年相冲，如申年（猴）出生忌寅日(虎)。日辰相冲: 如子日（鼠）冲午日(马),以此类推。\n\n";
			TxtShow.setText(s);
		}
	}
	
	private void UiSetTextSize() {
		SharedPreferences preferences = getSharedPreferences("xa_yangZhai", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		int s2 = preferences.getInt("UiTextSize", 0);
		if (s2 == 0)
			return;
		m_iTextSize = s2;
		BtoClose.setTextSize((float)s2);
		BtoShow.setTextSize((float)s2);
		TxtShow.setTextSize((float)s2);
	}

}
