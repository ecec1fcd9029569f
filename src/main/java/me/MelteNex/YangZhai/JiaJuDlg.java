/*
 * Shows one of 26 stored text articles picked from a spinner. onCreate finds the views, applies
 * any saved text size and fills the spinner. Pressing OK maps the selected position to a raw
 * resource, reads it into m_buf and shows it in TxtShow; the close button ends the activity.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;

public class JiaJuDlg extends Activity implements View.OnClickListener {

	private Button     BtoOk;
	private Button     BtoClose;

	private Spinner    SpnSel;
	private TextView   TxtShow;

	/**
	 * Bytes of the most recently read article, replaced on each OK press.
	 */
	private byte[]     m_buf;
	/**
	 * Saved text size, or 0 when none is stored, in which case the views and spinner items keep
	 * their layout sizes.
	 */
	private int   m_iTextSize = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaju);
		SpnSel = (Spinner) findViewById(R.id.SpnJiaJu);

		BtoOk    = (Button)findViewById(R.id.BtoImgOk);
		BtoClose = (Button)findViewById(R.id.BtoImgRet);

		TxtShow  = (TextView)findViewById(R.id.TxtJiaJu);

		//监听按钮事件
		BtoOk.setOnClickListener(this);
		BtoClose.setOnClickListener(this);

		// Must follow the findViewById calls, because it resizes those views, and must precede the
		// adapter, which copies m_iTextSize.
		UiSetTextSize();

		// The 26 titles match cases 0 to 25 in onClick by position, so adding or reordering a
		// title needs a matching resource case.
		String[] StrTbl = { "总论", "大门篇", "床位篇", "卧室篇", "办公室办公桌篇",
				"后院篇", "孩子卧室篇", "前庭院篇", "挂图篇", "厕所篇", "新婚洞房篇", "厨灶篇",
				"颜色篇", "装饰艺术品篇" , "门", "卧房", "床", "厨房", "文昌位", "恋爱风水",
				"卧室风水", "招财风水", "职场风水" , "其他一", "其他二", "其他三" };

		MySpinnerAdapter adapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, StrTbl);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		SpnSel.setAdapter(adapter);
		SpnSel.setSelection(0);

		TxtShow.setText("");
	}

	public void onClick(View v) {
		int Index;
		if(v == BtoClose)
		{
			finish();
		}
		if(v == BtoOk)
		{
			// A position outside 0..25 leaves Index at 0, which is not a valid resource id, so
			// opening it fails and the catch shows the missing-file message.
			switch(SpnSel.getSelectedItemPosition())
			{
			case 0:
				Index = R.raw.jia_0;
				break;
			case 1:
				Index = R.raw.jia_1;
				break;
			case 2:
				Index = R.raw.jia_2;
				break;
			case 3:
				Index = R.raw.jia_3;
				break;
			case 4:
				Index = R.raw.jia_4;
				break;
			case 5:
				Index = R.raw.jia_5;
				break;
			case 6:
				Index = R.raw.jia_6;
				break;
			case 7:
				Index = R.raw.jia_7;
				break;
			case 8:
				Index = R.raw.jia_8;
				break;
			case 9:
				Index = R.raw.jia_9;
				break;
			case 10:
				Index = R.raw.jia_10;
				break;
			case 11:
				Index = R.raw.jia_11;
				break;
			case 12:
				Index = R.raw.jia_12;
				break;
			case 13:
				Index = R.raw.jia_13;
				break;
			case 14:
				Index = R.raw.jia_14;
				break;
			case 15:
				Index = R.raw.jia_15;
				break;
			case 16:
				Index = R.raw.jia_16;
				break;
			case 17:
				Index = R.raw.jia_17;
				break;
			case 18:
				Index = R.raw.jia_18;
				break;
			case 19:
				Index = R.raw.jia_19;
				break;
			case 20:
				Index = R.raw.jia_20;
				break;
			case 21:
				Index = R.raw.jia_21;
				break;
			case 22:
				Index = R.raw.jia_22;
				break;
			case 23:
				Index = R.raw.jia_23;
				break;
			case 24:
				Index = R.raw.jia_24;
				break;
			case 25:
				Index = R.raw.jia_25;
				break;
			default:
				Index = 0;
				break;
			}
			//取得输入流
			try (InputStream inputStream = getResources().openRawResource(Index)) {
				// Sized to available() plus 10 bytes; the zero fill leaves any unread tail as zero
				// bytes.
				int n = inputStream.available()+10;
				//建立byte数组
				m_buf = new byte[n];
				while(--n>=0) m_buf[n] = 0;
				//读取文件内容
				inputStream.read(m_buf);

				String  strShow = new String(m_buf);
				// Dropping carriage returns turns CRLF line ends into single newlines.
				strShow = strShow.replace("\r", "");

				TxtShow.setText(strShow);

			}catch (Exception e){
				TxtShow.setText("文件丢失，无法读取！");
			}
		}
	}

    private void UiSetTextSize()
    {
		//读取配置文件
		SharedPreferences uiState = getSharedPreferences("xa_yangZhai", 0);
		int iSize = 0;
		//从预存数据里读出文字大小
		m_iTextSize = iSize;
		// A missing key reads as 0 and returns early, so m_iTextSize stays 0 and the widgets keep
		// their layout sizes.
		iSize = uiState.getInt("UiTextSize", 0);
		if( iSize == 0)
			return;
		//保存文字大小
		m_iTextSize = iSize;
    	//重新设置文字大小
		BtoOk.setTextSize(m_iTextSize);
		BtoClose.setTextSize(m_iTextSize);
		TxtShow.setTextSize(m_iTextSize);
    }

}
