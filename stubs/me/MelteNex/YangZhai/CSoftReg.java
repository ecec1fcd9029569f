package me.MelteNex.YangZhai;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the maker's registration check, which can't be had here. It takes a serial
 * number from the device, keeps a typed code in Fregcode and stores one in the given file, but
 * ChkNumA, ChkNumB and ChkNumC always refuse, whatever the code: the copy stays unregistered.
 */
public class CSoftReg {
	public String Fsoftsn = "";	//软件系列号
	public String Fregcode = "";	//注册号
	private final Context m_context;
	private String m_path;

	public CSoftReg(Context context) {
		m_context = context;
	}

	/** 记下注册文件，读出其中的注册号，取得系列号 */
	public void Create(String path) {
		m_path = path;
		try (FileInputStream in = new FileInputStream(path)) {
			byte[] buf = new byte[in.available()];
			Fregcode = new String(buf, 0, Math.max(in.read(buf), 0)).trim();
		} catch (IOException e) {
			Fregcode = "";
		}
		String id = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Fsoftsn = String.format("%010d", Math.abs((long) (id + Build.FINGERPRINT).hashCode()));
	}

	public boolean ChkNumA() {
		return false;
	}

	public boolean ChkNumB() {
		return false;
	}

	public boolean ChkNumC() {
		return false;
	}

	/** 把注册号写入注册文件 */
	public void WriteRegCode(String s) {
		try (FileOutputStream out = new FileOutputStream(m_path)) {
			out.write(s.getBytes());
		} catch (IOException e) {
			// 写不进去时不存，下次启动仍未注册
		}
	}
}
