/*
 * Converts every Table record in an XML string into a model_jianbaogaojian and returns them all in
 * document order, with no filtering. The pull parser is walked once. A Table start tag creates a
 * fresh object, each recognised child tag stores its trimmed text in the matching field, and the
 * Table end tag appends the object to the list. Tags not listed, including the root, are passed
 * over, and fields whose tags are absent keep whatever the model's constructor gives them.
 */
package xmlstring.jianbao;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_jianbaogaojian;

import org.xmlpull.v1.XmlPullParser;

public class xml_jianbaogaojian {
	public List<model_jianbaogaojian> GetPageInformationFromXmlString( String xmlcontent)
	{
		// Stays empty when the document has no Table; it becomes null only if parsing fails.
		List<model_jianbaogaojian> jianbaogaojian_list = new ArrayList<model_jianbaogaojian>();
		model_jianbaogaojian gaojian=new model_jianbaogaojian();
		
		
		
		XmlPullParser xmlPullParser;

		String temp_xmlContent=xmlcontent;
		ByteArrayInputStream tInputStringStream = null;

		if (temp_xmlContent != null) {
			try {
				if (!temp_xmlContent.trim().equals("")) {
					tInputStringStream = new ByteArrayInputStream(
							temp_xmlContent.getBytes());

				}
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}    

        try
        {
        	 xmlPullParser = Xml.newPullParser();
        	 xmlPullParser.setInput(tInputStringStream, "UTF-8");
        	 int eventType=xmlPullParser.getEventType();
	         
	         while (eventType!= XmlPullParser.END_DOCUMENT)
	         {
	        	 switch (eventType) {   
	        	 case XmlPullParser.START_DOCUMENT:    
	                 break; 
	        	 // Tag names compare case-insensitively, so "table" or "TABLE" start a record just
	        	 // like "Table".
	        	 case XmlPullParser.START_TAG:    
	                 String name = xmlPullParser.getName();
	                 if (name.equalsIgnoreCase("xml")){
	                 } 
	                 else if(name.equalsIgnoreCase("Table")){
	                	 // Without this fresh object, each add would put the same instance in the
	                	 // list and later records would overwrite earlier ones.
	                	 gaojian=new model_jianbaogaojian();    
		             }
	                 else if (name.equalsIgnoreCase("sGuidID"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sGuidID");
	       				// nextText returns the element's text and leaves the parser on that
	       				// element's end tag, so the next() at the loop bottom moves past it and
	       				// field end tags never reach the END_TAG case.
	       				gaojian.sGuidID =xmlPullParser.nextText().trim();
	       			}	
	                 else if (name.equalsIgnoreCase("sStoryId"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sStoryId");
	       				gaojian.sStoryId =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("snMediaName"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "snMediaName");
	       				gaojian.snMediaName =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("snMainTitle"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "snMainTitle");
	       				gaojian.snMainTitle =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("StoryType"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "StoryType");
	       				// StoryType and sStoryType are separate tags that fill separate fields;
	       				// case-insensitive matching does not merge them because their spellings
	       				// differ by more than case.
	       				gaojian.StoryType =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sStoryType"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sStoryType");
	       				gaojian.sStoryType =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sStoryBelong"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sStoryBelong");
	       				gaojian.sStoryBelong =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sGuidIDBelong"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sGuidIDBelong");
	       				gaojian.sGuidIDBelong =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sStatus"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sStatus");
	       				gaojian.sStatus =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sGuidIDtWorkOriginalStory"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sGuidIDtWorkOriginalStory");
	       				gaojian.sGuidIDtWorkOriginalStory =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("iWordCount"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "iWordCount");
	       				// Numeric-looking values such as the word count are stored as trimmed
	       				// text, and no number conversion happens here.
	       				gaojian.iWordCount =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sPublishFlag"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sPublishFlag");
	       				gaojian.sPublishFlag =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sPublishGuidID"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sPublishGuidID");
	       				gaojian.sPublishGuidID =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("dPublishTime"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "dPublishTime");
	       				// The publish time is likewise kept as text, in whatever format the
	       				// document uses.
	       				gaojian.dPublishTime =xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("iPosition"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "iPosition");
	       				gaojian.iPosition =xmlPullParser.nextText().trim();
	       			}	
	                 break;
	        	 case XmlPullParser.END_TAG:  
	                 String nodeName = xmlPullParser.getName();  
	                 // Any Table end tag adds the current object, so a record is kept even if none
	                 // of its fields were present.
	                 if (nodeName.equalsIgnoreCase("Table")){
	                	 jianbaogaojian_list.add(gaojian);
	                 } 
	                 break;   
	        	 }
		          eventType = xmlPullParser.next(); 
		         }
	         tInputStringStream.close();
	         
	         return jianbaogaojian_list;
        }
        catch (Exception ex)
        {
        	ex.getMessage();
		    ex.printStackTrace();
        	// A failure anywhere in parsing discards the records gathered so far, and the method
        	// returns null.
        	jianbaogaojian_list=null;
        }
		
        
		return jianbaogaojian_list;
	}
}
