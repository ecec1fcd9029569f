/*
 * Stores house case records in an SQLite database opened through an MSqliteBase helper. Each
 * record is flattened into sixteen string columns of table case_data, and table case_extra holds
 * the last assigned id, a space-separated class list and a base type marker. Methods without the
 * Batch_ prefix open and close the database themselves, while Batch_ methods use the handle left
 * open by Batch_Start and leave closing to Batch_End. m_iId is the running primary key: Create
 * loads it, each add increments it and writes it back, and reads, searches and sweeps loop over
 * ids 1..m_iId, skipping ids whose row is gone. Other methods copy the database file to or from
 * external storage, import records from other database files, and compact the database into a
 * fresh file, reporting problems through g_sInfo and return values.
 */
package me.MelteNex.YangZhai;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class MRecordBase
{
    /**
     * File name used at the external storage root by both ExportDataFile and ImportDataFile, so an
     * exported file can be imported back under the same name.
     */
    public final static String App_DataFileName="玄奥阳宅风水.db";
    /**
     * Only appears inside the success message of ExportDbFile; the folder actually written to is
     * the path the caller passes in.
     */
    public final static String StrExportTxt_Name="玄奥导出文件";
    public final static String StrImportTxt_Name="玄奥导入文件";

    /**
     * SearchData and FuzzySearch stop scanning ids as soon as this many matches are collected, so
     * later matching ids are not returned.
     */
    private final int MaxSearch=5000;       // 搜索结果的最大个数

    /**
     * Created once per instance; every OpenBase call asks it again for a writable database.
     */
    public MSqliteBase m_base=null;
    /**
     * Valid between OpenBase or Batch_Start and the matching close; Batch_ methods use it without
     * checking, so they must run inside a Batch_Start/Batch_End pair.
     */
    public SQLiteDatabase m_db=null;
    /**
     * Last error or status text; successful operations mostly don't reset it, so it can still hold
     * an older message.
     */
    public String g_sInfo="";

    /**
     * The storage path is captured once in the constructor and is empty when external storage was
     * not mounted at that moment.
     */
    private String m_sDbPath,m_sStoragePath;
    private Context m_context;
    /**
     * Highest id assigned so far; it doubles as the record count and as the upper bound of every
     * id loop, so deleted ids inside that range simply fail to read.
     */
    private int m_iId;
    /**
     * Directory holding the database; the old .dat file for conversion and the temporary sweep
     * file are looked up here.
     */
    private String m_sDbDir;
    /**
     * Set once by the constructor; when false OpenBase refuses on every call, so a failed
     * construction leaves the instance unusable.
     */
    private boolean m_bBaseValid;

    //////////////////////////////////////////////////////////////////////////////////////

    public MRecordBase( String sDbPath, Context context )
    {
        m_sDbPath=sDbPath;
        m_context=context;
        m_sStoragePath=StoragePath();
        m_iId=0;
        // Computed before the empty-path check, so an empty path leaves m_sDbDir null.
        m_sDbDir=new File(sDbPath).getParent();
        if( sDbPath.length()!=0 ) {
            try {
                // Opening and at once closing the database proves it can be opened; only
                // SQLException marks the instance invalid, other exception types reach the caller.
                m_base = new MSqliteBase(context, sDbPath, null, MSqliteBase.VersionCode );
                m_db= m_base.getWritableDatabase();
                m_db.close();
                m_bBaseValid = true;
            } catch (SQLException exception) {
                m_bBaseValid = false;
            }
        }
        else
            m_bBaseValid=false;
        if( !m_bBaseValid )
            g_sInfo="无法打开数据库！";
    }
    /**
     * Returns true only for a valid instance whose helper handed back a writable database; an
     * SQLiteException is swallowed and reported through g_sInfo.
     */
    private boolean OpenBase()
    {
        boolean bResult=false;
        if( m_bBaseValid ) {
            try {
                m_db = m_base.getWritableDatabase();
                bResult = true;
            }
            catch(SQLiteException e) {
            }
        }
        if( !bResult )
            g_sInfo="无法打开数据库！";
        return bResult;
    }
    /**
     * Closes only an open handle, so calling it twice, or before any open, does nothing.
     */
    public void CloseBase()
    {
        if( (m_db!=null)&&(m_db.isOpen()) )
            m_db.close();
    }

    // 读取主键id，可选转换旧版数据。返回 0 成功，-1 失败，
    public int Create( boolean bConvertOld )
    {
        int iId;
        int iRet=-1;
        // -1 means the database could not be opened or case_extra had no usable id; m_iId then
        // stays at its previous value.
        iId=ReadPrimaryId();
        if( iId!=-1 ) {
            m_iId=iId;
            iRet=0;
        }
        // Conversion runs only after the id is loaded because Batch_AddData numbers new rows from
        // m_iId; its result replaces iRet, so Create can also return 1 when records were
        // converted.
        if( (iRet==0)&&(bConvertOld) ) {
            iRet=Convert_Old();
        }
        return iRet;
    }
    // 从旧的 信息结构转换到 RecordData
    private int Convert_Old()
    {
        // The old data file sits in the database directory and is named from MDataBase.Fstyle[0]
        // with a .dat suffix; without it there is nothing to convert and 0 is returned.
        String sFilename=String.format("%s/%s.dat",m_sDbDir,MDataBase.Fstyle[0]);
        File nf=new File(sFilename);
        if( !nf.exists() )
            return 0;
        int i,m,iCount,iResult;
        String ns,ds;
        iResult=0;
        // Returning here leaves the old file in place, so a later call can still convert it.
        if( !Batch_Start() )
            return 0;
        StringBuffer sb=new StringBuffer();
        ArrayList<String> vs=new ArrayList<>();
        MDataBase dt=new MDataBase();
        TDataStruct Case=new TDataStruct();
        TRecordData Line=new TRecordData();
        dt.Create(m_sDbDir+"/",(byte)0);
        iCount=dt.GetRecordCount();
        vs.clear();
        dt.BatchRead_Start();
        // The loop runs up to iCount inclusive; indexes for which BatchReadData fails are skipped.
        for( i=0; i<=iCount; i++ ) {
            if( dt.BatchReadData(i,Case) ) {
                // 转换到 RecordData
                for( int j=0; j<5; j++ )
                    Line.house.date[j]=Case.date[j];
                Line.house.nlorgl=Case.nlorgl;
                Line.house.nlrun=Case.nlrun;
                Line.house.sex=Case.sex;
                // The old province number shifts down by one modulo 35: old 1 becomes 0, old 5
                // becomes 4, and old 0 wraps to 34.
                Line.house.sheng=(short)((Case.sheng-1+35)%35);
                Line.house.shi=Case.shi;
                Line.house.jingdu=Case.jingdu;
                Line.house.weidu=Case.weidu;
                Line.house.iStyle=0;
                Line.house.jianNian=Case.jianNian;
                Line.house.zuoShan=Case.zuoShan;
                Line.house.men=Case.men;
                Line.house.ztd=Case.ztd;
                // The 0 here is overwritten by Batch_AddData, which assigns m_iId+1.
                Line.iId=0;
                Line.sClass=String.valueOf(Case.className).trim();
                // Same default remark name that StringsToData uses when field 10 is empty.
                Line.sRemarkName="n";
                ns=String.valueOf(Case.name).trim();
                // The name is trimmed, stripped of forbidden characters and spaces, and cut to 10
                // characters before being copied into the zeroed fixed-size array.
                ns=CorrectStr(ns,10);
                Global.ZeroCharArray(Line.house.name);
                Global.StrCpy(Line.house.name, ns.toCharArray(),ns.length());
                ds=String.valueOf(Case.diname);
                ds=ds.trim();
                ds=CorrectStr(ds,150);
                Global.ZeroCharArray(Line.house.diname);
                Global.StrCpy(Line.house.diname, ds.toCharArray(),ds.length());
                Line.sClass = CorrectStr(Line.sClass, 10);
                ns=String.valueOf(Case.tagText).trim();
                // An empty old remark gets a default prompt text; the loop below deletes one
                // single quote per pass until none remain, e.g. "a'b'c" becomes "abc".
                if( ns.length()==0 )
                    ns="写上你的评语：";
                sb.setLength(0);
                sb.append(ns);
                // 去掉所有的单引号
                do {
                    m = sb.indexOf("'");
                    if (m >= 0)
                        sb.delete(m, m + 1);
                } while (m >= 0);
                Line.sRemark=sb.toString();
                // 默认 地址信息
                for( int j=0;j<5;j++)
                    Line.iAddress[j]=-1;
                // 加到列表
                if( vs.indexOf(Line.sClass)<0 )
                    vs.add(Line.sClass);
                if( Batch_AddData(Line)!=-1 )
                    iResult++;
            }
        }
        dt.BatchRead_End();
        // The batch is closed before SaveClass, which opens and closes the database on its own.
        Batch_End();
        // 把默认的类别加到列表
        for( i=0;i<MSqliteBase.Class_Count;i++ ) {
            ns = MSqliteBase.Default_Class[i];
            int j=vs.indexOf(ns);
            if( j<0 )
                vs.add(ns);
        }
        SaveClass(vs);
        // With at least one record converted the count goes to g_sInfo and the return becomes 1;
        // with none it stays 0.
        if( iResult>0 ) {
            ns=String.format("已经把旧版数据库转换到新版，共转换 %d 个案例！",iResult);
            g_sInfo=ns;
            iResult=1;
        }
        // 转换完毕删除 旧的数据文件。
        nf.delete();
        return iResult;
    }
    /**
     * Removes every occurrence of the ten listed characters and of spaces, then cuts the rest to
     * MaxLen characters, with 0 meaning no limit; for example "a/b c" with MaxLen 2 gives "abc"
     * and then "ab". Only input that is already empty gets the one-character placeholder; input
     * made only of removed characters comes back empty.
     */
    private String CorrectStr( String ss,int MaxLen )
    {
        String sn;
        String[]iss={"\"","*","<",">","?","\\","/","|",":","'"};  // 不允许的字符
        ArrayList<String> vs=new ArrayList<>();
        StringBuffer sb=new StringBuffer();
        int i,j;
        if( ss.length()==0 )
            return "甲";
        // Ten forbidden strings are copied, then a space is added as the eleventh, so spaces are
        // removed too.
        for( i=0; i<10; i++ ) {
            sn=iss[i];
            vs.add(sn);
        }
        sn=" ";
        vs.add(sn);
        sb.setLength(0);
        sb.append(ss);
        boolean bModify=true;
        // Each pass deletes at most one occurrence of each string; passes repeat until one deletes
        // nothing, which removes every occurrence.
        while( bModify ) {
            bModify=false;
            for( i=0; i<vs.size(); i++ ) {
                j=sb.indexOf(vs.get(i));
                if( j>=0 ) {
                    sb.delete(j, j + vs.get(i).length());
                    bModify=true;
                }
            }
        }
        if( MaxLen!=0 ) {
            while( sb.length()>MaxLen )
                sb.delete(sb.length()-1,sb.length());
        }
        ss=sb.toString();
        return ss;
    }
    // 在 extra 表里面读取 主键id字段
    private int ReadPrimaryId()
    {
        Cursor cursor;
        String ds;
        int iId=-1;
        if( !OpenBase() )
            return -1;
        // case_extra is read as a single row; only the first row's primaryId is used.
        ds="select primaryId from case_extra";
        cursor=m_db.rawQuery(ds,null);
        if( cursor.getCount()==0 ) {
            g_sInfo="无法读取额外表的主键id！";
            iId=-1;
        } else {
            cursor.moveToNext();
            ds=cursor.getString(cursor.getColumnIndex("primaryId"));
            // A value that doesn't parse becomes -1 and is treated by Create as a failure.
            iId= Global.StrToIntDef(ds,-1);
        }
        cursor.close();
        CloseBase();
        return iId;
    }
    /**
     * Writes the sixteen column values in the order of MSqliteBase.Field_Name; StringsToData reads
     * them back by position, so both must change together. Multi-value fields are joined with
     * single spaces.
     */
    private void DataToStrings( TRecordData Line,ArrayList<String> vs )
    {
        String dsn,dss,dsd;
        TZhaiData Case;
        vs.clear();
        Case=Line.house;
        dsn=String.format("%d",Line.iId);
        vs.add(dsn);   // 0 id
        dsn=new String(Case.name).trim();
        vs.add(dsn);   // 1 name
        dsn=String.format("%d",Case.sex?1:0);
        vs.add(dsn);   // 2 sex
        dsn=String.format("%s",Line.sClass);
        vs.add(dsn);   // 3 class
        dsn=String.format("%d",Case.date[0]);
        vs.add(dsn);   // 4 year
        dss="";
        // Month, day, hour and minute share one field, e.g. 3, 15, 8 and 30 give "3 15 8 30".
        for( int i=1; i<5; i++ ) {
            dsn = String.format("%d", Case.date[i]);
            dss+=dsn;
            if( i<4 )
                dss+=" ";
        }
        vs.add(dss);           // 5 month day hour minute
        dss=Case.nlorgl?"1":"0";
        dss+=" ";
        dss+=Case.nlrun?"1":"0";
        vs.add(dss);    // 6 nl_org nl_run
        // The first -1 ends the address list; e.g. sheng 4, shi 2 and addresses 7, 12, -1 give "4
        // 2 7 12".
        dss=String.format("%d%s%d",Case.sheng," ",Case.shi);
        for( int i=0; i<5; i++ ) {
            if( Line.iAddress[i]==-1 )
                break;
            dsd=String.format("%s%d"," ",Line.iAddress[i]);
            dss+=dsd;
        }
        vs.add(dss);    // 7 sheng shi address address...
        dsn=new String(Case.diname).trim();
        vs.add(dsn);    // 8 地名大致位置
        // jingdu and weidu with six decimals followed by a constant 8, e.g. "120.000000 30.000000
        // 8"; StringsToData reads only the first two values.
        dss=String.format("%1.6f%s%1.6f",Case.jingdu," ",Case.weidu);
        dsd=String.format("%s%d"," ",8);
        dss+=dsd;
        vs.add(dss);    // 9 jing_du wei_du 8
        dsn=String.format("%s",Line.sRemarkName);
        vs.add(dsn);    // 10 自起名称
        // Fields 11 and 12 are always written as a single space.
        dss=" ";
        vs.add(dss);    // 11
        dss=" ";
        vs.add(dss);    // 12
        dss=String.format("%d%s%d",Case.iStyle," ",Case.xia_ti?1:0);    //iStyle  xia_ti
        vs.add(dss);    // 13 iStyle xia_ti
        // e.g. jianNian 2020, zuoShan 3, men 5 and ztd 1.5 give "2020 3 5 1.50000".
        dss=String.format("%d%s%d%s",Case.jianNian," ",Case.zuoShan," ");
        dsd=String.format("%d%s%3.5f",Case.men, " ", Case.ztd);
        dss+=dsd;
        vs.add(dss);    // 14 建年 坐山 门 ztd
        dsn=String.format("%s",Line.sRemark);
        vs.add(dsn);    // 15 Remark
    }
    /**
     * 添加到数据库。
     *
     */
    public int AddData( TRecordData Line )
    {
        ArrayList<String> vs=new ArrayList<>();
        ContentValues values = new ContentValues();
        long iResult;
        if( !OpenBase() )
            return -1;
        // The id is set before conversion so it lands in column 0; m_iId advances only after the
        // insert succeeds.
        Line.iId = m_iId+1;
        DataToStrings(Line,vs);
        values.clear();
        // All sixteen values, id included, are stored, so the row id equals the running counter.
        for( int i=0; i<vs.size(); i++ ) {
            values.put(MSqliteBase.Field_Name[i], vs.get(i));
        }
        iResult=m_db.insert("case_data",null, values);
        if( iResult==-1 ) {
            g_sInfo="无法保存案例！";
            CloseBase();
            return -1;
        }
        m_iId=Line.iId;
        values.clear();
        values.put("primaryId", String.format("%d",m_iId));
        // The update has no where clause and so writes the new id to every case_extra row; if no
        // row is updated, -1 is returned although the case row is already inserted and m_iId
        // already advanced.
        iResult=m_db.update("case_extra",values,null,null);
        CloseBase();
        if( iResult<=0 ) {
            g_sInfo="无法更新主键id！";
            return -1;
        }
        return m_iId;
    }
    /**
     * Same steps as AddData, but it uses m_db as left open by Batch_Start and never closes it; the
     * return is the new id or -1.
     */
    public int Batch_AddData( TRecordData Line )
    {
        ArrayList<String> vs=new ArrayList<>();
        ContentValues values = new ContentValues();
        long iResult;
        Line.iId = m_iId+1;
        DataToStrings(Line,vs);
        values.clear();
        for( int i=0; i<vs.size(); i++ ) {
            values.put(MSqliteBase.Field_Name[i], vs.get(i));
        }
        iResult=m_db.insert("case_data",null, values);
        if( iResult==-1 ) {
            g_sInfo="无法保存案例！";
            return -1;
        }
        m_iId=Line.iId;
        values.clear();
        values.put("primaryId", String.format("%d",m_iId));
        iResult=m_db.update("case_extra",values,null,null);
        if( iResult<=0 ) {
            g_sInfo="无法更新主键id！";
            return -1;
        }
        return m_iId;
    }

    /**
     * Rewrites columns 1 to 15 of row iId; starting at 1 keeps the id column unchanged, so
     * Line.iId is ignored.
     */
    public boolean EditData( int iId,TRecordData Line )
    {
        ArrayList<String> vs=new ArrayList<>();
        ContentValues values = new ContentValues();
        int iResult;
        if( !OpenBase() )
            return false;
        DataToStrings(Line,vs);
        values.clear();
        for( int i=1; i<vs.size(); i++ ) {
            values.put(MSqliteBase.Field_Name[i], vs.get(i));
        }
        String s;
        s=String.format("%s = %d","id",iId);
        // The update returns the number of rows changed; 0 means no row has that id.
        iResult=m_db.update("case_data",values,s,null);
        CloseBase();
        if( iResult<=0 ) {
            g_sInfo="无法修改案例！";
            return false;
        }
        return true;
    }
    /**
     * Batch form of EditData: it needs m_db opened by Batch_Start and leaves it open.
     */
    public boolean Batch_EditData( int iId,TRecordData Line )
    {
        ArrayList<String> vs=new ArrayList<>();
        ContentValues values = new ContentValues();
        int iResult;
        DataToStrings(Line,vs);
        values.clear();
        for( int i=1; i<vs.size(); i++ ) {
            values.put(MSqliteBase.Field_Name[i], vs.get(i));
        }
        String s;
        s=String.format("%s = %d","id",iId);
        iResult=m_db.update("case_data",values,s,null);
        if( iResult<=0 ) {
            g_sInfo="无法修改案例！";
            return false;
        }
        return true;
    }

    /**
     * Deletes row iId but leaves m_iId unchanged, so the gap stays until SweepDataFile renumbers;
     * loops over ids skip it because the read fails.
     */
    public boolean DelData( int iId )
    {
        if( !OpenBase() )
            return false;
        String s;
        int  iResult;
        s=String.format("%s = %d","id", iId);
        iResult=m_db.delete("case_data",s,null);
        CloseBase();
        if( iResult<=0 ) {
            g_sInfo="无法删除案例！";
            return false;
        }
        return true;
    }
    /**
     * Batch form of DelData, using the handle opened by Batch_Start.
     */
    public boolean Batch_DelData( int iId )
    {
        String s;
        int  iResult;
        s=String.format("%s = %d","id", iId);
        iResult=m_db.delete("case_data",s,null);
        if( iResult<=0 ) {
            g_sInfo = "无法删除案例！";
            return false;
        }
        return true;
    }
    /**
     * Splits on single spaces into vs, e.g. "3 15 8 30" gives four items. Splitting stops at a
     * space at the start of the remainder, so "a  b" gives "a" and " b", and a lone " " comes back
     * as one item.
     */
    private void SplitString( String ss,ArrayList<String> vs )
    {
        String sn;
        int m;
        vs.clear();
        do {
            m=ss.indexOf(" ");
            if( m>0 ) {
                sn = ss.substring(0, m);
                vs.add(sn);
                sn = ss.substring(m + 1, ss.length());
                ss = sn;
            }
        } while( m>0 );
        if( ss.length()>0 )
            vs.add(ss);
    }
    /**
     * Reverses DataToStrings: vs must hold at least sixteen items in column order, and each empty
     * field falls back to a default.
     */
    private void StringsToData( ArrayList<String> vs,TRecordData Line )
    {
        String ds;
        ArrayList<String> vs2=new ArrayList<>();
        TZhaiData pCase;
        int m,i,j,k;
        pCase=Line.house;
        ds=vs.get(0);
        if( ds.length()>0 ) {
            // An id that doesn't parse becomes 0.
            i=Global.StrToIntDef(ds, 0);
            Line.iId=i;
        } else
            Line.iId=0;
        ds=vs.get(1);
        Global.ZeroCharArray(pCase.name);
        if( ds.length()>0 ) {
            Global.StrCpy(pCase.name, ds.toCharArray(), ds.length());
        }
        ds=vs.get(2);
        if( ds.length()>0 ) {
            // sex is true unless the field parses to a number other than 1; empty or unparseable
            // text gives true.
            i= Global.StrToIntDef(ds,1);
            if( i==1 )
                pCase.sex=true;
            else
                pCase.sex=false;
        } else
            pCase.sex=true;
        ds=vs.get(3);
        if( ds.length()>0 ) {
            Line.sClass=ds;
        } else
            Line.sClass="临时保存";
        ds=vs.get(4);
        if( ds.length()>0 )
            pCase.date[0]=(short)Global.StrToIntDef(ds,1900);
        else
            pCase.date[0]=1900;
        ds=vs.get(5);
        // Month, day, hour and minute default to 1, so "3 15" leaves hour and minute at 1; items
        // after the fourth are ignored.
        for( i=1;i<5;i++ )
            pCase.date[i]=1;
        if( ds.length()>0 ) {
            SplitString(ds,vs2);
            k=1;
            for( j=0;j<vs2.size();j++ ) {
                if( j<4 ) {
                    pCase.date[k]=(short)Global.StrToIntDef(vs2.get(j),1);
                    k++;
                }
            }
        }
        ds=vs.get(6);   // nlorgl and nlrun
        // The first item sets nlorgl and the second sets nlrun, each true only when it equals 1;
        // an empty field makes both false.
        if( ds.length()>0 ) {
            SplitString(ds,vs2);
            i=Global.StrToIntDef(vs2.get(0),1);
            j=Global.StrToIntDef(vs2.get(1),1);
            if( i==1 )
                pCase.nlorgl=true;
            else
                pCase.nlorgl=false;
            if( j==1 )
                pCase.nlrun=true;
            else
                pCase.nlrun=false;
        } else {
            pCase.nlorgl=false;
            pCase.nlrun=false;
        }
        ds=vs.get(7);   // sheng shi and address...
        pCase.sheng=0;
        pCase.shi=0;
        for(i=0;i<5;i++)
            Line.iAddress[i]=-1;
        // Items from the third on fill iAddress, at most five, and unfilled slots stay -1; e.g. "4
        // 2 7 12" gives sheng 4, shi 2 and addresses 7, 12, -1, -1, -1.
        if( ds.length()>0 ) {
            SplitString(ds, vs2);
            i = Global.StrToIntDef(vs2.get(0), 0);
            j = Global.StrToIntDef(vs2.get(1), 0);
            pCase.sheng = (short) i;
            pCase.shi = (short) j;
            k = 2;
            for( j = 0; j < vs2.size(); j++ ) {
                if( j >= 5 )
                    break;
                if( k >= vs2.size() )
                    break;
                i = Global.StrToIntDef(vs2.get(k), -1);
                Line.iAddress[j] = i;
                k++;
            }
        }
        ds=vs.get(8);   // 地名大致位置
        Global.ZeroCharArray(pCase.diname);
        if( ds.length()>0 ) {
            Global.StrCpy(pCase.diname, ds.toCharArray(),ds.length());
        }
        ds=vs.get(9);   // jing_du wei_du
        // jingdu and weidu default to 120 and 30 when missing or unparseable; the trailing 8
        // written by DataToStrings is not read.
        if( ds.length()>0 ) {
            SplitString(ds, vs2);
            pCase.jingdu = Global.StrToFloatDef(vs2.get(0), 120F);
            pCase.weidu = Global.StrToFloatDef(vs2.get(1), 30F);
        } else {
            pCase.jingdu = 120F;
            pCase.weidu = 30F;
        }
        ds=vs.get(10);
        if( ds.length()>0 ) {
            Line.sRemarkName=ds;
        } else
            Line.sRemarkName="n";
        ds=vs.get(11);
        m=ds.trim().length();
        ds=vs.get(12);
        m=ds.length();
        ds=vs.get(13);
        if( ds.length()>0 ) {
            SplitString(ds,vs2);
            m=Global.StrToIntDef(vs2.get(0),0);
            pCase.iStyle=(byte)m;
            // style 1 和 4 都按 1 处理，其它按 0
            if( (pCase.iStyle!=1)&&(pCase.iStyle!=4) )
                pCase.iStyle=0;
            else
                pCase.iStyle=1;
            // xia_ti is true unless the second item parses to something other than 1; an empty
            // field also gives style 0 and xia_ti true.
            m= Global.StrToIntDef(vs2.get(1),1);
            if( m==1 )
                pCase.xia_ti=true;
            else
                pCase.xia_ti=false;
        } else {
            pCase.iStyle=0;
            pCase.xia_ti=true;
        }
        ds=vs.get(14);  // 建年 坐山 门 ztd
        // e.g. "2020 3 5 1.50000" gives jianNian 2020, zuoShan 3, men 5 and ztd 1.5; an empty
        // field gives 2024, 0, 0 and 0.
        if( ds.length()>0 ) {
            SplitString(ds,vs2);
            pCase.jianNian=(short)Global.StrToIntDef(vs2.get(0),2024);
            pCase.zuoShan=(byte)Global.StrToIntDef(vs2.get(1),0);
            pCase.men=(byte)Global.StrToIntDef(vs2.get(2),0);
            pCase.ztd=Global.StrToFloatDef(vs2.get(3),0);
        } else {
            pCase.jianNian=2024;
            pCase.zuoShan=0;
            pCase.men=0;
            pCase.ztd=0;
        }
        ds=vs.get(15);
        // An empty remark gets a default prompt text.
        if( ds.length()>0 ) {
            Line.sRemark=ds;
        } else {
            Line.sRemark="输入自己的评语：";
        }
    }

    /**
     * Opens m_db and keeps it open for Batch_ calls. Non-batch methods reassign and close m_db, so
     * callers such as Convert_Old and Import_DbRecord run them before Batch_Start or after
     * Batch_End.
     */
    public boolean Batch_Start()
    {
        return OpenBase();
    }
    public void Batch_End()
    {
        CloseBase();
    }
    /**
     *
     * Brief: 读取数据库的某条数据。
     *
     * @param iId			数据的序号，这是数据库索引。从 1 开始
     * @param Line          输入输出数据
     * @return      是否读取成功
     *
     */
    public boolean Batch_ReadData( int iId,TRecordData Line )
    {
        Cursor cursor;
        String ds;
        int i;
        ArrayList<String> vs=new ArrayList<>();
        // The id is formatted as an integer into the query, so no quoting is involved.
        ds=String.format("select * from case_data where id=%d",iId);
        cursor=m_db.rawQuery(ds,null);
        // No row means the id was deleted or never used; callers that loop over ids just skip it.
        if( cursor.getCount()==0 ){
            g_sInfo="找不到这个案例！";
            cursor.close();
            return false;
        }
        // Only the first row is converted, because the loop returns on its first pass.
        while (cursor.moveToNext()) {
            vs.clear();
            // Columns are fetched by name for Field_Count fields; StringsToData needs at least
            // sixteen.
            for( i=0; i<MSqliteBase.Field_Count; i++ ) {
                ds=cursor.getString(cursor.getColumnIndex(MSqliteBase.Field_Name[i]));
                vs.add(ds);
            }
            StringsToData(vs,Line);
            cursor.close();
            return true;
        }
        g_sInfo="找不到这个案例！";
        cursor.close();
        return false;
    }
    /**
     * Brief: 读取数据库的某条数据。基本和 Batch_ReadData 一样。但是没有 batch，会调用 open 和 close。
     *
     * @param iId			数据的序号，这是数据库索引。从 1 开始
     * @param Line          输入输出数据
     * @return      是否读取成功
     *
     */
    public boolean ReadData( int iId,TRecordData Line )
    {
        Cursor cursor;
        String ds;
        int i;
        ArrayList<String> vs=new ArrayList<>();
        // Same steps as Batch_ReadData, but the database is opened here and closed on every return
        // path.
        if( !OpenBase() )
            return false;
        ds=String.format("select * from case_data where id=%d",iId);
        cursor=m_db.rawQuery(ds,null);
        if( cursor.getCount()==0 ){
            g_sInfo="找不到这个案例！";
            cursor.close();
            CloseBase();
            return false;
        }
        while (cursor.moveToNext()) {
            vs.clear();
            for( i=0; i<MSqliteBase.Field_Count; i++ ) {
                ds=cursor.getString(cursor.getColumnIndex(MSqliteBase.Field_Name[i]));
                vs.add(ds);
            }
            StringsToData(vs,Line);
            cursor.close();
            CloseBase();
            return true;
        }
        g_sInfo="找不到这个案例！";
        cursor.close();
        CloseBase();
        return false;
    }

    // 案例类库。
    public boolean ReadClass( ArrayList<String> vs )
    {
        Cursor cursor;
        String ds;
        if( !OpenBase() )
            return false;
        // The class list is a single space-separated string in the first case_extra row.
        ds="select className from case_extra;";
        cursor=m_db.rawQuery(ds,null);
        if( cursor.getCount()==0 ){
            g_sInfo="读取不到案例类别！";
            cursor.close();
            CloseBase();
            return false;
        }
        while (cursor.moveToNext()) {
            ds=cursor.getString(cursor.getColumnIndex("className"));
            // SplitString clears vs before filling it, so a class name containing a space would
            // come back as two names; Convert_Old strips spaces from class names for that reason.
            SplitString(ds,vs);
            cursor.close();
            CloseBase();
            return true;
        }
        cursor.close();
        CloseBase();
        return true;
    }
    /**
     * Joins vs with single spaces, e.g. A, B and C become "A B C", and writes the result to every
     * case_extra row, replacing the whole stored list.
     */
    public boolean SaveClass( ArrayList<String> vs )
    {
        // 先列成一个列表，以空格分割
        String dss,ds;
        ContentValues values = new ContentValues();
        int iResult;
        dss="";
        if( !OpenBase() )
            return false;
        for( int i=0; i<vs.size(); i++ ) {
            ds=vs.get(i);
            dss+=ds;
            if( i<(vs.size()-1) )   // 最后一个后面不加空格
                dss+=" ";
        }
        values.clear();
        values.put("className",dss);
        iResult=m_db.update("case_extra",values,null,null);
        CloseBase();
        if( iResult<=0 ) {
            g_sInfo="无法更新案例类别！";
            return false;
        }
        return true;
    }
    /**
     * Returns true without writing when sClass is already listed; otherwise appends it and saves
     * the whole list.
     */
    public boolean AddClass( String sClass )
    {
        ArrayList<String> vs=new ArrayList<>();
        int m;
        ReadClass(vs);
        m=vs.indexOf(sClass);
        if( m>=0 )
            return true;
        vs.add(sClass);
        return SaveClass(vs);
    }
    /**
     * Renames the class in place, keeping its position, and refuses when the old name is missing
     * or the new one already exists. Records in case_data keep their old class text, because only
     * the list is changed.
     */
    public boolean EditClass( String OldClass,String NewClass )
    {
        ArrayList<String> vs=new ArrayList<>();
        int m;
        ReadClass(vs);
        m=vs.indexOf(OldClass);
        if( m<0 ) {
            g_sInfo = "数据库没有这个：" + OldClass + " 类别，无法修改！";
            return false;
        }
        if( vs.indexOf(NewClass)>=0 ) {
            g_sInfo = "已经有这个类别名称，请另外起一个类名！";
            return false;
        }
        vs.set(m,NewClass);
        return SaveClass(vs);
    }

    /**
     * Returns the highest assigned id, not the number of existing rows, so deleted ids are still
     * counted.
     */
    public int GetRecordCount()
    {
        return m_iId;
    }

    // 案例数据文件的备份、还原功能：用文件复制来操作。
    // 拷贝文件
    private boolean CopyFile( String Src,String Dsc )
    {
        InputStream is=null;
        OutputStream os=null;
        int length;
        // Copies in 1024-byte chunks; any exception, including a missing source, closes whichever
        // stream was opened and returns false, which can leave a partial destination file.
        try {
            is=new FileInputStream(Src);
            os=new FileOutputStream(Dsc);
            byte[]buffer=new byte[1024];
            while( (length=is.read(buffer) )!=-1 ) {
                os.write(buffer, 0, length);
            }
            os.flush();
            os.close();
            is.close();
        }
        catch (Exception e) {
            try {
                if( is!=null ) is.close();
                if( os!=null ) os.close();
            } catch (IOException e1) {
            }
            return false;
        }
        return true;
    }
    // 存储卡 的路径
    private String StoragePath()
    {
        String ss;
        // Stays empty when storage isn't mounted; ExportDataFile and ImportDataFile then stop with
        // a message.
        String sResult="";
        if ( Environment.getExternalStorageState().equals ( Environment.MEDIA_MOUNTED ) ) {// 判断是否有SDCard
            ss = Environment.getExternalStorageDirectory().getPath();
            sResult=ss;
        }
        return sResult;
    }
    // 导出数据文件，保存到手机 存储卡 的根目录
    public boolean ExportDataFile()
    {
        String ss;
        boolean bResult=false;
        ss=m_sStoragePath;
        if( ss.length()==0 ) {
            g_sInfo="无法获取存储位置！";
            return false;
        }
        // The handle is closed first so nothing is written through m_db while the file is copied.
        CloseBase();
        String sFrom;
        sFrom=m_sDbPath;
        String sTo=ss+"/"+App_DataFileName;
        File delf=new File(sTo);
        if( delf.exists() ) // 如果已经存在该文件，则删除它
            delf.delete();
        if( CopyFile(sFrom,sTo) ) {
            bResult=true;
            ss="导出文件："+App_DataFileName+"，是备份的案例数据文件，已经保存到手机“内部存储(我的手机)”根目录下，可以还原到新的手机。也可以添加到电脑版玄奥阳宅风水。\n";
        }
        else
            ss="导出失败！";
        g_sInfo=ss;
        return bResult;
    }
    // 导入数据文件
    public boolean ImportDataFile()
    {
        String ss,sFrom,sTo;
        boolean bResult=false;
        ss=m_sStoragePath;
        if( ss.length()==0 ) {
            g_sInfo="无法获取存储位置！";
            return false;
        }
        // The live file is replaced underneath this instance, so the handle is closed first.
        CloseBase();
        sFrom=ss+"/"+App_DataFileName;
        sTo=m_sDbPath;
        File nf=new File(sFrom);
        if( !nf.exists() ) {
            g_sInfo=App_DataFileName+"，这个文件要先放在手机“内部存储(我的手机)”根目录下！";
            return false;
        }
        // The current database file is deleted before copying, so a failed copy leaves no database
        // at m_sDbPath; m_iId is not reloaded here, so Create has to run again to pick up the
        // imported id.
        File delim=new File(sTo);
        if( delim.exists() ) // 如果已经存在该文件，则删除它
            delim.delete();
        if( CopyFile(sFrom,sTo) ) {
            bResult=true;
            g_sInfo="成功还原案例数据文件！";
        }
        else
            g_sInfo="还原失败！";
        return bResult;
    }

    public boolean ExportDbFile( String pathname )
    {
        String ds,sFrom,sTo;
        short rq[]=new short[6];
        Global.GetNow(rq);
        boolean bResult=false;
        // The file name carries the time from Global.GetNow down to the second, so a second export
        // within the same second is refused below.
        ds=String.format("%s/玄奥阳宅风水_%d年%d月%d日%d时%d分%d秒.db",pathname,rq[0],rq[1],rq[2],rq[3],rq[4],rq[5]);
        File testf=new File(ds);
        if( testf.exists() ) {
            ds="当前时间的数据库文件已经存在，请稍后再导出！";
            g_sInfo=ds;
            return false;
        }
        CloseBase();
        sFrom=m_sDbPath;
        sTo=ds;
        if( CopyFile(sFrom,sTo) ) {
            bResult=true;
            ds="导出文件：" + sTo + "，是导出的案例数据文件，请到手机“内部存储(我的手机)/"+StrExportTxt_Name+"”里面找，可以添加到新的手机。也可以添加到电脑版玄奥阳宅风水。\n";
        }
        else
            ds="导出失败！";
        g_sInfo=ds;
        return bResult;
    }
    // 删除案例数据文件
    public void DelAllFile()
    {
        // Deletes only the database file; m_iId and any handle are left as they are, and errors
        // are ignored.
        try {
            File deldb=new File(m_sDbPath);
            deldb.delete();
        }
        catch (Exception e) {
        }
    }
    /**
     * True only when the first row's baseType equals sType exactly; a query or column failure is
     * caught and gives false instead of throwing.
     */
    public boolean CheckType( String sType )
    {
        Cursor cursor;
        String ds,sResult;
        if( !OpenBase() )
            return false;
        ds="select baseType from case_extra;";
        try {
            cursor=m_db.rawQuery(ds,null);
        } catch (Exception e) {
            CloseBase();
            return false;
        }
        if( cursor.getCount()==0 ){
            g_sInfo="读取不到类别！";
            cursor.close();
            CloseBase();
            return false;
        }
        sResult="";
        try {
            while (cursor.moveToNext()) {
                try {
                    sResult = cursor.getString(cursor.getColumnIndex("baseType"));
                    break;
                } catch (Exception e) {
                    cursor.close();
                    CloseBase();
                    return false;
                }
            }
        } catch (Exception e) {
            cursor.close();
            CloseBase();
            return false;
        }
        cursor.close();
        CloseBase();
        if( !sResult.equals(sType) )
            return false;
        return true;
    }
    /**
     * @param Dir 读取这个路径下面所有后缀是 db，并且是 阳宅风水的数据库，把案例添加到 当前案例库
     * @return 导入案例的个数：-1 失败
     */
    public int Import_DbRecord( String Dir )
    {
        int iCountCase=0;
        String ds,ds1;
        int n,ip;
        TRecordData Line=new TRecordData();
        ArrayList<String> vs2=new ArrayList<>();
        // The existing class list is loaded first so classes from imported records are appended to
        // it.
        if( !ReadClass(vs2) )
            return -1;
        if( !Batch_Start() )
            return -1;
        File nf=new File(Dir);
        // listFiles returns null for a path that is not a readable directory, which is treated as
        // an empty folder.
        File[]subFile=nf.listFiles();
        if( subFile==null )
            subFile=new File[0];
        // 将目录枚举，
        for( int iFile=0; iFile<subFile.length && iCountCase!=-1; iFile++ ) {
            ds=subFile[iFile].getName();
            if( !subFile[iFile].isFile() )
                continue;
            if( ds.length()<4 )
                continue;
            // Only the last two characters are checked, so any name of four or more characters
            // ending in "db" qualifies, e.g. "a.db".
            ds1=ds.substring(ds.length()-2,ds.length());
            if( ds1.compareTo("db")!=0 )
                continue;
            // Each candidate gets its own instance; Create(false) loads its id counter without
            // conversion, and CheckType with "YangZhaiData" accepts only databases carrying that
            // marker.
            MRecordBase rbase=new MRecordBase(subFile[iFile].getAbsolutePath(),m_context);
            if( (rbase.Create(false)==0)&&(rbase.CheckType("YangZhaiData")) ) {
                n=rbase.GetRecordCount();
                rbase.Batch_Start();
                // Ids 1..n of the source are read and deleted ones are skipped; each copy gets a
                // new id from this base's counter, so source ids are not kept.
                for( int i=1; i<=n; i++ ) {
                    if( rbase.Batch_ReadData(i,Line) ) {
                        if( Batch_AddData(Line)!=-1 ) {
                            iCountCase++;
                            ip=vs2.indexOf(Line.sClass);
                            if( ip<0 )
                                vs2.add(Line.sClass);
                        }
                    }
                }
                rbase.Batch_End();
            }
        }
        Batch_End();
        // Saved after Batch_End because SaveClass opens and closes the database itself.
        SaveClass(vs2);
        return iCountCase;
    }
    // 把列表从 SaveFrom 开始逐行写到文件，UTF-8 编码
    private boolean WriteDataFile( String sFileName,ArrayList<String> vs,int SaveFrom )
    {
        FileOutputStream fos;
        OutputStreamWriter osw;
        BufferedWriter bw;
        boolean bResult=true;
        try {
            fos=new FileOutputStream(sFileName);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            osw=new OutputStreamWriter(fos,"UTF-8");
        } catch (Exception e) {
            return false;
        }
        bw=new BufferedWriter(osw);
        // Items before SaveFrom are skipped; each written item is followed by the platform line
        // separator.
        for( int i=SaveFrom; i<vs.size(); i++ ) {
            try {
                bw.write(vs.get(i));
                bw.newLine();
            }
            catch (IOException e) {
                bResult=false;
                break;
            }
            catch (IndexOutOfBoundsException e) {
                bResult=false;
                break;
            }
        }
        try {
            bw.flush();
        }
        catch (IOException e) {
            bResult=false;
        }
        return bResult;
    }

    // 按搜索要求搜索案例，返回结果个数。
    public int SearchData( TSearchData sr,ArrayList<Integer> vId )
    {
        TRecordData Line=new TRecordData();
        boolean bMatch;
        // m_iId is read once as the upper bound; ids are read one by one because deleted ids leave
        // gaps.
        int iCount=m_iId;
        vId.clear();
        if( !Batch_Start() )
            return 0;
        for( int i=1; i<=iCount; i++ ) {
            if( vId.size()>=MaxSearch )
                break;
            if( !Batch_ReadData(i,Line) )
                continue;
            // 检查这个案例是否符合 搜索要求
            if( sr.Iname > 0 ) {
                if( (sr.Iname == 1)&&(String.valueOf(Line.house.name).trim().indexOf(String.valueOf(sr.name).trim()) < 0) )
                    bMatch = false;
                else
                    bMatch = true;
                if( (sr.Iname == 2)&&(String.valueOf(Line.house.name).trim().compareTo(String.valueOf(sr.name).trim()) != 0) )
                    bMatch = false;
            } else
                bMatch = true;
            // Icname works like Iname, but on the class: 1 is a substring test and 2 is an exact
            // match.
            if( sr.Icname > 0 ) {
                if( (sr.Icname == 1)&&(Line.sClass.indexOf(String.valueOf(sr.cname).trim()) < 0) )
                    bMatch = false;
                if( (sr.Icname == 2)&&(Line.sClass.compareTo(String.valueOf(sr.cname).trim()) != 0) )
                    bMatch = false;
            }
            // Any positive iComment requires the trimmed comment text to occur in the remark.
            if( sr.iComment > 0 ) {
                String ds = String.valueOf(sr.cComment).trim();
                if( Line.sRemark.indexOf(ds) < 0 )
                    bMatch = false;
            }
            if( sr.Bsex && (Line.house.sex!=sr.sex) )
                bMatch = false;
            // Inclusive range on jianNian: y1 2000 and y2 2010 keep both 2000 and 2010.
            if( sr.Bdate && ((Line.house.jianNian<sr.y1)||(Line.house.jianNian>sr.y2)) )
                bMatch = false;
            if( bMatch )
                vId.add(i);             // i 正好是 id
        }
        Batch_End();
        return vId.size();
    }

    // 模糊搜索案例，构建所有字段的 关键字列表。传出的 vs 是各字段的字符串列表。
    // 不管搜索哪个关键字，都 在所有字段里面搜索。
    private void FieldStringList( TRecordData Line,ArrayList<String> vs )
    {
        String dss,dsn;
        int m;
        vs.clear();
        dsn=String.valueOf(Line.house.name).trim();
        vs.add(dsn);
        dsn=Line.house.sex?"男":"女";
        vs.add(dsn);
        dsn=String.valueOf(Line.house.diname).trim();
        vs.add(dsn);
        vs.add(Line.sClass);
        dsn=String.format("%d年",Line.house.date[0]);
        vs.add(dsn);
        dsn=String.format("%d月",Line.house.date[1]);
        vs.add(dsn);
        dsn=String.format("%d日",Line.house.date[2]);
        vs.add(dsn);
        // An odd hour is first raised by one, so each odd hour shares an index with the even hour
        // after it: hours 23 and 0 give index 1, 1 and 2 give 2, and 21 and 22 give 0.
        m=Line.house.date[3];
        if( (m%2)==1 ) {
            m++;
            m%=24;
        }
        m/=2;
        m+=1;
        m%=12;
        dss=Global.Dizhi[m];
        dsn=String.format("%s时",dss);
        vs.add(dsn);
        vs.add(Line.sRemark);
    }
    // 返回搜索结果列表，0 表示没有找到。
    public int FuzzySearch( ArrayList<String> vk,ArrayList<Integer> vId )
    {
        TRecordData Line=new TRecordData();
        ArrayList<String> vKeys=new ArrayList<>();
        ArrayList<String> vs=new ArrayList<>();
        int ip,KeyCount;
        vKeys.clear();
        // vKeys keeps the caller's keys because vk is emptied per record; on return vk holds the
        // keys left unmatched in the last record read.
        vKeys.addAll(vk);
        vId.clear();
        if( !Batch_Start() )
            return 0;
        for( int i=1; i<=m_iId; i++ ) {
            if( vId.size()>=MaxSearch )
                break;  // 大于最大搜索结果，就不搜索了。
            if( !Batch_ReadData(i, Line) )
                continue;
            FieldStringList(Line,vs);
            vk.clear();
            vk.addAll(vKeys);       // vk 是除去了已找到关键字的副本
            KeyCount=0;
            // Fields are scanned in order and each can consume at most one key, so two keys found
            // only in the name count once and that record does not match; a key is removed once it
            // is found.
            for( int j=0; j<vs.size(); j++ ) {
                if( vk.size()<=0 )
                    break;
                ip=-1;
                for( int k=0; k<vk.size(); k++ ) {
                    ip=vs.get(j).indexOf(vk.get(k));
                    if( ip>=0 ) {
                        KeyCount++;
                        vk.remove(k);   // 找到一个，就把这个关键字删除。
                        break;  // break out k
                    }
                }
            }
            // A record matches only when every key was consumed; an empty key list gives 0 == 0,
            // so every readable record matches, up to MaxSearch.
            if( KeyCount==vKeys.size() ) {  // 所有关键字都找到了
                vId.add(i);
            }
        }
        Batch_End();
        return vId.size();
    }

    // 把所有案例复制到新文件，去除删除后留下的空位，再替换原文件
    public int SweepDataFile()
    {
        String dss;
        TRecordData Line=new TRecordData();
        ArrayList<String> vs=new ArrayList<>();
        int n=-1;
        // The temporary database sits next to the current one; Create(false) must succeed so its
        // id counter is known before copying.
        dss=String.format("%s/%s_back.db",m_sDbDir,"YangZhai");
        MRecordBase newDb=new MRecordBase(dss,m_context);
        if( newDb.Create(false)!=0 ) {
            g_sInfo=newDb.g_sInfo;
            return 0;
        }
        vs.clear();
        long lCount=m_iId;
        int Count=0;
        newDb.Batch_Start();
        Batch_Start();                      // 在这个操作里，暂存这个文件，省的反复打开和关闭了。
        // Surviving rows are renumbered consecutively by the new base's counter; e.g. ids 1, 2 and
        // 4, with 3 deleted, become 1, 2 and 3 when the new base starts at 0.
        for( int i=1; i<=lCount; i++ ) {
            if( Batch_ReadData(i,Line) ) {
                if( newDb.Batch_AddData(Line)!=-1 ) {
                    Count++;
                    n=vs.indexOf(Line.sClass);
                    if( n<0 )
                        vs.add(Line.sClass);
                }

            }
        }
        // Both batches are closed before newDb.SaveClass, which opens and closes the database
        // itself.
        newDb.Batch_End();
        Batch_End();
        // 保存这个新的案例类库
        newDb.SaveClass(vs);
        try {
            // The pauses come between closing the databases, deleting the old file and moving the
            // new one in.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This instance's m_iId still holds the old highest id, so Create is needed afterwards to
        // match the swept file.
        File delf=new File(m_sDbPath);
        delf.delete();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File newf=new File(dss);
        // The replacement is done by rename onto the old path, or by a copy where the rename
        // fails, since the old file has already been deleted.
        if( !newf.renameTo(delf) && !CopyFile(dss,m_sDbPath) ) {
            g_sInfo="无法更改文件名！";
            return 0;
        }
        // The return is the number of records copied; 0 is also returned on failure, as it is for
        // an empty database.
        return Count;
    }
}
