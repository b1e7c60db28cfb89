/*
 * Parses an XML string with a pull parser and returns the text of every FileUpdateTime and Path
 * element in document order as one flat list of strings. The tag names are matched without regard
 * to case.
 */
package hgzp.analy;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_gongzuo_gaojian;

import org.xmlpull.v1.XmlPullParser;

public class GetProofInfoFromYJAnaly {
    public  List<String> GetgaojianFromXmlString(final String xmlcontent)
	{
		int Event = 0;
		String url=null;
		List<String> taskItem=new ArrayList<String>();
		XmlPullParser xmlPullParser=null; 
		ByteArrayInputStream tInputStringStream = null;  
		try {
			if (xmlcontent != null && !xmlcontent.trim().equals("")) {     
				tInputStringStream = new ByteArrayInputStream(xmlcontent.getBytes());        
			}
		} 
		catch (Exception e) {
			e.getMessage(); e.printStackTrace();
		}  
		xmlPullParser=Xml.newPullParser(); 
		try {
			// getBytes uses the platform default charset while the parser is told UTF-8; on
			// Android the default charset is UTF-8, so the two agree.
			xmlPullParser.setInput(tInputStringStream, "UTF-8");
			Event=xmlPullParser.getEventType();
			model_gongzuo_gaojian  item= new model_gongzuo_gaojian();
			while (Event != XmlPullParser.END_DOCUMENT) {
				switch(Event){  
				case XmlPullParser.START_TAG:
					String nodeName=xmlPullParser.getName();
					if(nodeName.equalsIgnoreCase("FileUpdateTime")){
						url=xmlPullParser.getAttributeValue(null, "FileUpdateTime");
					       // nextText overwrites the attribute value read just before it, so the
					       // list gets the element's text and not the attribute.
					       url=xmlPullParser.nextText();
					       taskItem.add(url);
					}
					else if (nodeName.equalsIgnoreCase("Path")) {
					 url=xmlPullParser.getAttributeValue(null, "Path");	           
					 url=xmlPullParser.nextText();
					 taskItem.add(url);
					}
				break;
				case XmlPullParser.END_TAG:
					break;
				//将当前解析器光标往下一步移; 
				}
				Event=xmlPullParser.next(); 
			}
			tInputStringStream.close();
		} 
		catch (Exception e) {
			e.getMessage();
			e.printStackTrace();}
		return taskItem;
	}
    
    }
