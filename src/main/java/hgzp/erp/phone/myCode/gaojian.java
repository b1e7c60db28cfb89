/*
 * Holds one gaojian row as public string fields, each starting as an empty string. The second
 * constructor reads the first row with a given _datetime through database.Query_gaojianByDatetime,
 * copies the columns by index and puts back the single quotes that database stored as
 * dyh.GetDYH().
 */
package hgzp.erp.phone.myCode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class gaojian {
	public String biaoti = "";
	public String zuozhe= "";
	public String content= "";
	public String zishu= "";
	public String caibianNum = "";
	public String userID = "";
	public String userGuid = "";
	public String imgPath = "";
	public String userName = "";
	public String fileName = "";
	public String fileSize = "";
	public String type = "";
	public String _datetime = "";
	public String senddirection = "";
	public String paperID = "";
	public String paperCode = "";
	public String paperName = "";
	public String departmentID = "";
	public String departmentName = "";
	public String employeeID = "";
	public String employeeName = "";
	
	public int rowPosition = 0;
	
	public gaojian() {
	}
	//构造方法，通过传入_datetime从本地稿库读取并构造类
		public gaojian(SQLiteDatabase myDatabase,	String cs_datetime)
		{
			
			Cursor myCursor=database.Query_gaojianByDatetime(myDatabase,cs_datetime);
			// With no match, every field keeps its empty-string default.
			if(myCursor.getCount() == 0)
				return;
			
			myCursor.moveToPosition(0);
			biaoti = myCursor.getString(1);
			// Restores quotes only in title, content and the file path, the same fields database
			// replaces in both update overloads.
			biaoti = biaoti.replace(dyh.GetDYH(), "'");
			content = myCursor.getString(2);
			content = content.replace(dyh.GetDYH(), "'");
			zuozhe = myCursor.getString(3);
			zishu = myCursor.getString(4);
			caibianNum = myCursor.getString(5);
			userID = myCursor.getString(6);
			userGuid = myCursor.getString(7);
			// Column 8 is filePath; it is stored in imgPath here.
			imgPath = myCursor.getString(8);
			imgPath = imgPath.replace(dyh.GetDYH(), "'");
			userName = myCursor.getString(9);
			fileName = myCursor.getString(10);
			fileSize = myCursor.getString(11);
			type = myCursor.getString(12);
			_datetime = myCursor.getString(13);
			senddirection = myCursor.getString(14);
			paperID = myCursor.getString(15);
			paperCode= myCursor.getString(16);
			paperName= myCursor.getString(17);
			departmentID = myCursor.getString(18);
			departmentName = myCursor.getString(19);
			employeeID = myCursor.getString(20);
			employeeName = myCursor.getString(21);
			
			
			myCursor.close();
			// This closes the database handle the caller passed in, so the caller must reopen it
			// before using it again.
			myDatabase.close();
			
		}
	
}
