/*
 * Shows a custom menu of nine buttons and reports the chosen item to the opening activity as a
 * result code. onCreate labels buttons 1 to 9 from chMenuStr and applies the saved text size.
 * onClick maps button i to code 20000 + i and Exit to 20010. Return finishes with no result set.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// 自定义菜单窗口
public class CusMenuDlg extends Activity implements View.OnClickListener
{
  // 菜单项
  private Button BtoRet, BtoExit;

  /**
   * Sized 10 and indexed from 1, so slot 0 stays null, matching the empty first entry of
   * chMenuStr.
   */
  private Button[] btoMenu;
  private final int iMenuCount = 9;
  private final String[] chMenuStr =
	  { "", "设置", "保存案例", "流年盘", "宅盘分析", "家居风水", "九星运行", "门尺占", "注册", "帮助" };

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cusmenu);
    // 初始化菜单按钮
    btoMenu = new Button[10];
    for (int i = 1; i <= iMenuCount; i++)
    {
      switch (i)
      {
        case 1:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM1);
          break;
        case 2:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM2);
          break;
        case 3:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM3);
          break;
        case 4:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM4);
          break;
        case 5:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM5);
          break;
        case 6:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM6);
          break;
        case 7:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM7);
          break;
        case 8:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM8);
          break;
        case 9:
          btoMenu[i] = (Button) this.findViewById(R.id.btoM9);
          break;
        default:
          break;
      }
      btoMenu[i].setText(chMenuStr[i]);
      btoMenu[i].setOnClickListener(this);
    }
    // Item 2 is set apart from the others with red text.
    btoMenu[2].setTextColor(Color.RED);

    BtoRet = (Button) findViewById(R.id.btoMenuRet);
    BtoRet.setOnClickListener(this);
    BtoExit = (Button) findViewById(R.id.btoMenuExit);
    BtoExit.setOnClickListener(this);

    // Called after every button has been looked up, since it sets their sizes.
    UiSetTextSize(); // 设置字体大小
  }

  public void onClick(View v)
  {
    int i = 0;
    Intent intent = this.getIntent();

    for (i = 1; i <= iMenuCount; i++)
    {
      if (v == btoMenu[i])
      {
        // Menu item i yields result 20000 + i, e.g. the third button returns 20003. These codes
        // run from 20001 to 20009, which leaves 20010 free for Exit.
        int iKey = 20000 + i;
        this.setResult(iKey, intent);
        this.finish();
      }
    }

    if (v == BtoRet)
    {
      finish();
    }
    if (v == BtoExit)
    {
      this.setResult(20010, intent);
      this.finish();
    }
  }

  private void UiSetTextSize()
  {
    // 读取用户选择的字号大小
    SharedPreferences userPref = getSharedPreferences("xa_yangZhai", 0);
    int iTextSize = userPref.getInt("UiTextSize", 0);
    // A stored size of 0, or no saved value, leaves the layout sizes unchanged.
    if (iTextSize == 0)
      return;

    float f = iTextSize;
    for (int i = 1; i <= iMenuCount; i++)
    {
      btoMenu[i].setTextSize(f);
    }

    BtoRet.setTextSize(f);
    BtoExit.setTextSize(f);
  }
}
