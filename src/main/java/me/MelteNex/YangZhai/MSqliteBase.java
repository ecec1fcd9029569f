/*
 * Builds the app's SQLite schema the first time the database is created: a case_data table with
 * one column per Field_Name entry, and a case_extra table holding a single metadata row. onCreate
 * keeps the database it is handed in m_pBase, which the private helpers use. Each table is created
 * only if sqlite_master does not list it.
 */
package me.MelteNex.YangZhai;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MSqliteBase extends SQLiteOpenHelper {

	public static final int PlatformId=1;
	public static final int VersionCode=1000;
	public static final String BaseName="YangZhai";
	public static final String BaseType="YangZhaiData";
	/**
	 * Matches the 16 entries of Field_Name.
	 */
	public static final int Field_Count=16;
	public static final int Class_Count=8;
	/**
	 * Joins the Default_Class names into one className value, so no class name may contain this
	 * character.
	 */
	public static final String SeparStr=" ";
	
	public static final String[] Field_Name= {
		"id",		   // 0, 主键
		"name",        // 1, 姓名
		"sex",         // 2, 性别
		"className",   // 3, 所属类别
		"dateY",       // 4
		"dateNum",     // 5
		"dateStyle",   // 6
		"addrInd",     // 7
		"addrName",    // 8
		"addrNum",     // 9
		"remarkFile",  // 10, 备注文件
		"tag1",        // 11, 标签1
		"tag2",        // 12, 标签2
		"housePanel",  // 13
		"jianShan",    // 14
		"remarkText",  // 15, 备注说明
	};

	public static final String[] Default_Class={
		"私人别墅",
		"小区套房",
		"自建民居",
		"公司大夏",
		"古代老宅",
		"标志建筑",
		"其他建筑",
		"临时保存",
	};

	private SQLiteDatabase m_pBase=null;
	public String g_sInfo="";

	public MSqliteBase(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Must be set before the helpers run, because they all work on m_pBase.
		m_pBase=db;
		if (!TableExists("case_data")) {
			// 创建表
			CreateTable();
		}
		if (!TableExists("case_extra")) {
			// 创建表
			CreateExtra();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	private void CreateTable() {
		int i;
		String sql;
		sql="create table case_data(";
		i=0;
		// Each line takes the next Field_Name entry, so these column types must stay in
		// Field_Name's order.
		sql+=String.format("%s integer primary key,",Field_Name[i++]);
		sql+=String.format("%s char(20),",Field_Name[i++]);
		sql+=String.format("%s integer,",Field_Name[i++]);
		sql+=String.format("%s char(20),",Field_Name[i++]);
		sql+=String.format("%s integer,",Field_Name[i++]);
		sql+=String.format("%s char(30),",Field_Name[i++]);
		sql+=String.format("%s char(5),",Field_Name[i++]);
		sql+=String.format("%s char(30),",Field_Name[i++]);
		sql+=String.format("%s varchar(150),",Field_Name[i++]);
		sql+=String.format("%s char(40),",Field_Name[i++]);
		sql+=String.format("%s char(50),",Field_Name[i++]);
		sql+=String.format("%s varchar(100),",Field_Name[i++]);
		sql+=String.format("%s varchar(100),",Field_Name[i++]);
		sql+=String.format("%s varchar(6),",Field_Name[i++]);
		sql+=String.format("%s varchar(30),",Field_Name[i++]);
		sql+=String.format("%s text);",Field_Name[i++]);
		m_pBase.execSQL(sql);
	}

	private void CreateExtra() {
		// The columns have no declared types, which SQLite accepts.
		String []extra={
			"PlatformId","verCode","primaryId","className","baseType"
		};
		int i;
		String sql;
		sql="";
		for (i=0;i<5;i++) {
			sql+=extra[i];
			if (i<4) sql+=",";
		}
		m_pBase.execSQL("create table case_extra("+sql+");");
		// 写入数据
		sql="insert into case_extra("+sql;
		sql+=") values (";
		// The inserted row is (1, 1000, 0, 'class1 class2 … class8', 'YangZhaiData'), with the
		// eight Default_Class names separated by SeparStr.
		String s=String.format("%d, %d, %d, ",PlatformId,VersionCode,0);
		String t="";
		for (i=0;i<Class_Count;i++) {
			t+=Default_Class[i];
			if (i<Class_Count-1) t+=SeparStr;
		}
		t="'"+t+"'";
		s+=t;
		s+=String.format(", '%s'",BaseType);
		sql+=s+");";
		m_pBase.execSQL(sql);
	}

	// 检查表是否存在
	private boolean TableExists(String table) {
		// The table name is spliced into the query text; here it is only given literal names.
		String sql="select name from sqlite_master where type='table' and name='"+table+"';";
		Cursor cursor=m_pBase.rawQuery(sql, null);
		boolean bExists=cursor.getCount()>0;
		cursor.close();
		return bExists;
	}
}
