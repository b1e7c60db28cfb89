/*
 * Collects the text of every sHistory element in an XML string into one string, each entry
 * preceded by a line-break-and-tab separator. A pull parser walks the events once and appends each
 * entry as it is met; any exception returns null.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class xml_getworkhistory {
	
	// 把所有sHistory元素的内容拼接成一个字符串，解析失败返回null
	public static String getworkhistoryFromXML(String xmlcontent)
	{
		// Starts empty, so input with no sHistory element returns "" rather than null.
		String ReturnString = "";
		String xml = "";
		try {
		        xml = xmlcontent;
				
				//把xml字符串转换成流
		        ByteArrayInputStream tInputStringStream = null;
		        // For null or blank input the stream stays null and is still passed to setInput;
		        // whatever that throws lands in the catch, which returns null.
		        if (xml != null && !xml.trim().equals("")) {
		            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
		        }
				
		        // 创建Pull解析器
		        XmlPullParser pullParser = Xml.newPullParser();
		        
		            pullParser.setInput(tInputStringStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
		            int event = pullParser.getEventType();
		            
		            while (event != XmlPullParser.END_DOCUMENT) {
		                
		                switch (event) {
		                case XmlPullParser.START_DOCUMENT:
		                    break;
		                case XmlPullParser.START_TAG:
		                    String elementname = pullParser.getName();
		                    if (!elementname.equalsIgnoreCase("xml")) {
		                        // The name match ignores case, so SHISTORY counts too.
		                        if (elementname.equalsIgnoreCase("sHistory")) {
		                            String name = pullParser.getAttributeValue(null, "sHistory");
		                            String content = pullParser.nextText();
		                            // Each entry gets the separator in front, so the result starts
		                            // with it; entries "A" and " B " give
		                            // "\r\n\n\t\tA\r\n\n\t\tB".
		                            ReturnString= ReturnString+"\r\n\n\t\t" + content.trim() ;
		                            
		                        }
		                    }
		                    break;
		                case XmlPullParser.END_TAG:
		                    if (pullParser.getName().equalsIgnoreCase("Table")) {
	
		                    }//end if
		                    break;
		                }//end switch
		                event = pullParser.next();
		            }//end while
		            tInputStringStream.close();
		}catch (Exception e) {
            // 解析失败
            e.getMessage();
            e.printStackTrace();
            // Text gathered before the failure is discarded.
            ReturnString = null;
		}
		return ReturnString;
	}
}
