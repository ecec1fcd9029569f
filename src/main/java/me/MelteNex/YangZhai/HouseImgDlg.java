/*
 * Picks a floor-plan picture, shows it in MyImageView, turns it in 90-degree steps and switches
 * between two fit modes. Path, angle and mode are kept in main's static fields m_sImgPath,
 * m_iImgDeg and m_iSelShape, so reopening restores them. Import opens the system picker with
 * request code 900. onActivityResult turns the returned Uri into a file path through handImage,
 * handImageLow and getImagePath, then loads it. OK puts the three factors from Get_Factor into the
 * starting intent and returns it with result code 901, so the caller must test for 901 rather than
 * RESULT_OK.
 */
package me.MelteNex.YangZhai;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class HouseImgDlg extends Activity implements View.OnClickListener {
	private Button BtoOk;
	private Button BtoImport;
	private Button BtoRotate;
	private Button BtoClose;
	private MyImageView ImgHouse;
	private Spinner SpnShape;
	
	// 使用文字大小：
	private int m_iTextSize = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houseimg);
		
		BtoOk = (Button)findViewById(R.id.BtoImgOk);
		BtoOk.setOnClickListener(this);
		BtoImport = (Button)findViewById(R.id.BtoImgImport);
		BtoImport.setOnClickListener(this);
		BtoClose = (Button)findViewById(R.id.BtoImgClose);
		BtoClose.setOnClickListener(this);
		BtoRotate = (Button)findViewById(R.id.BtoImgRotate);
		BtoRotate.setOnClickListener(this);
		ImgHouse = (MyImageView)findViewById(R.id.ImgHouse);
		SpnShape = (Spinner)findViewById(R.id.SpnSelShape);

		UiSetTextSize();
		
		// The item position is the shape code passed to SetShape and kept in main.m_iSelShape: 0
		// for the first entry, 1 for the second.
		String s[] = {"适应宅盘", "原图比例"};
		MySpinnerAdapter adapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, s);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Copied after UiSetTextSize so the spinner items use the stored size, or 0 when none is
		// set.
		adapter.g_iTextSize = m_iTextSize;
		SpnShape.setAdapter(adapter);
		SpnShape.setSelection(main.m_iSelShape);
		
		// A saved picture gets its shape applied before its rotation, the same order the import
		// path follows.
		if(!ImgHouse.LoadBitmap(main.m_sImgPath))
		{
			setTitle("没有户型图！");
		}
		else {
			ImgHouse.SetShape(main.m_iSelShape);
			ImgHouse.RotateBmp(main.m_iImgDeg);
		}
		ImgHouse.invalidate();
		
		SpnShape.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Selections, including the one that can follow setSelection above, are ignored
				// while no picture is loaded, so the saved mode is not changed.
				if(!ImgHouse.MyIsEmpty()) {
					ImgHouse.SetShape(position);
					main.m_iSelShape = position;
					ImgHouse.invalidate();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	public void ToBmpPos(float fScrPos[], float fBmpPos[])
	{
		float fIn[] = new float[2];
		fIn[0] = fScrPos[0];
		fIn[1] = fScrPos[1];
		Matrix mat = new Matrix();
		mat.mapPoints(fBmpPos, fIn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imagePath = null;
        // 900 is the request code used by the Import button.
        if (requestCode == 900) {
            if (resultCode == RESULT_OK){
				if (data != null){
					// The permission request is asynchronous, so the load below goes ahead
					// whatever the user answers.
					ChkStoragePermission();
					// Document Uris from DocumentsContract exist from API 19; older systems get a
					// plain content query.
					if (Build.VERSION.SDK_INT >= 19) {
						// 4.4及以上系统使用这个方法处理图片
						imagePath = handImage(data);
					} else {
						// 4.4以下系统使用这个方法处理图片
						imagePath = handImageLow(data);
					}
					// main's path, angle and mode change only when loading succeeds, and a new
					// picture starts at 0 degrees with the spinner's current mode.
					if(!ImgHouse.LoadBitmap(imagePath)) {
						Toast.makeText(this, "不是有效的图片文件，无法导入！",
								Toast.LENGTH_LONG).show();
					}
					else
					{
						main.m_iImgDeg = 0;
						main.m_sImgPath = imagePath;
						main.m_iSelShape = SpnShape.getSelectedItemPosition();
						ImgHouse.SetShape(main.m_iSelShape);
					}						
					ImgHouse.invalidate();
            	}
            }
        }
	}
	
	/**
	 * Resolves a picked Uri to a path by provider or scheme. Any other authority or scheme returns
	 * null, and LoadBitmap then receives null.
	 */
	private String handImage(Intent data){
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            	// A media document id such as "image:42" yields "42", which becomes the row filter
            	// "_id=42" on external images.
            	String id = docId.split(":")[1];
                // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Ids are a plain download number, "raw:" and the file's path, or "msf:" and a
                // media row's _ID.
                if (docId.startsWith("raw:"))
                    imagePath = docId.substring(4);
                else {
                    Uri contentUri = docId.startsWith("msf:")
                            ? ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), Long.valueOf(docId.substring(4)))
                            : ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取文件路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Before document Uris, the picker Uri is queried directly as content.
     */
    private String handImageLow(Intent data){
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        return imagePath;
    }
    
    /**
     * Returns the DATA column of the first row, or null when there is no cursor, no rows or no
     * such column. The cursor is closed either way.
     */
    private String getImagePath(Uri uri, String selection){
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null){
            int iCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (iCol >= 0 && cursor.moveToFirst()){
                path = cursor.getString(iCol);
            }
            cursor.close();
        }
        return path;
    }

	@Override
	public void onClick(View v) {
		if(v == BtoClose)
			finish();
		// Adds 90 and wraps at 360, so 270 goes to 0; the angle is saved in main before the view
		// is turned.
		if(v == BtoRotate)
		{
			if(!ImgHouse.MyIsEmpty()) {
				main.m_iImgDeg += 90;
				main.m_iImgDeg %= 360;
				ImgHouse.RotateBmp(main.m_iImgDeg);
				ImgHouse.invalidate();
			}
			else
				Toast.makeText(this, "没有图片，无法旋转！",
						Toast.LENGTH_LONG).show();
		}
		if(v == BtoImport)
		{
			// 打开相册：
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any image type is offered, and the pick comes back to onActivityResult with code
            // 900.
            intent.setType("image/*");
            startActivityForResult(intent, 900);
		}
		if(v == BtoOk)
		{
			// Three slots for Get_Factor to fill; the caller reads them back as "fFactor".
			float fzg[] = new float[3];
			ImgHouse.Get_Factor(fzg);
			// Reuses the starting intent, so the result carries its original extras as well.
			Intent intent = getIntent();
			intent.putExtra("fFactor", fzg);
			setResult(901, intent);
			finish();
		}
	}
	/**
	 * Only asks when write storage is not yet granted; the answer arrives in
	 * onRequestPermissionsResult under 1314.
	 */
	private void ChkStoragePermission() {
		//判断是否获取权限
		if (ContextCompat.checkSelfPermission(HouseImgDlg.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			//申请权限，参数一：Activity实例，参数二：申请的权限的字符串数组，参数三：requestCode
			ActivityCompat.requestPermissions(HouseImgDlg.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1314);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		if (requestCode == 1314) {
			// An empty grantResults array, from an interrupted request, counts as denied.
			boolean bOk = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			// A denial shows a toast and the dialog stays open; a grant asks for a restart and
			// closes the dialog.
			if (!bOk) {
				Toast.makeText(this, "只有开启了存储权限，才能把案例保存在手机上，才可以导入图片！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "已经开启存储权限，请重启软件！",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	/**
	 * Same preference as DoorRulerDlg: 0 or missing keeps layout sizes, otherwise the value is
	 * applied in sp to the hint and all four buttons.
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
		TextView TxtHouseHint = (TextView)findViewById(R.id.TxtHouseHint);
		TxtHouseHint.setTextSize(n);
		BtoImport.setTextSize(n);
		BtoRotate.setTextSize(n);
		BtoOk.setTextSize(n);
		BtoClose.setTextSize(n);
	}
	
}
