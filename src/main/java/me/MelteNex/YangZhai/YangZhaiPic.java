/*
 * A custom Android view draws a five-button menu strip at the top, a centred emblem with a slogan
 * until a chart exists, the chart itself through main.m_yangZhai.Draw_Pan_Shi, and a small lock
 * toggle on the right edge. onDraw computes the layout rectangles (m_styleRect, m_rcLock, m_cRect)
 * that onTouchEvent later hit-tests, so touches only map correctly after a draw has run.
 * onTouchEvent toggles the lock, turns horizontal swipes into chart-style changes, and routes taps
 * to chart regions exposed by m_yangZhai or to the menu buttons, which launch activities with
 * distinct request codes. All shared state lives in static fields of main and Global.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

//阳宅盘形显示控件类
public class YangZhaiPic extends View {
	/**
	 * Index of the menu cell hit by the last finger-up inside the menu strip, or -1 for a release
	 * outside it.
	 */
	public int m_menuId = -1;
	private boolean m_bBack;
	/**
	 * Stays null until a chart is drawn, so compass-area taps are ignored before that.
	 */
	private Rect m_cRect = null;
	/**
	 * Square centred horizontally below the menu with half-side m_wid/2*Erangle[0]; a tap inside
	 * it cycles the chart style.
	 */
	private Rect m_styleRect = new Rect();
	private Rect m_bkRect = new Rect();
	private Context m_content;
	private boolean m_bFont;
	private int m_iFont;
	private int m_wid,m_hei;//手机当前屏幕大小
	private int m_iFontBk;
	/**
	 * X of the last finger-down, used to measure swipe distance on finger-up.
	 */
	private float m_fDownX;
	private Rect m_rcLock = new Rect();//锁定按钮区
	/**
	 * Static, so setting it true from elsewhere makes the next onDraw reload sizes and colours
	 * from preferences.
	 */
	public static boolean m_calSize = true;
	private boolean m_bLock = false;
	private Bitmap m_bkBmp;
	private static final String[] MyMenuName = {"分析","新建","评语","案例","菜单"}; 
	/**
	 * Loads the emblem bitmap once and sets m_bBack so the emblem and slogan show until a chart is
	 * drawn.
	 */
	public YangZhaiPic(Context context) {
		super(context);
		m_content = context;
		m_bFont = false;
		m_iFont = 18;
		
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable( 
                R.drawable.yi);
		m_bkBmp = bd.getBitmap();
		m_bkRect.left = 1;
		m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.top = 1;
		m_bkRect.bottom = m_bkBmp.getHeight();
		m_bBack = true;
		
		// Long-click and focus flags let this view receive the touch stream handled in
		// onTouchEvent.
		this.setLongClickable(true);
		setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	//得到菜单字体大小
	private void GetMyMenuFont(Canvas canvas,Paint mPaint){
		Rect rct = new Rect();
		
		int iWidth = m_wid / 5;
		m_iFont = 1;
		while (true) {
			mPaint.setTextSize(m_iFont);//设置字体大小
			mPaint.getTextBounds("中国家",0, 3, rct);//得到文字所占的矩形区域
			if (rct.width() >= iWidth || rct.height()+6 >= Global.MyMenuHei)
				break;
			m_iFont = m_iFont + 1;
		}
		m_iFont--;
		iWidth = m_wid;
		m_iFontBk = 1;
		while (true) {
			mPaint.setTextSize(m_iFontBk);//设置字体大小
			mPaint.getTextBounds("国家探索人生命运　弘扬易学文化国家",0, 17, rct);//得到文字所占的矩形区域
			if (rct.width() >= iWidth )
				break;
			m_iFontBk = m_iFontBk + 1;
		}
		// The flag keeps both sizes from being recomputed on later draws, even if the width
		// changes.
		m_bFont = true;
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		Rect rect = new Rect();
		RectF mRect = new RectF();
		m_wid = this.getWidth();
		m_hei = this.getHeight();
		// Publishes the view height to the chart object before any layout work.
		main.m_yangZhai.m_scrHei_Two = m_hei;
		//为了在横屏下保存菜单大小变化
		if (m_calSize) {
			SharedPreferences prefe = m_content.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);

			// Scale factors relative to a 1080x1920 reference; on a 720x1280 screen x and y are
			// 0.667, giving a default font of 32 and a default menu height of 66. A stored
			// "menuHei" preference overrides that default.
			float x = (float) (main.g_scrWid * 1.0 / 1080);
			float y = (float) (main.g_scrHei * 1.0 / 1920);
			Global.G_DefFontSize = (int) (48 * x);
			Global.G_DefMenuHei = (int) (100 * y);
			Global.MyMenuHei = prefe.getInt("menuHei",Global.G_DefMenuHei);

			Global.BkColor = prefe.getInt("iBkColor",Global.BkColor_Def);
			Global.BkColor_Img = prefe.getInt("iBkColorImg", 0);
			m_calSize = false;
		}
		int i,j;
		i = (int) (m_wid / 2 * MYangZhai.Erangle[0]);
		m_styleRect.left = m_wid / 2 - i;	
		m_styleRect.right = m_styleRect.left + 2*i;	
		m_styleRect.top = Global.MyMenuHei + m_wid / 2 - i;
		m_styleRect.bottom = m_styleRect.top + 2*i;
		

		
		//画出背景图
		mPaint.setAntiAlias(true);  
		mPaint.setColor(Global.BkColor);//设置背景颜色
		mPaint.setStyle(Paint.Style.FILL);//设置笔触类型
	    canvas.drawRect(new Rect(0,0,getWidth(), getHeight()), mPaint);//画矩形区域
	    // A positive image flag paints the "old" texture unscaled at the top-left over the solid
	    // colour; it is decoded on every draw.
	    if (Global.BkColor_Img>0) {
			Bitmap	BckBmp = BitmapFactory.decodeResource(m_content.getResources(), R.drawable.old );

			canvas.drawBitmap(BckBmp, 0, 0, mPaint);
		}
	    //设置字体参数
		mPaint.setStyle(Paint.Style.FILL);//设置笔触类型
		mPaint.setColor(Color.WHITE);
		Typeface myFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		mPaint.setStyle(Paint.Style.FILL);// 实心颜色填充
        mPaint.setTypeface(myFont);
		if(!m_bFont)
			GetMyMenuFont(canvas,mPaint);
		//画菜单,每块菜单宽度为this.getWidth()/5，菜单水平位于顶部位0
		mPaint.setTextSize(m_iFont);
		// Each cell is m_wid/5 wide with corner radius a sixth of that. The label is centred
		// horizontally, and its baseline is (menu height - text height)/2 + text height. For
		// example, a 100 px menu with 40 px text puts the baseline at 70.
		for (i = 0; i <5; i++) {
			int x1 = this.m_wid / 5 * i;
			int y1 = Global.MyMenuHei;
			mRect.left = x1;
			mRect.top = 0;
			mRect.right = x1 + this.m_wid / 5;
			mRect.bottom = y1;
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.STROKE);
			float rx = (float) (this.m_wid / 5 / 6);
			float ry = rx;
			canvas.drawRoundRect(mRect, rx, ry, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			if (Global.BkColor_Img==0) {
				mPaint.setColor(Color.rgb(128, 128, 128));//字体颜色
			}else{
				mPaint.setColor(Color.rgb(0, 0, 0));//字体颜色
			}
			String s = MyMenuName[i];
			
			mPaint.getTextBounds(s, 0, s.length(), rect);//得到这个文字所占的矩形区域
			j = (this.m_wid / 5 - rect.width()) / 2 + this.m_wid / 5 * i;
			y1 = (Global.MyMenuHei - rect.height()) / 2 + rect.height();
			canvas.drawText(MyMenuName[i], j, y1, mPaint);
		}
		// Copies the bounds of the last label measured, "菜单", which the chart drawing receives as
		// a reference size.
		Rect rt = new Rect(rect);
		if (m_bBack ){
			Rect rect0 = new Rect();
			mPaint.setTextSize(m_iFontBk);
			mPaint.setColor(Color.RED);//字体颜色
		    mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));//粗体字体
		    //在背景中央显示
		    mPaint.getTextBounds("探索人生命运　弘扬易学文化", 0, 13, rect);//得到这个文字所占的矩形区域
		    // The emblem is a square of side m_wid/4 centred in the view. The slogan is centred
		    // below it, with its baseline 10 px plus its own height under the square.
		    i = this.m_wid/4;
		    rect0.left = (m_wid - i)/2;
		    rect0.right = rect0.left + i;
		    rect0.top  = (m_hei - i)/2;
		    rect0.bottom = rect0.top + i;
			canvas.drawBitmap(m_bkBmp, m_bkRect, rect0, mPaint);
			
		    canvas.drawText("探索人生命运　弘扬易学文化", (m_wid - rect.width())/2, rect0.bottom+10+rect.height(), mPaint);//画出这个文字
		}
		
		// Once a chart exists, drawing is delegated and its compass rectangle captured, and the
		// emblem is dropped. The invalidate call schedules another draw on every frame while the
		// flag stays set.
		if (main.m_yangZhai != null && main.m_panFlag) {
			main.m_yangZhai.Draw_Pan_Shi(canvas, mPaint, m_wid,m_hei, main.g_data.house.iStyle, main.m_selPic, main.m_liuIn, rt,m_iFont);
			m_cRect = main.m_yangZhai.m_cRect;
			m_bBack = false;
			invalidate();//刷新界面
		}
		//画出窗口锁定按钮
		i = m_wid/20;
		j = m_hei/20;
		m_rcLock.right = m_wid;
		m_rcLock.left  = m_rcLock.right - i;
		m_rcLock.top = Global.MyMenuHei + Global.MyMenuHei/2 + Global.MyMenuHei/4;
		m_rcLock.bottom = m_rcLock.top+j;
	    rect.right = m_rcLock.right;
	    rect.left = rect.right - m_rcLock.width()/2;
	    rect.top = m_rcLock.top + m_rcLock.height()/4;
	    rect.bottom = rect.top+m_rcLock.height()/2;
	    float b = mPaint.getStrokeWidth();
		if (!m_bLock) {
			mPaint.setColor(Color.rgb(0, 128, 0));//字体颜色
		}else{
		    mPaint.setColor(Color.RED);//字体颜色
		    mPaint.setStrokeWidth(m_iFont/10);
		}
		mPaint.setStyle(Paint.Style.STROKE);//画出矩形边框
	    canvas.drawRect(rect, mPaint);
	    mPaint.setStyle(Paint.Style.FILL);
	    canvas.drawLine(rect.left, rect.top+rect.height()/2, rect.right, rect.top+rect.height()/2, mPaint);
	    canvas.drawLine(rect.left+rect.width()/2, rect.top, rect.left+rect.width()/2,rect.bottom, mPaint);
	    // Restores the stroke width, because the locked branch changes it on the shared paint.
	    mPaint.setStrokeWidth(b);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i,j;
		RectF mRect = new RectF();
		Rect rect = new Rect();
	   
	    float x,y;
	    Intent intent;
		Bundle bundle;
		x = event.getX();
	    y = event.getY();
	    
	    // j marks finger-up (action 1); action 0 is finger-down. Most taps act only on finger-up.
	    if(event.getAction() == 1) j = 1;
	    else j = 0;
	    //点击窗口锁定按钮区
	    if(x > m_rcLock.left && x < m_rcLock.right && y>m_rcLock.top && y<m_rcLock.bottom && j==1){
	    	m_bLock = !m_bLock;
            String ss;
            
            if(m_bLock){
                ss = "锁定屏幕！";
            }else{
                ss = "屏幕可点击！";
            }
            Toast.makeText(m_content, ss, Toast.LENGTH_SHORT).show();
	    	
	    	this.invalidate();
	    }
	    
	    if(m_bLock){
	    	return super.onTouchEvent(event);
	    }
		
		i = 0;
	    if(event.getAction() == 0){
	        m_fDownX = x;
	    }
	    // On finger-up, a move of more than 50 px left steps the style forward, and one of more
	    // than 50 px right steps it back. Adding 3 keeps the modulo non-negative: style 0 swiped
	    // right gives (0-1+3)%3 = 2. The early return stops the release from also counting as a
	    // tap.
	    if(event.getAction() == 1 && main.m_panFlag){
	        if(x - m_fDownX < -50){
	            i = 1;
	        }
	        if(x - m_fDownX > 50){
	            i = -1;
	        }
	        if(i != 0){
	            main.g_data.house.iStyle = (byte) ((main.g_data.house.iStyle+i+3)%3);
	            main.m_yangZhai.RunZhai(main.g_data.house);
	            if(main.g_data.house.iStyle < 2){
	                main.m_txtShow.setText(main.m_yangZhai.F_msgout);
	            }
	            this.invalidate();
	            return super.onTouchEvent(event);
	        }
	    }
	    
	    i = 0;
	    //相对于菜单区下方盘面的纵坐标
	    float py = y-Global.MyMenuHei;
	    
	    if(m_cRect!=null ){
	    	if(x > m_cRect.left&&x < m_cRect.right){
	    		if(py > m_cRect.top&& py < m_cRect.bottom){
	    			if(main.m_bCompass && main.m_panFlag){
	    				if(j == 1){
		    				// A tap in the right third of the compass rectangle locks the compass
		    				// and turns compass mode off; a tap anywhere else toggles the lock.
		    				// Sensor listeners are then registered or removed to match the lock
		    				// state.
		    				if((x-m_cRect.left)/m_cRect.width()>0.67){//当点击罗盘指南针时且字符时适应罗盘显示状态。
		    					main.m_bLock = true;
		    					main.m_bCompass = false;
		    				}else {//当点击罗盘其他区域该按钮按下时示罗盘转动
		    					main.m_bLock = !main.m_bLock;
							}
	    					//当罗盘没有锁定时，从新加载指南针传感器
		    				if(!main.m_bLock){
		    					main.sensor.registerListener(main.sensorListener,main.aSensor, SensorManager.SENSOR_DELAY_NORMAL);
		    			        main.sensor.registerListener(main.sensorListener,main.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		    				}else{
		    					if(main.sensor!=null){
		    						//解除指南针传感器
		    				        main.sensor.unregisterListener(main.sensorListener);
		    					}
		    				}
		    				// With compass mode off, the lock is cleared again, so that branch
		    				// leaves m_bLock false after the sensors are unregistered.
		    				if(!main.m_bCompass){//当罗盘转动界面自动切换时锁定罗盘测试按钮，于是第二次不起作用。
		    					main.m_bLock = false;
		    				}
	    				}
	    			}
	    		}
	    	}
	    }
	    // Cycles the style forward (0→1→2→0) without returning, so the later region checks still
	    // run for the same release.
	    if(x > m_styleRect.left&&x < m_styleRect.right){
	    	if(y > m_styleRect.top&& y < m_styleRect.bottom){
	    		if(main.m_panFlag&&j==1){
		    		main.g_data.house.iStyle=(byte) ((main.g_data.house.iStyle+1)%3);
		    		main.m_yangZhai.RunZhai(main.g_data.house);
		    		if(main.g_data.house.iStyle < 2)
				    	main.m_txtShow.setText(main.m_yangZhai.F_msgout);
		    		this.invalidate();
	    		}
	    	}
	    }
	    
	    
	    //test颜色区
	    if(main.m_yangZhai!=null && main.m_panFlag&&j==1){
	    	mRect = main.m_yangZhai.g_ColorRc;
	    	if(x > mRect.left&&x < mRect.right){
	    		if(py > mRect.top&& py < mRect.bottom){
				    // Cycles g_iColor through 0, 1 and 2, then recomputes the nine-star colours.
				    main.m_yangZhai.g_iColor = (++main.m_yangZhai.g_iColor)%3;
				    main.m_yangZhai.JiuXing_Color();//重新设置颜色
	                this.invalidate();
	    		}
	    	}
		    
		    //test判断吉星是何命卦，吉星或否
		    rect = main.m_yangZhai.g_rcStar;
	    	if(x > rect.left&&x < rect.right){
	    		if(py > rect.top&& py < rect.bottom){
					// Flips g_iBzStar between 0 and 1.
					main.m_yangZhai.g_iBzStar = (++main.m_yangZhai.g_iBzStar)%2;
					this.invalidate();
	    		}
	    	}
	    }
	    //右下角地盘区
	    if(main.m_yangZhai!=null && main.m_panFlag&&j==1){
	    	mRect = main.m_yangZhai.g_HouseRc;
	    	if(x > mRect.left&&x < mRect.right){
	    		if(py > mRect.top&& py < mRect.bottom){
                    // The house dialog opens only when Click_HouseRect reports 1 for this x; its
                    // result returns under request code 901.
                    if(main.m_yangZhai.Click_HouseRect(x)==1 ){
                   	 	intent = new Intent(m_content, HouseImgDlg.class);//房屋配置设置子窗口
	                    ((Activity) m_content).startActivityForResult(intent, 901);
                    }
                   this.invalidate();
	    		}
	    	}
	    }
	    
	    if(main.m_yangZhai!=null && main.m_panFlag&&j==1){//执行点击各按钮后的操作
	    	//点击换14字
	    	rect = main.m_yangZhai.g_rcTilt;
	    	// The tilt, coordinate, compass-layer and shape regions use inclusive bounds, unlike
	    	// the strict bounds used elsewhere.
	    	if(py>=rect.top&& py <= rect.bottom && x>= rect.left && x<= rect.right){
	    		main.m_yangZhai.ChangeWordTilt();
	    		this.invalidate();
	    	}
	    	//点击换坐标度数符号
	    	rect = main.m_yangZhai.g_rcCoord;
	    	if(py>=rect.top&& py <= rect.bottom && x>= rect.left && x<= rect.right){
	    		main.m_yangZhai.Change_Coord();
	    		this.invalidate();
	    	}
	    	//点击罗盘裁剪菜单命令
	    	rect = main.m_yangZhai.g_rcCompass;
	    	// Compass-layer editing opens only for style 2, with request code 902; the shape
	    	// change below applies only to the other two styles.
	    	if(py>=rect.top&& py <= rect.bottom && x>= rect.left && x<= rect.right && main.g_data.house.iStyle== 2){
	    		//修正盘形
	    		intent = new Intent(m_content, CompassLayerDlg.class);
	            ((Activity) m_content).startActivityForResult(intent, 902);
	    	}
	    	
	    	//点击更改盘形按钮命令
	    	rect = main.m_yangZhai.g_rcShape;
	    	if(py>=rect.top&& py <= rect.bottom && x>= rect.left && x<= rect.right && main.g_data.house.iStyle!= 2){
	    		main.m_yangZhai.SetPanShape(-1);//更改盘形
	    	}
	    }

	    //点击大小卦取小卦区
	    if(main.m_yangZhai!=null && main.m_panFlag&&j==1){
	    	rect = main.m_yangZhai.g_rcGua;//9宫九运六十四卦区
	    	if(x > rect.left&&x < rect.right){
	    		if(py > rect.top&& py < rect.bottom){
	                main.m_yangZhai.Click_ShowGua((int)x,(int) py);
	                this.invalidate();
	    		}
	    	}
	    }

	    //流年、月、时段矩形区
	    if(main.m_yangZhai!=null && main.m_panFlag&&j==1){//9宫飞星流年飞星区
	    	rect = main.m_yangZhai.g_rcLiuDate;
	    	if(x > rect.left&&x < rect.right){
	    		if(py > rect.top&& py < rect.bottom){
	                Call_LiuDlg();
	                this.invalidate();
	    		}
	    	}
	    }
	    
	    // y between 0 and the menu height maps x to a cell. For example, with a width of 1080, x =
	    // 500 gives 500/216 = 2, the comment button. Menu taps are handled whether or not a chart
	    // exists.
	    if(j==1 ){
	        if(y < 0 || y > Global.MyMenuHei)//菜单区高度之外
	            m_menuId = -1;//无效点击
	        else
	            m_menuId = (int) (x / (m_wid / 5));
	        switch (m_menuId) {
			case 0:				
				((Activity) m_content).setContentView(main.layoutMain);
				break;
			case 1:
		        intent = new Intent(m_content, InputDlg.class);//新建子窗口
		        bundle = new Bundle();
		        bundle.putBoolean("bCompass", main.m_bCompass);
		        intent.putExtras(bundle);
		        ((Activity) m_content).startActivityForResult(intent, 100);
				break;
			case 2:
	    		if(main.m_panFlag){
	    		 	intent = new Intent(m_content, PingYu.class);
	    		 	intent.putExtra("mingId", main.GetMingId());
	    		 	m_content.startActivity(intent);
	    		}else{
	    			Toast.makeText(m_content, "请先排一个正确的河洛盘！",Toast.LENGTH_SHORT).show();
	    		}
				break;
			case 3:
		        intent = new Intent(m_content, DataRecordDlg.class);
		        intent.putExtra("LastId",main.GetLastId());
		        ((Activity) m_content).startActivityForResult(intent, 103);
				break;
			case 4:
				intent = new Intent(m_content, CusMenuDlg.class);
		        ((Activity) m_content).startActivityForResult(intent, 20000);
				break;
			default:
				break;
			}
	    }
    
	    // Every event triggers a redraw and falls through to View's own handling.
	    this.invalidate();
		return super.onTouchEvent(event);
	}
	//调用流年流月流日子窗口
	private boolean Call_LiuDlg(){
		if(!main.m_panFlag){
	        Toast.makeText((Activity)m_content,"请先排一个正确的阳宅盘才能排流年、内气盘！", Toast.LENGTH_LONG).show();
	        return false;
	    }
		if(!(main.g_data.house.iStyle == 0 || main.g_data.house.iStyle == 1)){
	        Toast.makeText((Activity)m_content,"只有玄空盘、八宅盘才能排流年、内气盘！", Toast.LENGTH_LONG).show();
	        return false;
	    }
		Intent intent =  new Intent(m_content, LiuPanDlg.class);//新建子窗口
		Bundle bundle = new Bundle();
        bundle.putSerializable("TLiuPanInput",main.m_liuIn );

        intent.putExtras(bundle);
        ((Activity) m_content).startActivityForResult(intent, 101);
		return true;
		
	}

}
