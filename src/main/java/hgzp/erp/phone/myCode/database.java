/*
 * Static helpers over an Android SQLiteDatabase create, migrate, query and change four tables:
 * gaojian, InfoParameter, downlist and sheneixinxi. Callers get a handle from open, pass it to
 * each helper and close it themselves. The class holds no state of its own; most helpers catch
 * their exceptions, write the message to the shared publicString.ExceptionString and report
 * failure through the return value. Write helpers return false on failure, and string queries
 * return a result that starts with "Error". The serverFileModifyDate column of downlist and the
 * sheneixinxi table exist only after UpdateLocalDataBaseStructure has run its 1.1 and 1.3 steps.
 * Single quotes in some text fields are replaced with dyh.GetDYH() on write, and the gaojian
 * constructor turns them back on read.
 */
package hgzp.erp.phone.myCode;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import enum_java.Parameters;
import enum_java.senddirection_type;

import model.model_sheneixinxi;

//SQLite的数据库操作类
public class database extends Activity {

	
	//打开或创建数据库，失败时返回null
	public static SQLiteDatabase open(String mySQLPath)
	{
		SQLiteDatabase myDatabase = null;
		try
		{
			// The null factory argument selects the default cursor factory, and the file is
			// created if it is absent. Any failure, such as an unwritable path, is swallowed here
			// without setting publicString.ExceptionString, so a null return is the only sign and
			// callers must check for it.
			myDatabase = SQLiteDatabase.openOrCreateDatabase(mySQLPath, null);
		}
		catch(Exception e)
		{
		}

		return myDatabase;
	}
	
	//关闭数据库
	public static boolean close(SQLiteDatabase myDatabase)
	{ 
		boolean outcome = false;
		
		try
		{
			// A null handle throws a NullPointerException here, which the catch absorbs, so
			// close(null) returns false.
			myDatabase.close();
			outcome = true;
		}
		catch (Exception e)
		{
		}
		
		return outcome;
	}
	
	
	//判断一个表是否存在
	public static boolean tabbleIsExist(SQLiteDatabase myDatabase,String tableName)
	{ 
		boolean result = false; 
		boolean outcome = false;
		
		// This check must run first because trim() below would throw on null.
		if(tableName == null) 
		{ 
			return false; 
		} 

		try
		{
			// Counts entries in sqlite_master whose type is table, so a view or index with the
			// same name does not count; the name is bound as ?1 after trimming, so " gaojian "
			// matches gaojian.
			String sql = "select count(*) as c from sqlite_master  "  
					+" where type ='table' and name = ?1 " ; 
	
			Cursor cursor = myDatabase.rawQuery(sql, new String[] { tableName.trim() }); 
			
			// A count(*) query always yields exactly one row, so a table that does not exist gives
			// count 0 and the result stays false.
			if(cursor.moveToNext())
			{ 
				int count = cursor.getInt(0); 
				if(count>0)
				{ 
					result = true; 
				}  
			}  
			cursor.close(); 
		}
		catch(Exception e)
		{
			// result stays false here, so a failed query looks the same to the caller as a table
			// that does not exist.
			publicString.ExceptionString = e.getMessage();
		}
		outcome = result;
		return outcome;
	}

	
	//创建本地稿库表
	public static boolean createTable_gaojian(SQLiteDatabase myDatabase) 
	{ 
		boolean outcome = false;
		
		try
		{
			// _id is an integer primary key, so SQLite fills it when an insert leaves it out;
			// every other column is text. The statement has no IF NOT EXISTS, so running it
			// against an existing table throws and skips everything after it.
			String sql_bendigaoku = " CREATE TABLE gaojian " +
					"(_id integer primary key," + 
					"_datetime varchar(255)," + 
					
					"  title varchar(255)," + 
					"content varchar(255)," + 
					 
					"zuozhe varchar(255)," + 
					"zishu varchar(255)," + 
					"caibianNum varchar(255)," + 
					 
					"type varchar(255)," + 
					"filePath varchar(255)," + 
					"fileName varchar(255)," + 
					"fileSize varchar(255)," + 
					 
					"  extension varchar(255)," + 
					"userID varchar(255)," + 
					"userGuid varchar(255)," + 
					"userName varchar(255)," + 
					
					"senddirection varchar(255),"+ 
					"paperID varchar(255),"+ 
					"paperCode varchar(255),"+ 
					"paperName varchar(255),"+  
					"departmentID varchar(255),"+  
					"departmentName varchar(255),"+  
					
					"employeeID varchar(255),"+  
					"employeeName  varchar(255) " + 
					" ); ";
			
			
			myDatabase.execSQL(sql_bendigaoku);
			
			// ID has no unique constraint, so duplicate IDs can be stored, and Query_Parameters
			// then reads only the first match.
			String sql_parameters = " CREATE TABLE InfoParameter " +
					"(_id integer primary key," + 
					"ID  varchar(255)," + 
					"  sValue varchar(255)," +
					 "sComment varchar(255) );";
			
			
			myDatabase.execSQL(sql_parameters);
			
			
			//下载记录表
			String sql_Down = "CREATE TABLE downlist"
                +" (_id integer primary key," 
                + "URL  varchar(1255)," 
                + "fileName  varchar(1255)"
                + "); ";
			myDatabase.execSQL(sql_Down);
			
			
			// 以下是默认的参数信息，存入InfoParameter表
			String sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			
			// This is the only default row that gets a real value; most later rows start as a
			// single space.
			sql_insert = String.format(sql_insert, Parameters.sendDirection.toString(),senddirection_type.original.toString(),"稿件投送类型");
            myDatabase.execSQL(sql_insert); 
            
            // The template is reassigned before every insert because each String.format call
            // overwrote the variable with finished SQL.
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.departmentID.toString()," ","部门ID");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.departmentName.toString()," ","部门名称");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.employeeID.toString()," ","人员ID");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.employeeName.toString()," ","人员名称");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.paperID.toString()," ","报纸ID");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.paperCode.toString()," ","报纸Code");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.paperName.toString()," ","报纸名称");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			// This row starts as an empty string, not a single space like its neighbours.
			sql_insert = String.format(sql_insert, Parameters.databaseVersion.toString(),"","数据库结构版本");
            myDatabase.execSQL(sql_insert); 
            
            sql_insert = " INSERT INTO InfoParameter (ID,sValue,sComment) VALUES ('%1$s','%2$s','%3$s'); " ;
			sql_insert = String.format(sql_insert, Parameters.caibianVersion.toString()," ","采编系统版本");
            myDatabase.execSQL(sql_insert); 
            
			
			// Reached only after all three tables and ten parameter rows were written. A failure
			// partway leaves the earlier tables and rows in place and returns false.
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	}
	
	
	/**
	 * Drops gaojian, InfoParameter and downlist in that order without IF EXISTS, so if one is
	 * missing, that drop throws and the tables after it are not dropped; sheneixinxi is not
	 * touched.
	 */
	public static boolean DropTable_gaojian(SQLiteDatabase myDatabase) 
	{ 
		boolean outcome = false;
		
		try
		{
			String sql_gaojian = " DROP TABLE gaojian ; ";
			myDatabase.execSQL(sql_gaojian);
			
			String sql_parameters = " DROP TABLE InfoParameter ; ";
			myDatabase.execSQL(sql_parameters);
			
			String sql_downlist = " DROP TABLE downlist ; ";
			myDatabase.execSQL(sql_downlist);
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	//插入本地稿库
	public static boolean Insert_gaojian(SQLiteDatabase myDatabase,String mytitle,String mycontent,String myzuozhe, 
			String myzishu,String mycaibianNum,String myType,String my_datetime,String filePath,
			String extension,String userID,String userGuid,String userName,String fileName,
			String fileSize,
			String senddirection,
			String paperID,
			String paperCode,
			String paperName,
			String departmentID,
			String departmentName,
			String employeeID,
			String employeeName) 
	{ 
		boolean outcome = false;
		
		
		
		try
		{
			
			
			// Placeholders are matched to the array by position, in the column-list order and not
			// the parameter order: ?3 is caibianNum and ?4 is zuozhe. The column list, the
			// placeholders and the array must change together.
			String sql = " INSERT INTO gaojian " +
					"(title,content,caibianNum,zuozhe,zishu,type,_datetime," +
					"filePath,extension,userID,userGuid,userName,fileName,fileSize" +
					",senddirection,paperID,paperCode,paperName,departmentID,departmentName" +
					",employeeID,employeeName" +
					") " +
					" VALUES " +
					"(?1,?2,?3,?4,?5,?6,?7,?8,?9,?10,?11,?12,?13,?14,?15," +
					"?16,?17,?18,?19,?20,?21,?22)" + 
					" ";
			// Title, content, filePath, fileName and extension have each single quote replaced,
			// e.g. "It's" is stored as "It_DYHs". A null value in any of these throws, and the
			// method returns false.
			mytitle = mytitle.replace("'", dyh.GetDYH());
			mycontent = mycontent.replace("'", dyh.GetDYH());
			filePath = filePath.replace("'", dyh.GetDYH());
			fileName = fileName.replace("'", dyh.GetDYH());

			myDatabase.execSQL(sql, new Object[] { mytitle,mycontent,mycaibianNum,myzuozhe,myzishu,myType,my_datetime,
					filePath,extension.replace("'", dyh.GetDYH()),userID,userGuid,userName,fileName,fileSize,
					senddirection,paperID,paperCode,paperName,departmentID,departmentName,
					employeeID,employeeName });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	
	
	//更新本地稿库
	public static boolean Update_gaojian(SQLiteDatabase myDatabase,int myID,String mytitle,String mycontent,String myzuozhe, 
			String myzishu,String mycaibianNum,String filePath,String extension,String userID,String userGuid,String userName,
			String fileName,String fileSize,String myType,		
			String senddirection,
			String paperID,
			String paperCode,
			String paperName,
			String departmentID,
			String departmentName,
			String employeeID,
			String employeeName) 
	{ 
		boolean outcome = false;
		
		try
		{
			
			
			// ?1 is the _id in the WHERE clause and is first in the array; the SET clauses use ?2
			// to ?22. For example, myID 5 changes only row 5, and a missing id changes nothing but
			// still returns true.
			String sql = " UPDATE "
					+ " gaojian SET " + 
					"title = ?2," + 
					"content = ?3," + 
					"caibianNum = ?4," + 
					"zuozhe = ?5," + 
					"zishu = ?6," + 
					"filePath = ?7," + 
					"extension = ?8," + 
					"userID = ?9," + 
					"userGuid = ?10," + 
					"userName = ?11," + 
					"fileName = ?12," + 
					"fileSize = ?13," + 
					"type= ?14," +  

					"senddirection = ?15,"+ 
					"paperID= ?16,"+
					"paperCode = ?17," + 
					"paperName= ?18,"+ 
					"departmentID= ?19,"+
					"departmentName= ?20,"+
					
					"employeeID = ?21," + 
					"employeeName = ?22 " 
					+ "  WHERE _id = ?1 " ;
			
			// Only these three fields get quote replacement in this overload; fileName and
			// extension are stored exactly as passed.
			mytitle = mytitle.replace("'", dyh.GetDYH());
			mycontent = mycontent.replace("'", dyh.GetDYH());
			filePath = filePath.replace("'", dyh.GetDYH());
			
			myDatabase.execSQL(sql, new Object[] { myID,mytitle,mycontent,mycaibianNum,myzuozhe,myzishu,filePath,extension,userID,userGuid,userName,
					fileName,fileSize,myType,senddirection,paperID,paperCode,paperName,departmentID,departmentName,employeeID,employeeName });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	//更新本地稿库,根据_datetime
		public static boolean Update_gaojian(SQLiteDatabase myDatabase,String my_datetime,String mytitle,String mycontent,String myzuozhe, 
				String myzishu,String mycaibianNum,String filePath,String extension,String userID,String userGuid,String userName,
				String fileName,String fileSize,String myType,
				String senddirection,
				String paperID,
				String paperCode,
				String paperName,
				String departmentID,
				String departmentName,
				String employeeID,
				String employeeName
				) 
		{ 
			boolean outcome = false;
			
			try
			{
				
				
				// Same placeholder layout as the _id overload, but the WHERE clause matches on
				// _datetime. The schema does not make that column unique, so every row sharing the
				// value is updated.
				String sql = " UPDATE "
						+ " gaojian SET " + 
						"title = ?2," + 
						"content = ?3," + 
						"caibianNum = ?4," + 
						"zuozhe = ?5," + 
						"zishu = ?6," + 
						"filePath = ?7," + 
						"extension = ?8," + 
						"userID = ?9," + 
						"userGuid = ?10," + 
						"userName = ?11," + 
						"fileName = ?12," + 
						"fileSize = ?13," + 
						"type= ?14," +  
						
						"senddirection = ?15,"+ 
						"paperID= ?16,"+
						"paperCode= ?17,"+ 
						"paperName= ?18,"+ 
						"departmentID= ?19,"+
						"departmentName= ?20,"+
						
						"employeeID = ?21," + 
						"employeeName = ?22 " 
						+ "  WHERE _datetime = ?1 " ;
				myDatabase.execSQL(sql, new Object[] { my_datetime, mytitle.replace("'", dyh.GetDYH()),mycontent.replace("'", dyh.GetDYH()),
						mycaibianNum,myzuozhe,myzishu,filePath.replace("'", dyh.GetDYH()),extension,
						userID,userGuid,userName,fileName,fileSize,myType,senddirection,paperID,paperCode,paperName,
						departmentID,departmentName,employeeID,employeeName });
				
				outcome = true;
			}
			catch(Exception e)
			{
				publicString.ExceptionString = e.getMessage();
			}
			
			return outcome;
		} 
	//删除本地库
	public static boolean Delete_gaojian(SQLiteDatabase myDatabase,String my_datetime) 
	{ 
		boolean outcome = false;
		
		
		
		try
		{
			// Removes every row with this _datetime and returns true even when no row matches.
			String sql = " DELETE FROM  gaojian  WHERE _datetime = ?1 " ;
			myDatabase.execSQL(sql, new Object[] { my_datetime });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	}
	
	
	//更新参数表InfoParameter中的参数值
	public static boolean Update_Parameters(SQLiteDatabase myDatabase,String Name,String Value) 
	{ 
		boolean outcome = false;
		

		try
		{
			
			
			// ?1 binds the ID and ?2 the new value. An ID with no row changes nothing and still
			// returns true, so new keys must be added with Insert_Parameters.
			String sql = " UPDATE "
					+ " InfoParameter SET " + 
					"sValue = ?2" + 
				
					"  WHERE ID = ?1 " ;
			
			myDatabase.execSQL(sql, new Object[] { Name,Value });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	
	
/**
 * Always appends a row with no check for an existing ID.
 */
public static boolean Insert_Parameters(SQLiteDatabase myDatabase,String Name,String Value,String Comment) 
	{ 
		boolean outcome = false;
		

		try
		{
			
			String sql = " INSERT INTO InfoParameter (ID,sValue,sComment) " +
					"VALUES (?1,?2,?3); ";
			
			myDatabase.execSQL(sql, new Object[] { Name,Value,Comment });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	
	/**
	 * Returns the fileName of the first row matching both the URL and the server date, "NoRecord"
	 * when none matches (e.g. same URL, different date), or "Error" plus the message on failure.
	 * Before the 1.1 column exists, the query itself fails.
	 */
	public static String Query_downlist(SQLiteDatabase myDatabase,String myURL,String serverDate) 
	{ 
		String outcome = "";
		
		Cursor cursor;
		try
		{
			String sql = "SELECT  fileName FROM    downlist WHERE    URL = ?1 and serverFileModifyDate = ?2 ";
			// String.valueOf turns a null argument into the text "null", which is then bound and
			// compared as that text.
			cursor = myDatabase.rawQuery(sql, new String[] { String.valueOf(myURL),String.valueOf(serverDate) });
			if(cursor.getCount()==0)
			{
				outcome = "NoRecord";
			}			
			else
			{
				// If several rows match, only the first one the cursor returns is used.
				cursor.moveToNext();
				outcome = cursor.getString(0);
			}
			cursor.close();
			
		}
		catch(Exception e)
		{
			outcome = "Error" + e.getMessage();
			publicString.ExceptionString = e.getMessage();
		}
			
		return outcome;
	} 
	
	//删除下载记录
	public static boolean Delete_downlist(SQLiteDatabase myDatabase,String myURL) 
	{ 
		boolean outcome = false;
		
		
		
		try
		{
			// Deletes every record for this URL, whatever its serverFileModifyDate.
			String sql = " DELETE FROM  downlist  WHERE URL = ?1 " ;
			myDatabase.execSQL(sql, new Object[] { myURL });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	}
	

	/**
	 * Returns the sValue of the first row with this ID. If no row matches, moveToNext returns
	 * false, getString throws, and the caller gets "Error" followed by the message.
	 */
	public static String Query_Parameters(SQLiteDatabase myDatabase,String ID) 
	{ 
		String outcome = "";
		
		Cursor cursor;
		try
		{
			String sql = "SELECT  sValue FROM    InfoParameter WHERE    ID = ?1 ";
			cursor = myDatabase.rawQuery(sql, new String[] { String.valueOf(ID) });
			
			cursor.moveToNext();
			outcome = cursor.getString(0);
		
			cursor.close();
		}
		catch(Exception e)
		{
			outcome = "Error" + e.getMessage();
			publicString.ExceptionString = e.getMessage();
		}
			
		return outcome;
	} 
	
	//插入下载列表
	public static boolean Insert_downlist(SQLiteDatabase myDatabase,String myURL,String myFileName,String fileModifyDate) 
	{ 
		boolean outcome = false;
		

		try
		{
			
			// Needs the serverFileModifyDate column from the 1.1 step; without it the insert fails
			// and false is returned.
			String sql = " INSERT INTO downlist (URL,fileName,serverFileModifyDate) " +
					"VALUES (?1,?2,?3) ";
			myDatabase.execSQL(sql, new Object[] { myURL,myFileName,fileModifyDate });
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	//执行任意sql语句
	public static boolean exec_sql(SQLiteDatabase myDatabase,String sql) 
	{ 
		boolean outcome = false;
		

		try
		{
			
			// Runs the text with no bound arguments. execSQL returns no rows, so this is for
			// statements, not queries.
			myDatabase.execSQL(sql);
			
			outcome = true;
		}
		catch(Exception e)
		{
			publicString.ExceptionString = e.getMessage();
		}
		
		return outcome;
	} 
	
	
	//查询本地稿库，根据_datetime
		public static Cursor Query_gaojianByDatetime(SQLiteDatabase myDatabase,String myDateTime) 
		{ 
			
			Cursor cursor;
			
			// The gaojian constructor reads these columns by index, 0 for _id through 21 for
			// employeeName, so reordering them breaks it. The caller must close the returned
			// cursor, and SQL errors reach the caller because there is no try.
			String sql = " select _id,title,content,zuozhe,zishu,caibianNum,userID,userGuid,filePath," +
					"userName,fileName,fileSize,type,_datetime,senddirection, paperID,paperCode,paperName, departmentID, departmentName, employeeID, employeeName " +
					" from gaojian where _datetime = ?1 ";
			cursor = myDatabase.rawQuery(sql, new String[] { String.valueOf(myDateTime) });
			
			return cursor;
		}
		
		
		public static boolean UpdateLocalDataBaseStructure(SQLiteDatabase myDatabase) 
		{ 
				boolean outcome = false;
			
			try
			{
				
				
				String sql = " select sValue from InfoParameter where ID='DbseVersion' ";
				Cursor cursor_version = myDatabase.rawQuery(sql, null);
				// On the first run there is no version row, so DbseVersion is set to '1' and the
				// whole upgrade chain below runs.
				if(cursor_version.getCount()==0)//还没有版本记录，在这个表中加个版本记录
				{
					//没有版本记录时赋值为1，按版本顺序逐个升级
					sql = " INSERT INTO InfoParameter (ID,sValue,sComment) " +
							"VALUES ('DbseVersion','1','数据库版本')   ";
		            myDatabase.execSQL(sql); 
				}
				cursor_version.close();
				//取版本号
				sql = " select sValue from InfoParameter where ID='DbseVersion' ";
				Cursor cursor = myDatabase.rawQuery(sql, null);
				if(cursor.getCount()==0)
				{
					return outcome;
				}
				
				cursor.moveToPosition(0);
				String databaseVersion = cursor.getString(0);
				cursor.close();
				
				
				// All three checks compare one value read beforehand, so at most one branch runs.
				// "1" runs all three steps, "1.1" runs the 1.2 and 1.3 steps, and "1.3" or any
				// other value runs none and returns true. The steps' results are not checked.
				if(databaseVersion.trim().equals("1"))
				{
					UpdateDataVersion1_1(myDatabase);
					UpdateDataVersion1_2(myDatabase);
					UpdateDataVersion1_3(myDatabase);
					
					
				}
				if(databaseVersion.trim().equals("1.1"))
				{
					UpdateDataVersion1_2(myDatabase);
					UpdateDataVersion1_3(myDatabase);
				}
				if(databaseVersion.trim().equals("1.2"))
				{
					UpdateDataVersion1_3(myDatabase);
				}
				
				
				
				
				
				outcome = true;
			}
			catch(Exception e)
			{
				publicString.ExceptionString = e.getMessage();
			}
			
			return outcome;
		}
		
		
		//版本1.1升级
		public static boolean UpdateTable_downList(SQLiteDatabase myDatabase) 
		{ 
			boolean outcome = false;
		
			try
			{
				// ALTER TABLE ADD throws if the column already exists, so this step succeeds only
				// once per database.
				String sql = " alter table downlist   add serverFileModifyDate char(255) ";
                myDatabase.execSQL(sql); 
				
				//先初始化为空字符串
                sql = " update downlist set serverFileModifyDate ='' ";
                myDatabase.execSQL(sql); 
				
				outcome = true;
			}
			catch(Exception e)
			{
				publicString.ExceptionString = e.getMessage();
			}
			
			return outcome;
		} 
		
		//1.3版创建sheneixinxi表
		public static Boolean CreateTable_sheneixinxi(SQLiteDatabase myDatabase) 
		{ 
			boolean outcome = false;
			
			try
			{
				// Every column except _id is text, including the count, time and read-flag
				// columns.
				String sql_bendigaoku = " CREATE TABLE sheneixinxi " +
						"(_id integer primary key," + 
						" snTitle varchar(255)," + 
						"ntContent varchar(255)," + 
						 
						"sType varchar(255)," + 
						"snUserName varchar(255)," + 
						"sGuidID varchar(255)," + 
						 
						"dCreateTime varchar(255)," + 
						"dValidTime varchar(255)," + 
						"iAppendixCount varchar(255)," + 
						 
						" bFlagRead varchar(255) " + 
						
						" ); ";
				
				
				myDatabase.execSQL(sql_bendigaoku);
				
				
				outcome = true;
			}
			catch(Exception e)
			{
				publicString.ExceptionString = e.getMessage();
			}
			
			return outcome;
		}
		
		
		/**
		 * Returns rows whose dValidTime is not earlier than the argument. Both sides are compared
		 * as text, character by character, so "9" sorts after "10". The caller closes the cursor,
		 * and errors are not caught here.
		 */
		public static Cursor Query_sheneixinxi(SQLiteDatabase myDatabase,String myDateTime) 
		{ 
			
			Cursor cursor;
			
			String sql = "select _id,snTitle,ntContent,sType,snUserName,sGuidID," +
					"dCreateTime,dValidTime,iAppendixCount,bFlagRead from sheneixinxi where dValidTime >= ?1  ";
			cursor = myDatabase.rawQuery(sql, new String[] { String.valueOf(myDateTime) });
			
			return cursor;
		}
				
		//插入sheneixinxi记录
				public static boolean Insert_sheneixinxi(SQLiteDatabase myDatabase,model_sheneixinxi sheneixinxi) 
				{ 
					boolean outcome = false;
					
					
					
					try
					{
						
						String sql = " INSERT INTO sheneixinxi " +
								"(snTitle,ntContent,sType,snUserName,sGuidID," +
								"dCreateTime,dValidTime,iAppendixCount,bFlagRead" +
								") " +
								" VALUES " +
								"(?1,?2,?3,?4,?5,?6,?7,?8,?9) " + 
								" ";

						// Model fields are bound in the column-list order; a null model throws,
						// and false is returned.
						myDatabase.execSQL(sql, new Object[] { sheneixinxi.snTitle,sheneixinxi.ntContent,sheneixinxi.sType,
								sheneixinxi.snUserName,sheneixinxi.sGuidID,
								sheneixinxi.dCreateTime,sheneixinxi.dValidTime,sheneixinxi.iAppendixCount,sheneixinxi.bFlagRead });
						
						outcome = true;
					}
					catch(Exception e)
					{
						publicString.ExceptionString = e.getMessage();
					}
					
					return outcome;
				} 
				
				
				
		

		
				
	
		//升级到1.1并修改版本号
		public static void UpdateDataVersion1_1(SQLiteDatabase myDatabase) 
		{ 
			// The schema change runs first, but the version is written afterwards whatever that
			// step returned.
			UpdateTable_downList(myDatabase);
			Update_Parameters(myDatabase,"DbseVersion","1.1");
		} 
			
		//1.2
		public static void UpdateDataVersion1_2(SQLiteDatabase myDatabase) 
		{ 
			// The new ClientVersion row's initial value is the text "ClientVersion" itself.
			Insert_Parameters(myDatabase,"ClientVersion","ClientVersion","客户端版本");
			Update_Parameters(myDatabase,"DbseVersion","1.2");
		}
		
		//1.3
				public static void UpdateDataVersion1_3(SQLiteDatabase myDatabase) 
				{ 
					// Creating the table fails if it already exists, but DbseVersion is still set
					// to 1.3.
					CreateTable_sheneixinxi(myDatabase);
					Update_Parameters(myDatabase,"DbseVersion","1.3");
				}
		
}
