/*
 * Parses Table records into model_page objects that hold only the page id and name, and returns
 * those whose folder and media names equal the requested ones. Each Table start tag creates a new
 * page. sPageId and sPageName fill that page, while sFolderName and sMediaName go only into locals
 * used by the filter at the Table end tag. The filter locals keep their last values across Tables,
 * so a Table missing one of those tags is judged by the previous Table's value.
 */
package xmlstring.jianbao;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_page;

import org.xmlpull.v1.XmlPullParser;

public class xml_jianbao_condition_meiti_fold_page {
	public List<model_page> Get_meiti_fold_page_FromXmlString(String current_meiti,String currentFold, String xmlcontent)
    {
	 	List<model_page> page_list=new ArrayList<model_page>();
		model_page page=new model_page();
		
		XmlPullParser xmlPullParser = null;

		if(xmlcontent!=null)xmlcontent=xmlcontent.trim();
		ByteArrayInputStream tInputStringStream =null;
		  
		String sFolderName="";
		String  s_meiti_Name="";     

        if (xmlcontent!=null &&!xmlcontent.trim().equals("")){     
            tInputStringStream = new ByteArrayInputStream(xmlcontent.getBytes());    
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
	        	 case XmlPullParser.START_TAG:    
	                 String name = xmlPullParser.getName();
	                 if (name.equalsIgnoreCase("xml")){
	                	 
	                 } 
	                 else if(name.equalsIgnoreCase("Table")){
	                	 // A new object per Table keeps pages already added to the list from being
	                	 // overwritten by later records.
	                	 page =new model_page(); 
		             }
	                 else if (name.equalsIgnoreCase("sPageId"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sPageId");
	       				page.sPageId =xmlPullParser.nextText().trim();
	       			}	
	                 else if (name.equalsIgnoreCase("sPageName"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sPageName");
	       				page.sPageName=xmlPullParser.nextText().trim();
	       			}	
	                 
	                 else if (name.equalsIgnoreCase("sFolderName"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sFolderName");
	       				sFolderName=xmlPullParser.nextText().trim();
	       			}
	                 else if (name.equalsIgnoreCase("sMediaName"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sMediaName");
	       				s_meiti_Name = xmlPullParser.nextText().trim();
	       		}
	                 break;
	        	 case XmlPullParser.END_TAG:  
	                 String nodeName = xmlPullParser.getName();  
	                 // The check runs only on the Table end tag, because field end tags are
	                 // consumed by nextText and never get here. The comparison is trimmed and
	                 // case-sensitive; for example folder "F1" with currentFold " F1 " matches.
	                 if (nodeName.equalsIgnoreCase("Table")&& sFolderName.trim().equals(currentFold.trim())&&s_meiti_Name.trim().equals(current_meiti.trim())){
	                	 page_list.add(page);
	                 } 
	                 break;   
	        	 }
		          eventType = xmlPullParser.next(); 
		         }
	         tInputStringStream.close();
	         
	         return page_list;
        }
        catch (Exception ex)
        {
        	ex.getMessage();
		    ex.printStackTrace();
        	// Any parse or stream failure replaces the result with null.
        	page_list=null;
        }
		
        
		return page_list;
 }
}
