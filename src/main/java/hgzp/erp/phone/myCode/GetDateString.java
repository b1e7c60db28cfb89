/*
 * Builds date strings in the device's default time zone. GetDatetime gives a compact date-and-time
 * stamp, GetDate gives a dashed yyyy-MM-dd date, and GetAfterDate shifts a given dashed date by
 * whole days. The first two read the clock on every call, and none of the methods shares state.
 */
package hgzp.erp.phone.myCode;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GetDateString {
	
	//获取系统日期时间
	public  String GetDatetime(){
		TimeZone tz = TimeZone.getDefault();  
		Calendar ca = Calendar.getInstance(tz);  
		String strYear=String.valueOf(ca.get(Calendar.YEAR));
		String strMonth=String.valueOf((ca.get(Calendar.MONTH)+1));
		String strDate=String.valueOf(ca.get(Calendar.DATE));
		
		String SysDate=null;
		
		// Month and day are each padded to two digits, so the four branches cover every mix of one
		// and two digits; for example month 3 and day 5 give year + "03" + "05".
		if(((ca.get(Calendar.MONTH)+1)<=9)&&(ca.get(Calendar.DATE)<=9)){
			SysDate=strYear+"0"+strMonth+"0"+strDate;
		}else if(((ca.get(Calendar.MONTH)+1)>9)&&(ca.get(Calendar.DATE)>9)){
			SysDate=strYear+strMonth+strDate;
		}else if(((ca.get(Calendar.MONTH)+1)<=9)&&(ca.get(Calendar.DATE)>9)){
			SysDate=strYear+"0"+strMonth+strDate;
		}else if(((ca.get(Calendar.MONTH)+1)>9)&&(ca.get(Calendar.DATE)<=9)){
			SysDate=strYear+strMonth+"0"+strDate;
		}
		
		Time t=new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        
        // Hour, minute and second are appended without padding, so the length of the result
        // varies; 9:05:07 appends "957".
        String r=SysDate+String.valueOf(hour)+String.valueOf(minute)+String.valueOf(second);
		
		return r;
	}
	
	//获取系统日期
	public  String GetDate(){
		TimeZone tz = TimeZone.getDefault();  
		Calendar ca = Calendar.getInstance(tz);  
		String strYear=String.valueOf(ca.get(Calendar.YEAR));
		String strMonth=String.valueOf((ca.get(Calendar.MONTH)+1));
		String strDate=String.valueOf(ca.get(Calendar.DATE));
		
		// Pads month and day in place, and the empty branch is the case where both already have
		// two digits; for example month 11 and day 4 become "11" and "04".
		if(((ca.get(Calendar.MONTH)+1)<=9)&&(ca.get(Calendar.DATE)<=9)){
			strMonth="0"+strMonth;
			strDate="0"+strDate;
		}else if(((ca.get(Calendar.MONTH)+1)>9)&&(ca.get(Calendar.DATE)>9)){
			
		}else if(((ca.get(Calendar.MONTH)+1)<=9)&&(ca.get(Calendar.DATE)>9)){
			strMonth="0"+strMonth;
		}else if(((ca.get(Calendar.MONTH)+1)>9)&&(ca.get(Calendar.DATE)<=9)){
			strDate="0"+strDate;
		}
		
		String r=strYear+"-"+strMonth+"-"+strDate;
				
		return r;
	}

	//某个日子 增加相应天数后的日期
	public String GetAfterDate(String currentDate,long changeDays) {
          
         //changeDays是需要变化的天数
         long timesOneDay = 24*3600*1000; 

          //如果时间格式不可以写认为是字符串格式 
         String strNow=currentDate.replace("-","/");
         // Dashes become slashes so that the deprecated Date(String) constructor can parse the
         // text in local time. That constructor throws IllegalArgumentException on text it cannot
         // parse.
         Date dt = new Date(strNow); 
         long now = dt.getTime(); 
         // A negative changeDays moves the date backwards; a changeDays of 2 adds 172,800,000 ms.
         long next = now + changeDays*timesOneDay;
         Date dtNext = new Date(next); 
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
         String strNext = df.format(dtNext); 
       return strNext;
	}

}
