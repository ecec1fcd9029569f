/*
 * Drives a screen that turns a chosen date and time into six nine-star boards and shows them
 * either as a picture or as text. onCreate wires the controls and fills the spinners; any
 * picture-related input calls RunPic, which goes through QiKe and GetInput to configure and run
 * the shared static MJiuXing engine and then redraws the JiuXingView. RunTxt does the same through
 * CalJiuXing and formats the engine's results as text. The static fields m_jiuXing, m_bPanel,
 * BkColor, G_DefFontSize and ImgJiuXing are shared with JiuXingView, which reads them while
 * drawing; m_bPanel must be true before the view draws any board.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Calendar;

public class JiuXingPicDlg extends Activity implements View.OnClickListener{

    /**
     * Static so that JiuXingView.onDraw can call ReSetImgHeight without holding a reference to
     * this activity.
     */
    public static JiuXingView ImgJiuXing=null;         // 画布
    private MYiDateEx m_yiConn=new MYiDateEx();

    private Button BtoNow,BtoHelp,BtoPic,
                   BtoTxt,BtoClose;
    private Spinner SpnY,SpnM, SpnD,SpnH,SpnMinute,SpnColor;
    private CheckBox ChkWang,ChkXing0,ChkXing1,ChkXing2,
                     ChkXing3,ChkXing4,ChkXing5;
    private TextView TxtJiuXing;

    public static MJiuXing m_jiuXing=new MJiuXing();
    /**
     * m_iShowMode is 0 for the picture panel and 1 for the scrolling text panel; m_iTextSize is
     * the saved UI text size, or 0 to keep layout defaults.
     */
    private int m_iShowMode,m_iTextSize;                // 画面显示方式（图片、文字）
    /**
     * True only after the last QiKe succeeded; JiuXingView draws just the background while it is
     * false.
     */
    public static boolean m_bPanel=false;
    public static int BkColor =Color.WHITE;            // 背景色

    public static final int G_DefFontSizeInit=55;   // 默认字体大小
    /**
     * Starts at the base size and is rescaled once by JiuXingView on its first draw with content
     * set.
     */
    public static int G_DefFontSize =G_DefFontSizeInit;    // 默认字体大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiuxingpic);

        ImgJiuXing=findViewById(R.id.ImgJiuXing);

        // 控件初始化
        BtoNow=findViewById(R.id.BtoYangNow);
        BtoNow.setOnClickListener(this);
        BtoHelp=findViewById(R.id.BtoYangHelp);
        BtoHelp.setOnClickListener(this);
        SpnY=findViewById(R.id.SpnYangY);
        SpnM=findViewById(R.id.SpnYangM);
        SpnD=findViewById(R.id.SpnYangD);
        SpnH=findViewById(R.id.SpnYangH);
        SpnMinute=findViewById(R.id.SpnYangMinute);
        SpnColor=findViewById(R.id.SpnColor);
        BtoPic=findViewById(R.id.BtoYangPic);
        BtoPic.setOnClickListener(this);
        BtoTxt=findViewById(R.id.BtoYangTxt);
        BtoTxt.setOnClickListener(this);
        BtoClose=findViewById(R.id.BtoYangClose);
        BtoClose.setOnClickListener(this);

        ChkWang = findViewById(R.id.ChkWangTui);
        ChkXing0 = findViewById(R.id.ChkJiuXing0);
        ChkXing1 = findViewById(R.id.ChkJiuXing1);
        ChkXing2 = findViewById(R.id.ChkJiuXing2);
        ChkXing3 = findViewById(R.id.ChkJiuXing3);
        ChkXing4 = findViewById(R.id.ChkJiuXing4);
        ChkXing5 = findViewById(R.id.ChkJiuXing5);

        TxtJiuXing = findViewById(R.id.TxtJiuXing);

        // 设置字体大小
        UiSetTextSize();

        ComponentInit();

        // 初始界面是图片
        m_iShowMode=0;
        ShowPanel();

        /*------------ 注册事件函数 -----------------*/
        ChkWang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });

        // A Spinner usually reports its initial selection once after layout, so this listener can
        // trigger the first board drawing without a click.
        SpnColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (m_iShowMode==0)
                    RunPic();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ChkXing0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });

        ChkXing1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });

        ChkXing2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });

        ChkXing3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });

        ChkXing4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });

        ChkXing5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_iShowMode==0)
                    RunPic();
            }
        });
    }

    // 显示面板 （图片或文字）
    private void ShowPanel() {
        ScrollView ScrollViewText = findViewById(R.id.ScrollViewText);

        switch(m_iShowMode) {
            case 0: {
                ScrollViewText.setVisibility(View.GONE);
                ImgJiuXing.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                ScrollViewText.setVisibility(View.VISIBLE);
                ImgJiuXing.setVisibility(View.GONE);
                // The text panel takes the same 60% of the screen height that ComponentInit gives
                // the picture.
                ScrollViewText.getLayoutParams().height = (int) (m_jiuXing.g_iScrHei * 0.60);
                ScrollViewText.requestLayout();
                break;
            }
        }
    }

    // 控件初始化
    private void ComponentInit(){
        int i,k;
        String[] StrY,StrM,StrD,StrH,StrMinute;
        StrY = new String[601];
        StrM = new String[12];
        StrD = new String[31];
        StrH = new String[24];
        StrMinute = new String[60];

        // One loop fills all five label arrays; each shorter array stops taking entries once i
        // passes its length, and years run 1600 to 2200, so spinner index = year - 1600.
        for(i=1;i<=601;i++){
            StrY[i - 1] = String.format("%d年", 1599 + i);

            if (i<=12)
                StrM[i - 1] = String.format("%d月", i);

            if (i<=31)
                StrD[i - 1] = String.format("%d日", i);

            if(i<=24){
                StrH[i - 1] = String.format("%d时", i - 1);
                // Odd hours round up to the next even hour, wrapping 23 to 0, so each pair of
                // hours shares a branch label: hour 23 gives k=0 and index 1, hour 1 and hour 2
                // both give k=2 and index 2.
                k = (i - 1) % 2 == 1 ? (i - 1 + 1) % 24 : i - 1;
                StrH[i - 1] += Global.Dizhi[(k / 2 + 1)%12];
            }

            if(i<=60)
                StrMinute[i - 1] = String.format("%d分",i-1);
        }

        MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrY);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize =m_iTextSize;       // 设置字体大小
        SpnY.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrM);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize =m_iTextSize;
        SpnM.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrD);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize =m_iTextSize;
        SpnD.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrH);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize =m_iTextSize;
        SpnH.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, StrMinute);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(adapter);

        // The item order fixes the numeric colour code that GetInput writes into iColor: 0, 1 or
        // 2.
        StrY = new String[]{"默认颜色", "九星颜色","五行颜色"};
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrY);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize =m_iTextSize;      // 设置字体大小
        SpnColor.setAdapter(adapter);

        SetSpinnerNow();

        // 默认选中第三种九星类别
        ChkXing2.setChecked(true);

        DisplayMetrics dm = new DisplayMetrics();               // 获取屏幕尺寸
        // The engine needs the real screen size before Init and before sizing the picture, which
        // ShowPanel and ReSetImgHeight later rely on.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        m_jiuXing.g_iScrWid=dm.widthPixels;
        m_jiuXing.g_iScrHei=dm.heightPixels;

        m_jiuXing.Init(this);

        // 图象部分做基本设置
        ImgJiuXing.SetContent(this);
        // Initial height is 60% of the screen; ReSetImgHeight replaces it with the engine's own
        // height after the first successful draw.
        ImgJiuXing.getLayoutParams().height = (int) (m_jiuXing.g_iScrHei * 0.60);
        ImgJiuXing.requestLayout();
    }

    private void SetSpinnerNow(){
        short[] Date={0,0,0,0,0};

        // Selects the current date and time; dates outside the spinner range 1600 to 2200 fall
        // back to 2200 with day 1, keeping every index valid.
        Calendar c = Calendar.getInstance();                // 获取系统时间和日期
        Date[0]=(short)c.get(Calendar.YEAR);                // 年
        Date[1]=(short)(c.get(Calendar.MONTH)+1);       // 月
        Date[2]=(short)c.get(Calendar.DAY_OF_MONTH);       // 日
        Date[3]=(short)c.get(Calendar.HOUR_OF_DAY);        // 时
        Date[4]=(short)c.get(Calendar.MINUTE);        // 分

        if (Date[0]<1600 || Date[0] >2200){
            Date[0]=2200;
            Date[2]=1;
        }
        // Spinner positions are offsets from each field's first value: year minus 1600, month and
        // day minus 1, hour and minute unchanged.
        SpnY.setSelection(Date[0]-1600);
        SpnM.setSelection(Date[1]-1);
        SpnD.setSelection(Date[2]-1);
        SpnH.setSelection(Date[3]);
        SpnMinute.setSelection(Date[4]);
    }

    public static void ReSetImgHeight(){
        ImgJiuXing.getLayoutParams().height = m_jiuXing.GetShowHeight();
        ImgJiuXing.requestLayout();
    }

    // 获取控件中的输入内容
    private boolean GetInput(short[] Date,TJiuXingSet sPanelPara){
        // Reverses the offsets used by SetSpinnerNow, writing year, month, day, hour and minute
        // into Date[0..4].
        Date[0]=(short) (SpnY.getSelectedItemPosition() + 1600);    // 年
        Date[1]=(short) (SpnM.getSelectedItemPosition() + 1);       // 月
        Date[2]=(short)(SpnD.getSelectedItemPosition() + 1);       // 日
        Date[3]=(short)(SpnH.getSelectedItemPosition());      // 时
        Date[4]=(short)(SpnMinute.getSelectedItemPosition());       // 分

        sPanelPara.iColor=(byte)SpnColor.getSelectedItemPosition();
        sPanelPara.bState=ChkWang.isChecked();          // 是否旺衰
        CheckBox ChkXingN= null;
        int i,k;

        // Copies the six category checkboxes into bUse in order and counts how many are checked in
        // k.
        for(i=0,k=0;i<6;i++){
            switch(i) {
                case 0:
                    ChkXingN = ChkXing0;
                    break;
                case 1:
                    ChkXingN = ChkXing1;
                    break;
                case 2:
                    ChkXingN = ChkXing2;
                    break;
                case 3:
                    ChkXingN = ChkXing3;
                    break;
                case 4:
                    ChkXingN = ChkXing4;
                    break;
                case 5:
                    ChkXingN = ChkXing5;
                    break;
            }
            sPanelPara.bUse[i]=ChkXingN.isChecked();
            if (sPanelPara.bUse[i]) k++;
        }

        // With no category selected the engine is never run and the caller sees false.
        if (k==0) {
            Toast.makeText(this,"必须至少选择一种九星类别！",Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v==BtoHelp){
            m_iShowMode=1;
            ShowPanel();
            // The help text uses inherited alignment, while RunTxt switches to centred alignment
            // for the boards.
            TxtJiuXing.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
            ShowText(R.raw.jiuxing,TxtJiuXing);
        }

        if (v==BtoClose){
            finish();
        }

        if (v==BtoNow){
            SetSpinnerNow();
        }

        if (v==BtoPic){
            RunPic();
        }

        if (v==BtoTxt){
            RunTxt();
        }
    }

    // 显示文本
    private void ShowText(int iId,TextView TextObj){
        try (InputStream in = this.getResources().openRawResource(iId)) { //得到资源文件的输入流
            // The buffer is sized from available() and filled by one read; any failure, including
            // a missing resource, shows the fallback message instead.
            int len=in.available();
            byte[] buffer = new byte[len+10];
            while (--len >= 0)
                buffer[len] = 0;                // 清0

            in.read(buffer);
            String s = new String(buffer);
            // Carriage returns are stripped so CRLF text shows one line break per line.
            TextObj.setText(s.replace("\r",""));
        }catch (Exception e){
            TextObj.setText("文件丢失，无法读取！");
        }
    }

    ////////////////////////// 排盘 ////////////////////////////////

    private void RunPic(){
        // QiKe may fail and leave m_bPanel false; the view is still shown and redrawn, and then
        // only its background appears.
        QiKe();                 // 起课

        m_iShowMode = 0;
        ShowPanel();
        ImgJiuXing.invalidate();
    }

    private void RunTxt(){
        TxtJiuXing.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // 计算九星
        if (!CalJiuXing()) return;

        m_iShowMode=1;
        ShowPanel();
    }

    private void QiKe(){
        TJiuXingSet sPanelPara =new  TJiuXingSet();                // 排盘选项
        short[] nDate = new short[5];
        // Cleared first so that any failure below leaves the view drawing nothing stale.
        m_bPanel=false;

        // 获取参数
        if(!GetInput(nDate, sPanelPara)) return;

        // The panel options must be set before Run, which computes the boards from the date.
        m_jiuXing.SetPanel(sPanelPara);             // 设置排盘选项
        if (!m_jiuXing.Run(nDate)){
            Toast.makeText(this,m_jiuXing.g_sErr,Toast.LENGTH_LONG).show();
            return;
        }
        m_bPanel=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Static flag, so it is cleared here to stop a later view drawing with results from a
        // closed screen.
        m_bPanel=false;
    }

    // 九星串联
    private String LinkJiuXing(short iCenterXing,short iOrder){
        // 先变成九宫的格式
        short a[]={8,4,6,7,0,2,3,5,1};
        // Index 0 of b is "9", so a result of 0 from the modulo below is shown as 9.
        String b[]={"9","1","2","3","4","5","6","7","8"};
        String StrXing="";
        int i,x[]={0,0,0};

        for(i=0;i<9;i+=3){
            // Each cell is (a[i] * iOrder + centre + 18) mod 9; the +18 keeps the sum non-negative
            // when the product is negative, e.g. iOrder -1 and a[i] 8. With centre 5 and iOrder 1,
            // the middle cell a[4]=0 gives 23 % 9 = 5, shown as "5".
            x[0]=(a[i]*iOrder+iCenterXing+18)%9;        // 安星
            x[1]=(a[i+1]*iOrder+iCenterXing+18)%9;
            x[2]=(a[i+2]*iOrder+iCenterXing+18)%9;
            StrXing+=String.format("%s　　%s　　%s\n",b[x[0]],b[x[1]],b[x[2]]);
            // After the third row (i == 6) an extra blank line separates this board from the next
            // block.
            if (i==6)       // 空一行
                StrXing+="\n";
        }

        return StrXing;
    }

    // 计算九星
    private boolean CalJiuXing(){
        TJiuXingInfo jiuInfo = new TJiuXingInfo();              // 信息
        short[] iWallDate = new short[5];            // 阳历日期( 低-->高:年,月,日,时,分 )
        short[] iDate = new short[5];             // 农历日期( 低-->高:年,月,日,时,分 )
        short[] iGanZhi = new short[4];           // 年、月、日、时 的干支
        boolean[] bRunMonth = new boolean[1];           // 农历是否闰月
        String Str="";
        int i;
        boolean bLeapMonth;
        byte iCenterXing;

        // Runs the same input and engine path as the picture, so results must be read only after
        // m_bPanel confirms success.
        QiKe();
        if (!m_bPanel) return false;

        // 获取计算结果信息
        m_jiuXing.GetData(jiuInfo, iWallDate, iDate, bRunMonth, iGanZhi);
        bLeapMonth=bRunMonth[0];

        // 历法日期
        Str=String.format("公历:%d年%d月%d日%d时%d分\n",iWallDate[0],iWallDate[1],iWallDate[2],iWallDate[3],iWallDate[4]);
        Str+=String.format("农历:%s年",m_yiConn.NumToHz(iDate[0]));
        String Str2=String.format("%s月",m_yiConn.NumToHz(iDate[1]));
        // Lunar month 1 takes its own name in place of the numeric form, and days 1 to 10 get the
        // "初" prefix.
        if (iDate[1]==1)  Str2="正月";
        Str+=(bLeapMonth?("闰"+Str2):Str2);
        Str2=String.format("%s日",m_yiConn.NumToHz(iDate[2]));
        Str+=(iDate[2]<=10?("初"+Str2):Str2);
        i=iDate[3];
        // Same odd-hour rounding as the hour spinner labels, so the text names the same branch as
        // the selected spinner item.
        i=i%2==1?(i+1)%24:i;
        Str+=String.format("%s时\n",Global.Dizhi[(i/2+1)%12]);
        // Each packed stem-branch value picks its stem by mod 10 and its branch by mod 12, e.g. 13
        // gives Tiangan[3] and Dizhi[1].
        Str+=String.format("干支:%s%s年 %s%s月 ",Global.Tiangan[iGanZhi[0]%10],
                Global.Dizhi[iGanZhi[0]%12],Global.Tiangan[iGanZhi[1]%10],Global.Dizhi[iGanZhi[1]%12]);
        Str+=String.format("%s%s日 %s%s时\n\n",Global.Tiangan[iGanZhi[2]%10],
                Global.Dizhi[iGanZhi[2]%12],Global.Tiangan[iGanZhi[3]%10],Global.Dizhi[iGanZhi[3]%12]);

        // 大运飞星
        iCenterXing=jiuInfo.item[0].iStar[4];
        // The first two board headers name the centre number, while the other four use the year,
        // month, day and hour stem-branch.
        Str+=String.format("大运盘:%s运\n",Global.Cnumber[(int)iCenterXing]);
        Str+=LinkJiuXing(iCenterXing,jiuInfo.item[0].iOrder);

        // 小运飞星
        iCenterXing=jiuInfo.item[1].iStar[4];
        Str+=String.format("小运盘:%s运\n",Global.Cnumber[(int)iCenterXing]);
        Str+=LinkJiuXing(iCenterXing,jiuInfo.item[1].iOrder);

        // 年运飞星
        iCenterXing=jiuInfo.item[2].iStar[4];
        Str+=String.format("年运盘:%s%s\n",Global.Tiangan[iGanZhi[0]%10],Global.Dizhi[iGanZhi[0]%12]);
        Str+=LinkJiuXing(iCenterXing,jiuInfo.item[2].iOrder);

        // 月运飞星
        iCenterXing=jiuInfo.item[3].iStar[4];
        Str+=String.format("月运盘:%s%s\n",Global.Tiangan[iGanZhi[1]%10],Global.Dizhi[iGanZhi[1]%12]);
        Str+=LinkJiuXing(iCenterXing,jiuInfo.item[3].iOrder);

        // 日运飞星
        iCenterXing=jiuInfo.item[4].iStar[4];
        Str+=String.format("日运盘:%s%s\n",Global.Tiangan[iGanZhi[2]%10],Global.Dizhi[iGanZhi[2]%12]);
        Str+=LinkJiuXing(iCenterXing,jiuInfo.item[4].iOrder);

        // 时运飞星
        iCenterXing=jiuInfo.item[5].iStar[4];
        Str+=String.format("时运盘:%s%s\n",Global.Tiangan[iGanZhi[3]%10],Global.Dizhi[iGanZhi[3]%12]);
        Str+=LinkJiuXing(iCenterXing,jiuInfo.item[5].iOrder);

        // 显示文字
        TxtJiuXing.setText(Str);

        return true;
    }

    // 设置字体大小
    private void UiSetTextSize(){
        // 读取存储
        SharedPreferences sh = getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);
        // Reset to 0 so a missing preference also means keeping the layout's own sizes.
        m_iTextSize =0;
        m_iTextSize = sh.getInt("UiTextSize", m_iTextSize);// 设置文字大小
        if(m_iTextSize==0) return;      // 采用默认设置

        // 设置字体大小
        BtoPic.setTextSize(m_iTextSize);
        BtoTxt.setTextSize(m_iTextSize);
        BtoHelp.setTextSize(m_iTextSize);
        BtoClose.setTextSize(m_iTextSize);
        BtoNow.setTextSize(m_iTextSize);
        ChkWang.setTextSize(m_iTextSize);
        ChkXing0.setTextSize(m_iTextSize);
        ChkXing1.setTextSize(m_iTextSize);
        ChkXing2.setTextSize(m_iTextSize);
        ChkXing3.setTextSize(m_iTextSize);
        ChkXing4.setTextSize(m_iTextSize);
        ChkXing5.setTextSize(m_iTextSize);
        TxtJiuXing.setTextSize(m_iTextSize);
    }
}
