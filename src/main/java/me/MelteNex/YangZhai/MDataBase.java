/*
 * Stores records in one flat file as fixed-length slots of D_LEN bytes, so a record's index is its
 * slot number and its byte offset is index*D_LEN. Create sets m_path and must run before any other
 * call. Most methods open the file, seek and close it again, while the batch calls keep one handle
 * open across several reads. Deleting only sets the del byte, so slots are never reused and counts
 * include deleted records. WriteData and ReadData handle the TDataStruct fields in one fixed
 * order, and each must mirror the other.
 */
package me.MelteNex.YangZhai;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MDataBase {
	/**
	 * Sum of the layout in WriteData: 4+1 for index and flag, 18+21 for name and class, 10+3 for
	 * dates and options, 6+8 for location, 1503+63+93 for text, 8 for two ints, 30+30 for the
	 * short tags, and 2+4+1+2 for the rest, giving 1807.
	 */
	private static final int D_LEN=1807;
	public static final String [] Fstyle={
			"yangZhai",
	};
	public String m_appPath;
	public String m_path;
	private TDataStruct m_data;
	private RandomAccessFile m_hFile;
	private byte [] m_buf;
	private int m_iTotal;

    public MDataBase() {
    	m_data=new TDataStruct();
    	m_hFile=null;
    	// Scratch buffer that holds the largest text slot, 501*3 = 1503 bytes, and is shared by
    	// both serializers.
    	m_buf=new byte[1510];
	}

    /**
     * appPath is joined to the file name with no separator, so it must end with one. style indexes
     * Fstyle, whose only entry is at 0. An existing file is kept as it is.
     */
    public void Create(String appPath,byte style) {
    	m_appPath=appPath;
    	m_path=m_appPath;
    	m_path+=Fstyle[style];
    	m_path+=".dat";
		File file = new File(m_path);
		if (file.exists()) return; // 文件已存在
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_hFile.setLength(0);
			m_hFile.close();
		} catch (Exception e) {
		}
    }

    /**
     * Unlike the other Create, this one always truncates its file to empty.
     */
    public void Create(String appPath) {
    	m_appPath=appPath;
    	m_path=m_appPath;
    	m_path+="bk1234.dat";
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_hFile.setLength(0);
			m_hFile.close();
		} catch (Exception e) {
		}
    }

    // 添加一条记录，返回数据索引，-1为出错
    public int AddData(TDataStruct data) {
        long size;
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
	        size=m_hFile.length();
	        // The index is the number of slots already in the file: a 3614-byte file gives index
	        // 2, written at offset 3614.
	        data.ind=(int) (size/D_LEN);
	        data.del=0;
	        m_hFile.seek(size);
	        WriteData(data);
	        m_hFile.close();
		} catch (Exception e) {
			data.ind=-1;
		}
        return(data.ind);
    }

    // 删除一个记录
    public void DelData(int index) {
    	int total;
    	long pos=index*D_LEN;
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			total=(int) (m_hFile.length()/D_LEN);
			if (index<0 || index>=total) {m_hFile.close();return;}
	        m_hFile.seek(pos);
	        // Reads the slot into m_data and writes it back, so only the del byte changes.
	        ReadData(m_data);
	        m_data.del=1;
	        m_hFile.seek(pos);
	        WriteData(m_data);
	        m_hFile.close();
		} catch (Exception e) {
		}
    }

    public boolean ReadData(int index,TDataStruct data) {
    	int total;
    	long pos=index*D_LEN;
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			total=(int) (m_hFile.length()/D_LEN);
			// Returns false both for an index out of range and for a slot marked deleted; in the
			// deleted case data is still filled in.
			if (index<0 || index>=total) {m_hFile.close();return(false);}
	        m_hFile.seek(pos);
	        ReadData(data);
	        m_hFile.close();
		} catch (Exception e) {
		}
	    return data.del==0;
    }

    /**
     * Opens the handle that stays open until BatchRead_End. Every other method here reassigns
     * m_hFile, so none should be called between the two. If opening fails, m_iTotal is -1 and
     * every BatchReadData call returns false.
     */
    public void BatchRead_Start() {
    	try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_iTotal=(int) (m_hFile.length()/D_LEN);
		} catch (Exception e) {
			m_iTotal=-1;
		}
    }

    public void BatchRead_End()
    {
		try {
			m_hFile.close();
		} catch (Exception e) {
		}
    }

    /**
     * Relies on the handle and the m_iTotal that BatchRead_Start set.
     */
    public boolean BatchReadData(long index,TDataStruct data) {
    	long pos=index*D_LEN;
    	if (index<0 || index>=m_iTotal) return(false);
		try {
	        m_hFile.seek(pos);
	        ReadData(data);
		} catch (Exception e) {
		}
        return data.del==0;
    }

    // 编辑指定索引的记录
    public void EditData(int index,TDataStruct data) {
    	long pos=index*D_LEN;
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
	        // There is no bounds check here: the record is written at index*D_LEN as given.
	        m_hFile.seek(pos);
	        WriteData(data);
	        m_hFile.close();
		} catch (Exception e) {
		}
    }
    
    // 返回当前记录总条数，-1表示文件访问失败
    public int GetRecordCount() {
    	int count;
        try {
        	m_hFile=new RandomAccessFile(m_path,"rw");
			// Deleted slots are counted too.
			count=(int) (m_hFile.length()/D_LEN);
			m_hFile.close();
		} catch (Exception e) {
			count=-1;
		}
        return(count);
    }

    public void DelAllFile() {
		try {
	    	File file = new File(m_path);
	    	file.delete();
		} catch (Exception e) {
		}
    }

    private void WriteData(TDataStruct data)
    {
    	try {
    		int i;
    		m_hFile.writeInt(data.ind);
    		m_hFile.writeByte(data.del);
    		// 人员姓名
    		for (i=0;i<18;i++) m_buf[i]=0;
    		// Each text field reserves three bytes per char (name: 6 chars, 18 bytes). The trimmed
    		// text is encoded with the platform charset and copied over a zeroed buffer, then the
    		// whole slot is written. Its encoded bytes must fit the slot, and the rest is zero
    		// padding.
    		i=String.valueOf(data.name,0,6).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.name,0,6).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 18);
    		// 所属分类
    		for (i=0;i<21;i++) m_buf[i]=0;
    		i=String.valueOf(data.className,0,7).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.className,0,7).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 21);
    		// 日期
    		m_hFile.writeShort(data.date[0]);
    		m_hFile.writeShort(data.date[1]);
    		m_hFile.writeShort(data.date[2]);
    		m_hFile.writeShort(data.date[3]);
    		m_hFile.writeShort(data.date[4]);
    		// 选项
    		m_hFile.writeBoolean(data.nlorgl);
    		m_hFile.writeBoolean(data.nlrun);
    		m_hFile.writeBoolean(data.sex);
    		// 地理信息
    		m_hFile.writeShort(data.sheng);
    		m_hFile.writeShort(data.shi);
    		m_hFile.writeShort(data.shiqu);
    		m_hFile.writeFloat(data.jingdu);
    		m_hFile.writeFloat(data.weidu);
    		// 标签
    		for (i=0;i<501*3;i++) m_buf[i]=0;
    		i=String.valueOf(data.tagText,0,501).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.tagText,0,501).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 501*3);
    		// 大事
    		for (i=0;i<63;i++) m_buf[i]=0;
    		i=String.valueOf(data.event,0,21).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.event,0,21).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 63);
    		for (i=0;i<93;i++) m_buf[i]=0;
    		i=String.valueOf(data.diname,0,31).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.diname,0,31).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 93);
    		m_hFile.writeInt(data.tagL1);
    		m_hFile.writeInt(data.tagL2);
    		for (i=0;i<30;i++) m_buf[i]=0;
    		i=String.valueOf(data.tagCh1,0,10).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.tagCh1,0,10).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 30);
    		for (i=0;i<30;i++) m_buf[i]=0;
    		i=String.valueOf(data.tagCh2,0,10).trim().getBytes().length;
    		System.arraycopy(String.valueOf(data.tagCh2,0,10).trim().getBytes(), 0, m_buf, 0, i);
    		m_hFile.write(m_buf, 0, 30);
    		// 朝向
    		m_hFile.writeByte(data.zuoShan);
    		m_hFile.writeByte(data.men);
    		m_hFile.writeFloat(data.ztd);
    		m_hFile.writeBoolean(data.xia_ti);
    		// 建年
    		m_hFile.writeShort(data.jianNian);
    	} catch (IOException e) {
			e.printStackTrace();
			// The caller's catch then sees the failure, so AddData returns -1.
			throw new RuntimeException(e);
		}
    }

    private void ReadData(TDataStruct data) {
    	try {
    		int i;
    		String s;
    		data.ind=m_hFile.readInt();
    		data.del=m_hFile.readByte();
    		// 人员姓名
    		for (i=0;i<6;i++) data.name[i]=0;
    		m_hFile.read(m_buf, 0, 18);
    		// trim strips the zero padding; spaces at either end were already dropped when the
    		// record was written.
    		s=new String(m_buf,0,18).trim();
    		s.getChars(0, s.length(), data.name, 0);
    		// 所属分类
    		for (i=0;i<7;i++) data.className[i]=0;
    		m_hFile.read(m_buf, 0, 21);
    		s=new String(m_buf,0,21).trim();
    		s.getChars(0, s.length(), data.className, 0);
    		// 日期
    		data.date[0]=m_hFile.readShort();
    		data.date[1]=m_hFile.readShort();
    		data.date[2]=m_hFile.readShort();
    		data.date[3]=m_hFile.readShort();
    		data.date[4]=m_hFile.readShort();
    		// 选项
    		data.nlorgl=m_hFile.readBoolean();
    		data.nlrun=m_hFile.readBoolean();
    		data.sex=m_hFile.readBoolean();
    		// 地理信息
    		data.sheng=m_hFile.readShort();
    		data.shi=m_hFile.readShort();
    		data.shiqu=m_hFile.readShort();
    		data.jingdu=m_hFile.readFloat();
    		data.weidu=m_hFile.readFloat();
    		// 标签
    		for (i=0;i<501;i++) data.tagText[i]=0;
    		m_hFile.read(m_buf, 0, 501*3);
    		s=new String(m_buf,0,501*3).trim();
    		s.getChars(0, s.length(), data.tagText, 0);
    		// 大事
    		for (i=0;i<21;i++) data.event[i]=0;
    		m_hFile.read(m_buf, 0, 63);
    		s=new String(m_buf,0,63).trim();
    		s.getChars(0, s.length(), data.event, 0);
    		for (i=0;i<31;i++) data.diname[i]=0;
    		m_hFile.read(m_buf, 0, 93);
    		s=new String(m_buf,0,93).trim();
    		s.getChars(0, s.length(), data.diname, 0);
    		data.tagL1=m_hFile.readInt();
    		data.tagL2=m_hFile.readInt();
    		for (i=0;i<10;i++) data.tagCh1[i]=0;
    		m_hFile.read(m_buf, 0, 30);
    		s=new String(m_buf,0,30).trim();
    		s.getChars(0, s.length(), data.tagCh1, 0);
    		for (i=0;i<10;i++) data.tagCh2[i]=0;
    		m_hFile.read(m_buf, 0, 30);
    		s=new String(m_buf,0,30).trim();
    		s.getChars(0, s.length(), data.tagCh2, 0);
    		// 朝向
    		data.zuoShan=m_hFile.readByte();
    		data.men=m_hFile.readByte();
    		data.ztd=m_hFile.readFloat();
    		data.xia_ti=m_hFile.readBoolean();
    		// 建年
    		data.jianNian=m_hFile.readShort();
    	} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
