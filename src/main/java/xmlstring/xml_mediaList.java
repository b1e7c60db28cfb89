/*
 * Parses an XML string of media rows into a list of entities with Android's pull parser,
 * substituting a built-in two-row sample for a blank argument. One pass over parser events drives
 * it: a Table start creates an entity, recognised child tags set its fields to their trimmed text,
 * and the Table end adds it to the list. Unknown tags are skipped, and any exception returns null
 * instead of a partial list.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_media;

import org.xmlpull.v1.XmlPullParser;

public class xml_mediaList {

	
	// =========================================================================
	/* 功  能： 用于处理传递XML字符串，并返回实体类集合
	 * 参     数：  XML字符串，为空时使用内置示例数据
	 * 返     回： List<model_media>，解析失败返回null
	 */
	// =========================================================================	
   public List<model_media> GetMediaInformationFromXmlString(String xmlcontent) {
	   
		String xml = "";
		
        /* 定义变量 */
		model_media media = null;
		// Entities are appended as each Table closes, so the sample yields its two rows in
		// document order.
		List<model_media> media_list = new ArrayList<model_media>();
		// Catches any field values appearing before the first Table; it is replaced there and
		// never added, since only a Table end tag adds.
		media = new model_media();
		
        // Outside the try block, so null input throws NullPointerException to the caller; blank
        // input picks the sample.
        if( xmlcontent.trim().equals(""))
        {
    		//内容为空时使用示例数据
    		// =================================================================
        	xml = "<?xml version='1.0' encoding='utf-8' ?>"+
        			"<string xmlns='http://tempuri.org/'>"+
        			  "<NewDataSet>"+
        				"<Table>"+
        					"<sGuidID>960b0dcd7d194081be2b91a3c0f02879</sGuidID>"+
        					"<sName>样例媒体一</sName>"+
        					"<iSort>1</iSort>"+
        					"<bFlagBrowse>true</bFlagBrowse>"+
        					"<bFlagIssue>true</bFlagIssue>"+
        				"</Table>"+
        				"<Table>"+
        					"<sGuidID>e899a60afebc4f839cbb2da94e69cd01</sGuidID>"+
        					"<sName>样例媒体二</sName>"+
        					"<iSort>2</iSort>"+
        					"<bFlagBrowse>true</bFlagBrowse>"+
        					"<bFlagIssue>false</bFlagIssue>"+
        				"</Table>"+
        			  "</NewDataSet>"+
        			"</string>";
    		
    	// =================================================================
        }else
        {
        	xml = xmlcontent;
        }
		
		
		//把xml字符串转换成流
        ByteArrayInputStream tInputStringStream = null;
        if (xml != null && !xml.trim().equals("")) {
            // Both branches leave xml non-blank, so the stream always exists; getBytes uses the
            // platform default charset, which is UTF-8 on Android and matches the decoding below.
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        }
		
        // 创建Pull解析器
        XmlPullParser pullParser = Xml.newPullParser();
        
        try {
            // Malformed XML makes this call or next() throw, which the catch turns into null.
            pullParser.setInput(tInputStringStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
            int event = pullParser.getEventType();
            
            while (event != XmlPullParser.END_DOCUMENT) {
                
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String elementname = pullParser.getName();
                    //按元素名填充当前Table对应的实体
                    if (!elementname.equalsIgnoreCase("xml")) {
                        if (elementname.equalsIgnoreCase("Table")) {
                        	// A new entity per Table stops fields carrying over; for the sample
                        	// the second row's bFlagIssue is "false" while the first row's is
                        	// "true".
                        	media = new model_media();
                        }else if (elementname.equalsIgnoreCase("sGuidID")) {
                            String name = pullParser.getAttributeValue(null, "sGuidID");
                            media.sGuidID = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sName")) {
                            String name = pullParser.getAttributeValue(null, "sName");
                            // nextText returns the text and stops on the element's end tag, which
                            // the switch never sees; a field with child elements makes it throw
                            // and the result becomes null.
                            media.sName = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("iSort")) {
                            String name = pullParser.getAttributeValue(null, "iSort");
                            // Sort order is kept as text, so the sample gives "1" and "2", not
                            // numbers.
                            media.iSort = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("bFlagBrowse")) {
                            String name = pullParser.getAttributeValue(null, "bFlagBrowse");
                            media.bFlagBrowse = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("bFlagIssue")) {
                            String name = pullParser.getAttributeValue(null, "bFlagIssue");
                            media.bFlagIssue = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("bFlagFetch")) {
                            String name = pullParser.getAttributeValue(null, "bFlagFetch");
                            // The sample has no bFlagFetch element, so both sample entities leave
                            // this field unset.
                            media.bFlagFetch = pullParser.nextText().trim();
                        }
                    }//end if
                    break;
                case XmlPullParser.END_TAG:
                    // Only this end tag commits a row; a repeated field tag within one Table keeps
                    // its last value.
                    if (pullParser.getName().equalsIgnoreCase("Table")) {
                    	media_list.add(media);
                    }//end if
                    break;
                }//end switch
                event = pullParser.next();
            }//end while
            
            // Runs only after a complete parse.
            tInputStringStream.close();
        } catch (Exception e) {
            // 解析失败
        	media_list = null;
            e.getMessage();
            e.printStackTrace();
            
        }
		// Empty list means no Table element; null means parsing threw.
		return media_list;
	}//end method
}//end class
