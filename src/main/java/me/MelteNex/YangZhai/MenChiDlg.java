/*
 * Activity that takes a length in centimetres and shows where it falls on two rulers, the 门公尺 and
 * the 丁兰尺. onCreate wires the buttons, fills in a default length and help text, and reads both
 * ruler lengths from the preferences file xa_yangZhai. onClick takes the part of the length left
 * after whole ruler lengths. From it, onClick picks a coarse section and a fine cell on each
 * ruler, then builds the result from the arrays here and from string-array resources read at the
 * same positions.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MenChiDlg extends Activity implements View.OnClickListener {

	private EditText EdtIn;
	private Button BtoCal;
	private Button BtoCancel;
	private float dMenGong, dDingLan;
	private TextView TxtMenChi;

	/**
	 * Eight coarse sections; onClick reads it with the remainder divided by one eighth of the
	 * ruler, so indices 0 to 7.
	 */
	final String[] MenGongName = { "财", "病", "离", "义", "官", "劫", "害", "本" };
	/**
	 * Thirty-two fine cells, four per coarse section, read with the remainder divided by one
	 * thirty-second of the ruler.
	 */
	final String[] MenGong = { "财德", "宝库", "六合", "迎福", "退财", "公事", "牢执", "孤寡",
			"长库", "劫财", "官鬼", "失脱", "添丁", "益利", "贵子", "大吉", "顺科", "横财", "进益",
			"富贵", "死别", "退口", "离乡", "财失", "灾至", "死绝", "病临", "口舌", "财至", "登科",
			"进宝", "兴旺" };

	/**
	 * Ten coarse sections of the second ruler, matched by the forty fine cells below, again four
	 * per section.
	 */
	final String[] DingLanName = { "丁", "害", "旺", "苦", "义", "官", "死", "兴", "失",
			"财" };
	final String[] DingLan = { "福星", "及第", "财旺", "登科", "口舌", "病临", "死绝", "灾至",
			"天德", "喜事", "进宝", "纳福", "失脱", "官鬼", "劫财", "无嗣", "大吉", "财旺",
			"益利", "天库", "富贵", "进宝", "横财", "顺科", "离乡", "死别", "退丁", "失财",
			"登科", "贵子", "添丁", "兴旺", "孤寡", "牢执", "公事", "退财", "迎福", "六合",
			"进宝", "财德" };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menchi);

		EdtIn = (EditText) findViewById(R.id.EdtLen);
		BtoCal = (Button) findViewById(R.id.BtoCalChi);
		BtoCancel = (Button) findViewById(R.id.BtoChiCancel);
		TxtMenChi = (TextView) findViewById(R.id.TxtMenChi);

		BtoCal.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		EdtIn.setText("18.5");

		SharedPreferences preferences = getSharedPreferences("xa_yangZhai", MODE_PRIVATE);
		String text = "门公尺使用於阳宅建筑，依其风水论之方向与气象而设。" +
				"主要用於神厅、厨灶、神桌、主人房与书房，将梁的高度、" +
				"房的面积（长度与宽度）。建筑物以隔墙内部实际尺寸为准，" +
				"门窗亦以窗框内窗仁为准。有关神桌尺寸及实高最好依此鲁班尺为宜。" +
				"\n\n丁兰尺为时下风水师必备之工具。主要用於建造坟墓或奉置祖先牌位及神位时，据以测量，并定吉凶。";
		TxtMenChi.setText(text);

		// Ruler lengths in centimetres are stored as strings; the defaults apply when nothing was
		// saved, and a stored value that is not a number makes parseFloat throw.
		dMenGong = Float.parseFloat(preferences.getString("mengong", "46.08"));
		dDingLan = Float.parseFloat(preferences.getString("dinglan", "38.78"));

		UiSetTextSize();

	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			finish();
		}

		if (v == BtoCal) {

			double length, rest, floor;
			int id_x, id_y;

			String s = EdtIn.getText().toString().trim();
			// Empty or unparseable input becomes a negative sentinel, so the single check below
			// rejects it along with zero and negative lengths.
			if (s.length() < 1)
				length = -100.00;
			else {
				try {
					length = Double.parseDouble(s);
				} catch (NumberFormatException e) {
					length = -100.00;
				}
			}

			if (length <= 0) {
				Toast.makeText(this, "物体长度不能小于或等于0，长度单位是厘米（公分）！", 1).show();
				return;
			}

			String text = String.format("物体长度：%1.2f厘米\n", length);
			text += "------------------门公尺------------------\n";
			// 取除去整尺后的余长，定其所落的字与格
			floor = Math.floor(length / dMenGong);
			rest = length - floor * dMenGong;
			id_x = (int) (rest / (dMenGong / 8.0));
			id_y = (int) (rest / (dMenGong / 32.0));
			String str = String.format("　【%s】字[%s]格上\n\n",
					MenGongName[id_x], MenGong[id_y]);
			text += str;

			// The resource arrays are read with the same indices, so id1440, id1470, id1460 and
			// id1450 need at least eight items and id1400 at least thirty-two.
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.id1440,
							android.R.layout.simple_spinner_item);
			text += "★" + adapter.getItem(id_x) + "\n";
			adapter = ArrayAdapter.createFromResource(this, R.array.id1400,
					android.R.layout.simple_spinner_item);
			text += "☆" + adapter.getItem(id_y) + "\n\n";
			adapter = ArrayAdapter.createFromResource(this, R.array.id1470,
					android.R.layout.simple_spinner_item);
			text += "鲁班尺诗曰：\n" + adapter.getItem(id_x) + "\n\n";
			adapter = ArrayAdapter.createFromResource(this, R.array.id1460,
					android.R.layout.simple_spinner_item);
			text += "永宁通书门公尺诀：\n" + adapter.getItem(id_x) + "\n\n";
			adapter = ArrayAdapter.createFromResource(this, R.array.id1450,
					android.R.layout.simple_spinner_item);
			text += "古歌曰：\n" + adapter.getItem(id_x) + "\n";

			text += "------------------丁兰尺------------------\n";
			// Same method on the second ruler: with 38.78, rest 18.5 gives id_x 4 (step 3.878) and
			// id_y 19 (step 0.9695).
			floor = Math.floor(length / dDingLan);
			rest = length - floor * dDingLan;
			id_x = (int) (rest / (dDingLan / 10.0));
			id_y = (int) (rest / (dDingLan / 40.0));
			str = String.format("　　　【%s】字[%s]格上\n\n", DingLanName[id_x],
					DingLan[id_y]);

			text += str;

			TxtMenChi.setText(text);

		}

	}

	private void UiSetTextSize() {

		SharedPreferences preferences = getSharedPreferences("xa_yangZhai",
				MODE_PRIVATE);
		// Zero, the default, means no size was chosen, and the layout's own sizes stay.
		int iTextSize = preferences.getInt("UiTextSize", 0);
		if (iTextSize == 0)
			return;

		TextView txtChangDu = (TextView) findViewById(R.id.TextViewChangDu);

		txtChangDu.setTextSize(iTextSize);
		BtoCancel.setTextSize(iTextSize);

		EdtIn.setTextSize(iTextSize);

		BtoCal.setTextSize(iTextSize);

		TxtMenChi.setTextSize(iTextSize);

	}

}
