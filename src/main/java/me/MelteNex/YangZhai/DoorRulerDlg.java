/*
 * Shows a length ruler drawn by the shared static MDoorRuler and lets the user pick the length and
 * which three layers to show. RunPanel reads EdtIn, checks the value and passes it with the three
 * checkbox states to m_ruler.Run. A true result sets m_bRuler and redraws ImgRuler. The widgets,
 * m_ruler and m_bRuler are static, so DoorRulerView reads them and calls RunPanel and
 * ReSetImgHeight directly. onCreate must look up every view before UiSetTextSize and ComponentInit
 * touch them, and ComponentInit stores the screen size on m_ruler before calling its Init.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class DoorRulerDlg extends Activity implements View.OnClickListener {
	/**
	 * Background fill used by DoorRulerView's onDraw, which also sets it back to white when it
	 * first scales sizes.
	 */
	public static int BkColor = Color.WHITE;
	public static final int G_DefFontSizeInit = 40;
	/**
	 * Replaced by DoorRulerView with G_DefFontSizeInit times screen width over 1080; a
	 * 720-pixel-wide screen gives (int)(40 * 0.667) = 26.
	 */
	public static int G_DefFontSize = G_DefFontSizeInit;

	/**
	 * Static so static RunPanel and DoorRulerView can reach them; each onCreate overwrites them
	 * with the newest instance's views.
	 */
	public static Button BtoHelp;
	public static Button BtoClose;
	public static CheckBox ChkMenGong;
	public static CheckBox ChkDingLan;
	public static CheckBox ChkInch;
	public static Button BtoAnaly;
	public static EditText EdtIn;
	public static Button BtoCalc;
	public static DoorRulerView ImgRuler;

	/**
	 * Lets the checkbox listeners ignore clicks until ComponentInit has filled in the defaults.
	 */
	private boolean m_bInit = false;

	// 使用文字大小：
	private int m_iTextSize;
	public static MDoorRuler m_ruler = new MDoorRuler();	// 量度排盘
	public static boolean m_bRuler = false;	// 是否排过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doorruler);

		ImgRuler = (DoorRulerView)findViewById(R.id.ImgRuler);
		BtoHelp = (Button)findViewById(R.id.BtoRulerHelp);
		BtoHelp.setOnClickListener(this);
		ChkMenGong = (CheckBox)findViewById(R.id.ChkMenGong);
		ChkDingLan = (CheckBox)findViewById(R.id.ChkDingLan);
		ChkInch = (CheckBox)findViewById(R.id.ChkInch);
		BtoAnaly = (Button)findViewById(R.id.BtoRulerExplain);
		BtoAnaly.setOnClickListener(this);
		EdtIn = (EditText)findViewById(R.id.EdtRulerIn);
		BtoCalc = (Button)findViewById(R.id.BtoRulerCalc);
		BtoCalc.setOnClickListener(this);
		BtoClose = (Button)findViewById(R.id.BtoRulerClose);
		BtoClose.setOnClickListener(this);

		// Runs after the lookups above because it sets text size on those widgets.
		UiSetTextSize();

		m_bInit = false;
		ComponentInit();
		m_bInit = true;
		// Draws the first ruler at once from the default length that ComponentInit put into EdtIn.
		RunPanel();

		// Ticking or clearing any layer box reruns RunPanel, so the shown layers follow the boxes.
		ChkMenGong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_bInit)
				{
					RunPanel();
				}
			}
		});
		ChkDingLan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_bInit)
					RunPanel();
			}
		});
		ChkInch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_bInit)
					RunPanel();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// m_ruler is static and lives on, so this flag is cleared to stop the view drawing or
		// taking touches for a closed dialog.
		m_bRuler = false;
	}

	@Override
	public void onClick(View v) {
		// Separate ifs, but a view matches at most one button, so each click runs one branch.
		if (v == BtoHelp) {
			String sHelpLines = "操作说明：\n\n1："
					+ "合尺分四层，一:厘米尺，二:门公尺，三:丁兰尺，四:英寸尺。每层可以选择是否显示。\n\n"
					+ "2："
					+ "点击门尺左边界外，移到上个区段。点击右边界外，移到下个区段，一个区段20厘米。\n\n"
					+ "3："
					+ "点击某个位置，游标直接定位到对应刻度。\n\n"
					+ "4："
					+ "也可以输入长度，再点计算按钮，直接跳到对应门尺刻度。\n\n"
					+ "5："
					+ "点击左下角的“解”按钮，可以看到门尺含义。门公尺有两种常用长度：42.9、46.08厘米，可以自己修改软件设置。\n\n";
			Intent intent = new Intent(this, ShowMemoDlg.class);
			intent.putExtra("bWindowFull", true);
			intent.putExtra("sShowText", sHelpLines);
			startActivity(intent);
		}
		if (v == BtoClose) {
			finish();
		}
		if (v == BtoCalc) {
			RunPanel();
		}
		if (v == BtoAnaly) {
			// AnalyRuler only runs on a result from a successful Run; otherwise a toast asks the
			// user to lay out the ruler first.
			if(!m_bRuler)
				Toast.makeText(this, "请先排盘！", Toast.LENGTH_LONG).show();
			else
			{
				String sText = m_ruler.AnalyRuler();
				Intent intent = new Intent(this, ShowMemoDlg.class);
				intent.putExtra("bWindowFull", true);
				intent.putExtra("sShowText", sText);
				startActivity(intent);
			}
		}	
	}
	/**
	 * Falls back to iDef, widened to float, when the text does not parse; "abc" with -1 gives
	 * -1.0f, which RunPanel then rejects.
	 */
	public static float StrToFloatDef(String sObj, int iDef) {
		float fRet = iDef;
		try {
			fRet = Float.parseFloat(sObj);
		} catch (NumberFormatException e) {
		}
		return fRet;
	}

	public static void RunPanel() {
		boolean[] bShow = new boolean[3];
		String s = EdtIn.getText().toString().trim();
		// Empty input returns early and keeps the previous m_bRuler and drawing.
		if(s.length() <= 0)
			return;
		float f = StrToFloatDef(s, -1);
		// Accepts lengths in (0, 999]. On rejection the message replaces the input, so a repeat
		// run parses it as -1 and shows the message again.
		if(f <= 0 || f > 999){
			EdtIn.setText("尺子长度在1-999厘米之间！");
			return;
		}
		// Flag order the ruler receives: index 0 ChkMenGong, 1 ChkDingLan, 2 ChkInch.
		bShow[0] = ChkMenGong.isChecked();
		bShow[1] = ChkDingLan.isChecked();
		bShow[2] = ChkInch.isChecked();
		// A false result clears m_bRuler, so the view then paints only its background and ignores
		// touches.
		m_bRuler = m_ruler.Run(f, bShow);

		if(m_bRuler) {
			ImgRuler.invalidate();
		}
	}
	/**
	 * Called once by DoorRulerView after the first successful draw, to swap the starting 55%
	 * height for the ruler's own height.
	 */
	public static void ReSetImgHeight()
	{
		ImgRuler.getLayoutParams().height = m_ruler.GetShowHeight();
		ImgRuler.requestLayout();
	}
	private void ComponentInit() {
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		// The pixel size is stored on m_ruler before m_ruler.Init is called.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 保存像素信息：
		m_ruler.g_iScrWid = dm.widthPixels;
		m_ruler.g_iScrHei = dm.heightPixels;
		m_ruler.Init(this);
		ImgRuler.SetContent(this);
		// Starting height is 55% of screen height, e.g. 2000 px gives 1100 px.
		double f = m_ruler.g_iScrHei * 0.55;
		ImgRuler.getLayoutParams().height = (int)f;
		ImgRuler.requestLayout();
		ChkMenGong.setChecked(true);
		ChkDingLan.setChecked(true);
		ChkInch.setChecked(true);
		EdtIn.setText("18.8");
	}
	/**
	 * A stored size of 0, or none, keeps the layout's sizes; otherwise the int is passed to
	 * setTextSize, which reads it as sp.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences sdr = getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);
		m_iTextSize = 0;
		int n =0;
		n = sdr.getInt("UiTextSize", 0);
		if(n==0)
			return;
		m_iTextSize = n;
		BtoHelp.setTextSize(n);
		ChkMenGong.setTextSize(n);
		ChkDingLan.setTextSize(n);
		ChkInch.setTextSize(n);
		BtoAnaly.setTextSize(n);
		TextView TxtRulerIn = (TextView)findViewById(R.id.TextRulerIn);
		TxtRulerIn.setTextSize(n);
		EdtIn.setTextSize(n);
		BtoCalc.setTextSize(n);
		BtoClose.setTextSize(n);
	}
}
