/*
 * Main activity of a house feng shui charting program. onCreate inflates the text layout and sizes
 * its text, then MyInit loads settings, screen size, the record database, a default house input
 * and the registration state, and finally the YangZhaiPic chart view replaces the layout as
 * content. Requests come back as result codes in onActivityResult or as menu ids in MyOptionsMenu,
 * and each chart request runs m_yangZhai.RunZhai on g_data.house, sets m_panFlag only when it
 * succeeds, and invalidates the view. With the compass on, accelerometer and magnetic readings are
 * smoothed and fed to UpdateYangZhai, which derives the sitting mountain and redraws; most shared
 * state sits in public static fields.
 */
package me.MelteNex.YangZhai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressWarnings({ "serial", "deprecation" })
public class main extends Activity implements View.OnClickListener {

	// Handles only request code 1314, which ChkStoragePermission sends. An empty grantResults
	// array, as from a cancelled request, counts as denied and only shows a toast. A grant
	// finishes the activity so that a restart runs MyInit again with storage available.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  switch (requestCode) {
		case 1314: {
			boolean haveStoragePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (!haveStoragePermission)
				Toast.makeText(this, "只有开启了存储权限，才能把案例保存在手机上！", Toast.LENGTH_LONG).show();
			else {
				Toast.makeText(this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
                finish();
			}
			break;
		}
	  }
	}

	// Returns false and fires the request, which runs asynchronously, when write permission is
	// missing; the answer arrives later in onRequestPermissionsResult. MyInit ignores this return
	// value, so startup goes on either way.
	private boolean ChkStoragePermission() {
		boolean haveStoragePermission = true;

		if (ContextCompat.checkSelfPermission(main.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			//申请WRITE_EXTERNAL_STORAGE权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1314);
			haveStoragePermission = false;
		}

		return haveStoragePermission;
	}

	// Set by MyInit to the external storage root plus "/" when storage is mounted, and to an empty
	// string otherwise.
	public static String g_sdPath=null;
	public static int g_scrWid;
	public static int g_scrHei;

	// onActivityResult switches on resultCode, not requestCode, so these values are matched as the
	// codes that child activities return.
	public static final int Ret_Pai=100;
	public static final int Ret_LiuNianPan=101;
	public static final int Ret_NeiQiPan=102;
	public static final int Ret_PaiData=103;
	public static final int Ret_RegOk=104;
	public static final int Ret_SelShow=105;
	public static final int Ret_SetOk=106;
	public static final int Ret_PassWord_Ok=801;
	public static final int Ret_PassWord_Error=802;
	public static final int Ret_ClearFile=810;
	public static final int Ret_Set_BkColor=820;
	public static final int Ret_SelImgDlg=900;
	public static final int Ret_HouseImgDlg=901;
	public static final int Ret_CompassLayerDlg=902;
	public static final int Ret_LiuBasePanel=903;
	
	//选控件
	public static final int Ret_Select_Class=1005;
	public static final int Ret_SearchData=1000;
	
	public static final int Ret_RecordStyle=1012;
	public static final int Ret_CloseActivity=1010;
	public static final int Ret_EditClass=1013;
	public static final int Ret_ExitApp=11666;
	
	// Result codes 20001 to 20010 are turned into menu ids 1 to 10 at the end of onActivityResult;
	// for example, 20003 opens the liu pan dialog.
	public static final int Ret_Cus_Menu_One=20000;

	public static boolean m_regFlag;//软件注册标志,true=已注册
	public static MYangZhai m_yangZhai;
	public static CSoftReg m_chkSoft;
	public static View layoutMain;
	private Button m_btoPan;
	private Button m_btoExplain;
	private Button m_btoCopy;
	public static TextView m_txtShow;
	private YangZhaiPic m_view;

	private static int m_iLastId;

	// isOld is 1 once the shown chart has been saved or loaded from the database, and 0 for a
	// fresh chart, which also gets id -1 in the Ret_Pai branch.
	private static TRecordMark m_mark=new TRecordMark();//使用与不使用mID这两个记录号
	// At startup holds at most 300 counts, running down from the record count; SaveRecord appends
	// each new id.
	public static ArrayList<Integer> g_dataId=new ArrayList<Integer>();
	public static TRecordData g_data=new TRecordData();
	public static MRecordBase g_record=null;

	public static String m_sImgPath;//房屋背景图
	public static int m_iImgDeg; //房屋背景顺时针旋转角度，只能是90的整数倍
	public static int m_iSelShape;
	// Set to 0 for the base chart, 1 after the liu nian dialog returns, and 2 after the nei qi
	// result.
	public static int m_selPic=0;//显示0=阳宅盘
	public static TLiuPanInput m_liuIn=new TLiuPanInput();
	public static float m_fJian;
	// Cleared before every RunZhai call and set again only if it succeeds. Saving, the liu pan
	// dialog, the text dialog and compass updates all require it.
	public static boolean m_panFlag=false;//排盘状态0=未开始
	public static int m_iSelShow=0;//0=基础断语

	//indicate the sensore state
	float accelerometerValues[]=new float[3];
	// Hold the latest reading of each sensor, replaced by a clone on every event; both stay at
	// zero until the first reading.
	float magneticFieldValues[]=new float[3];
	public static SensorManager sensor=null;//传感器管理器
	public static SensorEventListener sensorListener;
	public static Sensor aSensor;
	public static Sensor mSensor;
	// When true, the sensor listeners are not registered after a chart is made, and events no
	// longer call UpdateYangZhai.
	public static boolean m_bLock;//锁定不刷新
	public static boolean m_bCompass;	//启动不启动罗盘

	public static TCompassLayerIn m_layIn=new TCompassLayerIn();
	private long mExitTime=0;
	// Smoothed azimuth, pitch and roll from the previous event; Limit_Data moves each value only
	// part of the way toward a new reading.
	private float[] m_fLastOrient=new float[3];
	private final float MAX_ROTATE_DEGREE = 1.0f;  
	private AccelerateInterpolator mInterpolator= new AccelerateInterpolator();
	private int m_iTextSize=0;//用户设定文字大小
	private float m_defTextSize=-1;//初始化UI文字大小
	
	// m_defTextSize must be read from the freshly inflated TextView before UiSetTextSize runs,
	// because it is the fallback when no size is saved.
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater=getLayoutInflater();
		layoutMain=inflater.inflate(R.layout.main,null);
		setContentView(layoutMain);
		
		//btoPan
		m_btoPan=(Button) findViewById(R.id.BtoRetTu);
		m_btoPan.setText("盘式 ");
		m_btoPan.setOnClickListener(this);
		//btoExplain
		m_btoExplain=(Button) findViewById(R.id.BtoOtherExplain);
		m_btoExplain.setText("更多分析 ");
		m_btoExplain.setOnClickListener(this);
		m_btoCopy=(Button) findViewById(R.id.BtoCopyText);
		m_btoCopy.setOnClickListener(this);
		m_txtShow=(TextView)findViewById(R.id.TxtShowDecText);
		m_txtShow.setText("");

		m_defTextSize=m_txtShow.getTextSize();//获得控件初始大小

		UiSetTextSize();//设置控件大小

		MyInit();

		m_view = new YangZhaiPic(this);
		// The text layout stays in layoutMain and is shown again by menu item 4; the Pan button
		// switches back to the chart.
		setContentView(m_view);
		m_bCompass=false;
		m_bLock=false;
	}

	private void MyInit(){
		//读取数据
		SharedPreferences setData=this.getSharedPreferences("xa_yangZhai", MODE_PRIVATE);

		// The result is ignored; without the permission the folder below may fail to be created
		// and the database path becomes empty.
		ChkStoragePermission();

		m_yangZhai=new MYangZhai(this);
		m_mark.isOld=0;
		m_yangZhai.ReadSet();//读取设置

		//得到屏幕的分辨率
		DisplayMetrics dm=new DisplayMetrics();
		// getRealMetrics reports the full display, system bars included.
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int wid=dm.widthPixels;
		int hei=dm.heightPixels;
		
		m_yangZhai.m_scrWid=wid;
		m_yangZhai.m_scrHei=hei;
		g_scrWid=wid;
		g_scrHei=hei;

		g_sdPath="";
		String sPath="";//默认路径
		// If storage is not mounted or the app folder cannot be made, sPath stays empty, so
		// MRecordBase is given an empty file name.
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			g_sdPath=Environment.getExternalStorageDirectory().getPath()+"/";
			sPath=Environment.getExternalStorageDirectory().getPath()+"/MelteNex/";
			File destJDir=new File(sPath);
			if (!destJDir.exists()){
				if(!destJDir.mkdirs()) sPath="";//要求有访问权限
			}
		}

		String myFile=sPath;
		if(myFile.length()!=0) myFile+=String.format("%s.db", "YangZhai");

		g_record=new MRecordBase(myFile, this);
		// A nonzero result from Create is treated as failure; its message is shown, but startup
		// carries on.
		if(g_record.Create(true)!=0){
			Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
		};
		//起始化列表
		g_dataId.clear();
		int iCount=g_record.GetRecordCount();
		int i=0;
		// Counts down from the record count, so a count of 5 gives 5, 4, 3, 2, 1, and at most 300
		// entries are added.
		while(i<300 && iCount>=1){
			g_dataId.add(iCount);
			i++;
			iCount--;
		}
		g_data.house.ZeroData();
		// GetNow fills the date, but the year is then set to 1978 and the month to 0.
		Global.GetNow(g_data.house.date);
		g_data.house.iStyle=0;
		
		g_data.house.nlorgl=false;
		g_data.house.nlrun=false;//新历
		g_data.house.date[0]=1978;g_data.house.date[1]=0;
		g_data.house.zuoShan=5;//坐子
		g_data.house.ztd=0;//子坐度数
		g_data.house.men=0;//默认为进起门
		g_data.house.sex=true;//男命
		String ss="某人";
		// Copies the first two characters of ss into the name array, starting at index 0.
		ss.getChars(0, 2, g_data.house.name, 0);
		g_data.house.jianNian=g_data.house.date[0];
		g_data.house.xia_ti=true;
		
		m_liuIn.bMon=true;//流月
		m_liuIn.year=g_data.house.jianNian;
		m_liuIn.mon=0;
		m_liuIn.bNei=false;
		
		m_layIn.ZeroData();
		// Layers 1, 4 and 12 are the only compass layers switched on by default.
		m_layIn.bLayer[1]=true;
		m_layIn.bLayer[4]=true;
		m_layIn.bLayer[12]=true;
		m_layIn.iShanYin=1;
		
		m_yangZhai.AssignCompassLayer(m_layIn);
		
		ReadSoftSet();//读取软件设定数据
		
		//检测注册
		m_regFlag=false;
		m_chkSoft=new CSoftReg(this);
		sPath=this.getFilesDir().getAbsolutePath()+"/";
		sPath+="reg.dat";
		m_chkSoft.Create(sPath);
		if(m_chkSoft.Fsoftsn.length()==0){
			Toast.makeText(this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG).show();
		}
		// All three checks must pass before the title shows the registered state and m_regFlag is
		// set; menu items 5 and 6 and chart generation repeat the same checks.
		if(m_chkSoft.ChkNumA()&&m_chkSoft.ChkNumB()&&m_chkSoft.ChkNumC()){
			setTitle("玄奥阳宅风水3.3");
			m_regFlag=true;
		}
		else{
			setTitle("玄奥阳宅风水3.3未注册！");
			Toast.makeText(this, getResources().getString(R.string.Id_StartInfo), Toast.LENGTH_LONG).show();
		}

		for(i=0;i<3;++i) m_fLastOrient[i]=0;

		m_sImgPath="";
		m_iImgDeg=0;
		m_iSelShape=1;

		// The pan shape is restored here with a default of 1, and onDestroy saves it back.
		m_yangZhai.SetPanShape(setData.getInt("iPanShape", 1));
	}
	// fJian is stored as a string, and a value that cannot be parsed falls back to 4.5.
	// Ztd_ZuoShan uses it as the angle beyond which a heading counts as off-centre.
	private void ReadSoftSet(){
		//读取数据
		SharedPreferences setData=this.getSharedPreferences("xa_yangZhai", MODE_PRIVATE);
		try{
			m_fJian=Float.parseFloat(setData.getString("fJian", "4.5"));
		}
		catch(java.lang.NumberFormatException e){
			m_fJian=4.5f;
		}
	}
	//处理选择菜单中消息,iMenuId=菜单号
	public void MyOptionsMenu(int iMenuId){
		final int OPTIONS_MENU1 =1;//风水排盘
		final int OPTIONS_MENU2 =2;//案断保存	
		final int OPTIONS_MENU3 =3;//排流年内气
		final int OPTIONS_MENU4 =4;//返回排盘
		final int OPTIONS_MENU5 =5;//嘉居输出
		final int OPTIONS_MENU6 =6;//阳宅图库
		final int OPTIONS_MENU7 =7;//风水门尺
		final int OPTIONS_MENU8 =8;//注册
		final int OPTIONS_MENU9 =9;//帮助
		final int OPTIONS_MENU10=10;//退出
		
		switch (iMenuId)
		{
		case OPTIONS_MENU1://风水排盘
			Intent dlg_set=new Intent(this,SetDlg.class);
			startActivityForResult(dlg_set, Ret_SetOk);
			break;

		case OPTIONS_MENU2://案断保存	
    		if(!m_panFlag){
    			Toast.makeText(this,"请先点“新建”排一个正确的八字盘才能保存！",Toast.LENGTH_LONG).show();
    			break;
    		}
    		if(m_mark.isOld!=0){
    			Toast.makeText(this,"这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！",Toast.LENGTH_LONG).show();
    			break;
    		}
			Intent dlg_class=new Intent(this,SelectClassDlg.class);
			startActivityForResult(dlg_class, Ret_Select_Class);
			break;
		case OPTIONS_MENU3://排流年内气
    		if(!m_panFlag){
    			Toast.makeText(this,"请先排一个正确的阳宅盘才能排流年、内气盘！",Toast.LENGTH_LONG).show();
    			break;
    		}
    		if(g_data.house.iStyle!=0&&g_data.house.iStyle!=1){
    			Toast.makeText(this,"只有玄空盘、八宅盘才能排流年、内气盘！",Toast.LENGTH_LONG).show();
        		break;
        	}

			Intent dlgLiuPan=new Intent(this, LiuPanDlg.class);
	        Bundle mLiuPan=new Bundle();
	        // m_liuIn goes out serialized, and the Ret_LiuNianPan branch replaces it with the
	        // object that comes back.
	        mLiuPan.putSerializable("TLiuPanInput", m_liuIn);
	        dlgLiuPan.putExtras(mLiuPan);
	        startActivityForResult(dlgLiuPan,Ret_LiuNianPan);
			
			break;
		case OPTIONS_MENU4://返回排盘
	    	setContentView(layoutMain);
			break;
		case OPTIONS_MENU5:
			if(m_chkSoft.ChkNumA()&&m_chkSoft.ChkNumB()&&m_chkSoft.ChkNumC()){//已经注册
				Intent jia_dlg=new Intent(this,JiaJuDlg.class);
				startActivity(jia_dlg);
			}
			else{
				Toast.makeText(this,"请先注册！",Toast.LENGTH_LONG).show();
			}
		    break;
		case OPTIONS_MENU6:
			if(m_chkSoft.ChkNumA()&&m_chkSoft.ChkNumB()&&m_chkSoft.ChkNumC()){//已经注册
				Intent dlg_jiuxing=new Intent(this,JiuXingPicDlg.class);
				startActivity(dlg_jiuxing);
			}
			else{
				Toast.makeText(this,"请先注册！",Toast.LENGTH_LONG).show();
			}
	    	break;
		case OPTIONS_MENU7:
			Intent dlg_door=new Intent(this,DoorRulerDlg.class);
			startActivity(dlg_door);
			break;
		case OPTIONS_MENU8:
    		Intent dlg_reg=new Intent(this,SoftRegDlg.class);
    		dlg_reg.putExtra("reg", m_regFlag);
			startActivityForResult(dlg_reg,Ret_RegOk);
			break;
		case OPTIONS_MENU9://帮助
			Intent help_dlg=new Intent(this,SoftHelpDlg.class);
			startActivity(help_dlg);
			break;
		case OPTIONS_MENU10://退出
			finish();
			break;
		default:
			break;
		}
	}

	// Reads PingYu.txt from the app's internal files directory as UTF-8 and appends each line
	// followed by "\n". It returns an empty string if the file is missing. An IOException partway
	// through stops the loop and returns what was read so far.
	public String ReadRemarkFile(){//读取评语文件
		String ss="";
		FileInputStream fis=null;
		String path=this.getFilesDir().getAbsolutePath()+"/PingYu.txt";
		//打开文件
		try{
			fis=new FileInputStream(path);
		}
		catch(FileNotFoundException e){
			return ss;
    	}

		//读取文件
		InputStreamReader isr=null;
		try{
			isr=new InputStreamReader(fis,"UTF-8");
		}
		catch(Exception e){
			return ss;//异常
		}

		BufferedReader br=new BufferedReader(isr);
		String s;
		while (true) {
			try {
				s=br.readLine();
			} catch (IOException e) {
				break;
			}
			if(s!=null){
				ss+=s;
				ss+="\n";
			}
			if(s==null) break;
		}
		try {
			br.close();
		} catch (IOException e) {
		}
		return ss;
	}
	// Overwrites PingYu.txt with str.getBytes(), which uses the platform default charset (UTF-8 on
	// Android). It returns false if the file cannot be opened or written.
	private boolean WriteRemarkFile(String str){
		boolean ok=false;
		String path = this.getFilesDir().getAbsolutePath() + "/PingYu.txt";

		//打开要写入的文件
		FileOutputStream outputStream=null;
		try {
			outputStream=new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			return ok;//无法新建文件
		}
		//写入文件
		try {
			outputStream.write(str.getBytes());
			outputStream.flush();
			outputStream.close();
			ok=true;
		} catch (IOException e) {
			return false;
		}
		return ok;
	}
	// The remark comes from PingYu.txt, with a placeholder when the file is empty. An id of -1
	// from AddData means failure; otherwise the id becomes the current, last and listed record,
	// and isOld is set to 1.
	private void SaveRecord(){//保存此方案记录
		int iRet=0;
		String remark=ReadRemarkFile();
		if(remark.length()==0) remark="写上自己的评语：";
		g_data.sRemark=remark;
		g_data.sRemarkName="n";
		iRet=g_record.AddData(g_data);
		if(iRet==-1){
			Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_SHORT).show();
			return;
		}
		m_mark.id=iRet;
		m_mark.isOld=1;
		Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
		g_dataId.add(iRet);
		m_iLastId=iRet;
	}

	// Only resultCode is examined. After the switch, the same code is also tested as a menu code,
	// so 20001 runs menu item 1. The named codes above are all below 20000 and never reach
	// MyOptionsMenu.
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode)
		{
		case Ret_LiuBasePanel://见背景图
			m_selPic=0;
			m_view.invalidate();
			break;
		case Ret_CompassLayerDlg://输入罗盘层数
			m_yangZhai.AssignCompassLayer(m_layIn);
			m_view.invalidate();
			break;
		case Ret_HouseImgDlg://预览背景图退出
			BitmapFactory.Options imgOpt =new BitmapFactory.Options();
			Matrix matrix=new Matrix();
			float[] fFac=data.getFloatArrayExtra("fFactor");//背景图缩放系数
			Bitmap img_data=android.graphics.BitmapFactory.decodeFile(m_sImgPath, imgOpt);
			// An outWidth of -1 marks a failed decode. Rotating by m_iImgDeg, for example 90,
			// swaps the bitmap's width and height before it is handed to m_yangZhai.
			if(img_data!=null && imgOpt.outWidth!=-1){//有效的背景图文件
				matrix.setRotate(m_iImgDeg);
				img_data=Bitmap.createBitmap(img_data, 0, 0, img_data.getWidth(), img_data.getHeight(), matrix, false);
				m_yangZhai.AssignHouseBmp(img_data, fFac);
				m_view.invalidate();
			}
			else{
				Toast.makeText(this, "不是有效的图片文件，无法导入！", Toast.LENGTH_LONG).show();
			}
			break;
		case Ret_Select_Class://关闭记录存盘对话框
			g_data.sClass=data.getStringExtra("Select_Class_Name");
			SaveRecord();
			break;
		case Ret_NeiQiPan://关闭阳宅报断对话框
    		m_selPic=2;
    		m_view.invalidate();
			break;
		case Ret_LiuNianPan://关闭流年飞星对话框
			//接受排流年盘的数据
			m_liuIn=(TLiuPanInput) data.getSerializableExtra("TLiuPanInput");
			m_selPic=1;
    		m_view.invalidate();
			break;
		
		case Ret_RegOk://软件注册信返回
			m_regFlag=data.getBooleanExtra("reg", false);
			if(m_regFlag) setTitle("玄奥阳宅风水3.3");
			break;
			
		case Ret_PaiData://选了一个盘排，显示记录
			// Loads record selId into g_data; PaiData then rebuilds the chart from it.
			m_mark.id=data.getIntExtra("selId", 0);
			if(g_record.ReadData(m_mark.id, g_data)){
				PaiData();
				m_iLastId=m_mark.id;
			}
			else{
				Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
				m_panFlag=false;
			}
			break;

		case Ret_Pai://关闭排盘对话框
			// Without registration the year is forced to 1900 and the mountain to 5; registered
			// users keep their own input.
			m_bCompass=data.getExtras().getBoolean("bCompass");
    		if(!m_chkSoft.ChkNumA()||!m_chkSoft.ChkNumB()||!m_chkSoft.ChkNumC()){//没注册
            	g_data.house.date[0]=1900;//建坐督排1900年
            	g_data.house.jianNian=1900;
        		g_data.house.zuoShan=5;
        	}
    		m_panFlag=false;
    		if(!m_yangZhai.RunZhai(g_data.house)){//生成阳宅报断
    			Toast.makeText(this, m_yangZhai.g_sErr, Toast.LENGTH_LONG).show();
    			break;
    		}
			m_panFlag=true;//四柱排盘
			m_txtShow.setText(m_yangZhai.F_msgout);
			m_selPic=0;
    		m_view.invalidate();
			// A new chart is unsaved, so the mark is reset and the remark file is reset to a
			// prompt that SaveRecord will later read.
			m_mark.isOld=0;
			m_mark.id=-1;
			WriteRemarkFile("写上你的评语：");
			if(m_bCompass){//启动罗盘
				// The sensors are fetched on this Activity's first chart that has the compass on.
				if(sensor==null) getCompass();
				if(!m_bLock){
					sensor.registerListener(sensorListener, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
			        sensor.registerListener(sensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
				}
			}
			else{
				// Turning the compass off also clears the lock, so the unregister call runs
				// whenever a sensor manager exists.
				m_bLock=false;
				if(sensor!=null && !m_bLock) sensor.unregisterListener(sensorListener);
			}
			break;
			
		case Ret_PassWord_Error://输入错误密码
			finish();
			break;
		case Ret_CloseActivity:
			finish();
			break;
		case Ret_ExitApp:
			finish();
			break;
		case Ret_SetOk://设置成功
			// Text size and fJian are reloaded, and the chart redrawn, only when a chart is
			// currently shown.
			if(m_panFlag){
				UiSetTextSize();//重新设置大小
				ReadSoftSet();
				m_panFlag=false;
				m_yangZhai.SetOnlyFu();//重排阳宅盘
				if(!m_yangZhai.RunZhai(g_data.house)){//生成阳宅报断
	    			Toast.makeText(this, m_yangZhai.g_sErr, Toast.LENGTH_LONG).show();
	    			break;
	    		}
				m_panFlag=true;//四柱排盘
	    		m_view.invalidate();
			}
    		break;
    	case Ret_SelShow://返回阳宅盘
    		m_iSelShow=data.getIntExtra("selShow", 0);
    		break;
    	case Ret_ClearFile:
    		finish();
    		break;
    	default:
    		break;
		}
		int iMenuId=resultCode-Ret_Cus_Menu_One;//菜单ID，从1开始
		if(iMenuId>=1 && iMenuId<=10){
			MyOptionsMenu(iMenuId);
		}
	}
	// Writes the record's remark back to PingYu.txt so that ReadRemarkFile returns it, then
	// regenerates the chart with the same registration override as Ret_Pai.
	private void PaiData(){//显示某记录
		m_mark.isOld=1;
		WriteRemarkFile(g_data.sRemark);
		if(!m_chkSoft.ChkNumA()||!m_chkSoft.ChkNumB()||!m_chkSoft.ChkNumC()){//没注册
        	g_data.house.date[0]=1900;//建坐督排1900年
        	g_data.house.jianNian=1900;
    		g_data.house.zuoShan=5;
    	}
		m_panFlag=false;
		if(!m_yangZhai.RunZhai(g_data.house)){//生成阳宅报断
			Toast.makeText(this, m_yangZhai.g_sErr, Toast.LENGTH_LONG).show();
			return;
		}
		m_panFlag=true;//四柱排盘
		m_txtShow.setText(m_yangZhai.F_msgout);
		m_selPic=0;
		m_view.invalidate();
	}

	// Closes the database and saves the pan shape under the same preference key that MyInit reads.
	protected void onDestroy() {
	    super.onDestroy();
	    
		m_panFlag=false;
		//保存数据
	    g_record.CloseBase();//关闭数据库
	    SharedPreferences dataSet=this.getSharedPreferences("xa_yangZhai", MODE_PRIVATE);
		SharedPreferences.Editor editor=dataSet.edit();
		editor.putInt("iPanShape", m_yangZhai.GetPanShape());
		editor.commit();

		if (sensor != null && !m_bLock) if (m_bCompass) sensor.unregisterListener(sensorListener);
		// The listener drives this Activity's view, so the next main makes its own.
		sensor=null;
	}
	
	public static int GetMingId(){
		return m_mark.id;
	}
	// Returns the id most recently saved or loaded, whether through SaveRecord or Ret_PaiData.
	public static int GetLastId(){
		return m_iLastId;
	}
	
	// Gets the sensor manager and both sensors, zeroes m_fAcc and builds the listener; registering
	// it is left to the Ret_Pai branch.
	private void getCompass(){
    	sensor=(SensorManager) getSystemService(SENSOR_SERVICE);
    	aSensor=sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    	mSensor=sensor.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    	
    	m_yangZhai.m_fAcc[0]=0;
    	m_yangZhai.m_fAcc[1]=0;
    	m_yangZhai.m_fAcc[2]=0;

        sensorListener=new SensorEventListener(){
            // Example: last azimuth 350 and new 10 gives a difference of -340, so 10 becomes 370
            // and the step is 20, which is clamped to 1 in fDif. The interpolation value 0.3 is
            // squared by the default AccelerateInterpolator to 0.09, giving 350 + 20 × 0.09 =
            // 351.8, which is stored as the last value. Declination is then subtracted, the
            // azimuth is wrapped into 0 to 360, and all three values are rounded, here to 352.
            private void Limit_Data(float[] values){//限制变化范围，做去抖动处理
            	int i;
            	float[] fDif=new float[3];

            	for(i=0;i<3;++i){
            		//加速处理
            		if (Math.abs(values[i] - m_fLastOrient[i])  > 0)
           		    {
           		       //如果变化较大,先减慢变化趋势
           		    	if(i==0){
           		    		if(values[i]-m_fLastOrient[i]>180) values[i]-=360;//若不理大，会有突变，在正北方向
           		    		else if(values[i]-m_fLastOrient[i]<-180) values[i]+=360;//若不理大，会有突变，在正北方向
           		    	}
           		    	fDif[i]=values[i] - m_fLastOrient[i];
           		    	if (Math.abs(fDif[i]) > MAX_ROTATE_DEGREE)
           		    		fDif[i] = fDif[i] > 0.0f ? MAX_ROTATE_DEGREE : -MAX_ROTATE_DEGREE;
           		    	values[i]=	m_fLastOrient[i] + (values[i] - m_fLastOrient[i])
           		                       * mInterpolator.getInterpolation(Math.abs(fDif[i]) > MAX_ROTATE_DEGREE ? 0.4f : 0.3f);
           		    	m_fLastOrient[i]= values[i];
           		    }
            	}
            	
            	if(m_yangZhai.Get_UseMagDec()){//修正磁偏角
            		values[0] -= m_yangZhai.Get_MagDec();
            	}
        		//过360度值处理
            	values[0] = (values[0] + 720)%360;
        		
            	for(i=0;i<3;++i){
            		values[i]=(float) Math.round(values[i]);
            	}
            }
            @Override
            public void onSensorChanged(SensorEvent event){
            	float [] values =new float[3];
            	float[] R = new float[16];
	            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
	                 magneticFieldValues=event.values.clone();
	            }
	            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
		                 accelerometerValues=event.values.clone();
	            }
	            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
	        	SensorManager.getOrientation(R, values);
	        	values[0]=(float) Math.toDegrees(values[0]);
	        	if(values[0]<0) values[0]+=360;
	        	values[1]=(float) Math.toDegrees(values[1]);
	        	values[2]=(float) Math.toDegrees(values[2]);

	        	Limit_Data(values);
	        	
            	if(m_bCompass && !m_bLock) UpdateYangZhai(values);//重排阳宅盘
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {}
        };
	}
	//根据手机z轴的角度，确认子坐位置
	private int Ztd_ZuoShan(float ztd){//玄空72龙山/夹山/中针
		//左右各5度只能算中针，左右超过5-10度算夹5站在中星运用，左右超过10度以上算夹10
    	float fMid=0;//中线位置
    	fMid=337.5f;
    	float fAdd=ztd-fMid;
    	if(fAdd<0) fAdd+=360;
		int iId=(int) (fAdd/15);//取整运算
		if(iId>=24) iId=iId%24;//去掉360度值
		fMid=fMid+iId*15.0f+7.5f;
		if(fMid>=360) fMid-=360;
		float fOff=ztd-fMid;//得出偏角
		float f=fOff;
		int iOk=1;//中针
		if(f<0) f=-f;
		if(f>15) f=360-f;
		if(fOff>0 && fOff<15){
			if(f>m_fJian) iOk=2;//夹一，可以在此写程序，修改被夹三元后的真实值。
		}
		else if(fOff<0 || fOff>15){
			if(f>m_fJian) iOk=0;//夹二
		}
		iId = iId * 4 + iOk;//24向每向又分3个夹，所以乘以4
		return iId;
    }
	
	// Faces 0 and 1 turn the heading by 180 degrees, so a heading of 200 becomes 20. The mountain
	// is then derived, the chart is regenerated, and the report text is updated only for iStyle 0
	// or 1.
	private void UpdateYangZhai(float[] values){
		float ztd=values[0];
		if(m_yangZhai==null) return;
		if(!m_panFlag) return;//建立四柱盘
		if(!m_bCompass) return;//此功能有效
		for(int i=0;i<3;++i) m_yangZhai.m_fOrient[i]=values[i];//罗盘方向
		
		//修正阳宅朝向
		int face=m_yangZhai.GetZhaiCoord();//朝向,0上,1下,2左,3右
    	if(face==0 || face==1) ztd+=180;//修正朝向
    	if(ztd>=360) ztd-=360;
		
		g_data.house.ztd=ztd;
		//根据手机z轴的强制角度，确认子坐位置
		g_data.house.zuoShan=(byte) Ztd_ZuoShan(g_data.house.ztd);
		m_panFlag=false;
		if(!m_yangZhai.RunZhai(g_data.house)){//生成阳宅报断
			Toast.makeText(this, m_yangZhai.g_sErr, Toast.LENGTH_LONG).show();
			return;
		}
		if(g_data.house.iStyle<2){//显示阳宅报断
			m_txtShow.setText(m_yangZhai.F_msgout);
		}
		m_panFlag=true;//四柱排盘
		m_selPic=0;
		m_view.invalidate();
	}

	// A saved size of 0 means the default pixel size is converted to scaled units and rounded. For
	// example, 42 px at scaledDensity 3 gives (int)(14 + 0.5), which is 14. setTextSize(float)
	// reads the value as sp.
	private void UiSetTextSize(){//设置案断中文字的大小
		//读取数据
		SharedPreferences setData=this.getSharedPreferences("xa_yangZhai", MODE_PRIVATE);
		//屏幕像素宽度 = 屏幕密度 * 屏幕逻辑宽度 *  字体显示比例
		//屏幕逻辑字号 = 字体显示像素大小 /屏幕密度/字体显示比例=字体显示像素大小/字体点数的被显示点
		Resources r=this.getResources();
		//情况一：通过 getResources().getDisplayMetrics() 然后有个属性scaledDensity
		float fontScale=r.getDisplayMetrics().scaledDensity;

		m_iTextSize=0;
		int iSize=setData.getInt("UiTextSize", 0);//得到设定屏幕逻辑字号设定
		if(iSize==0){//用户未设定，用默认的
			iSize=(int) (m_defTextSize/fontScale+0.5f);//m_defTextSize获得控件的初始大小
		}
		m_iTextSize=iSize;
		//每个UI控件都设置大小
		float size=iSize;
		m_btoPan.setTextSize(size);
		m_btoExplain.setTextSize(size);
		m_btoCopy.setTextSize(size);
		m_txtShow.setTextSize(size);
	}

	@Override
	public void onClick(View v) {
		if(v==m_btoPan) setContentView(m_view);
		if(v==m_btoExplain){
			if(m_panFlag){//根据屏幕大小，确定显示窗口的字号，然后显示相应的字号
				Intent i=new Intent(this, ShowTextDlg.class);
				i.putExtra("selShow", m_iSelShow);
				startActivityForResult(i, Ret_SelShow);
			}
			else{
				Toast.makeText(this,"请先排一个正确的阳宅盘！",Toast.LENGTH_SHORT).show();
			}
		}
		if(v==m_btoCopy){//复制到剪切板
			ClipboardManager cmb=(ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(m_txtShow.getText().toString());//文本参数要为String格式
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		}
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			if ((System.currentTimeMillis() - mExitTime) > 3000) {  
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();  
				mExitTime = System.currentTimeMillis();  
			} else {  
				finish();  
			}  
			return true;  
		}  
		return super.onKeyDown(keyCode, event);  
	}
}
