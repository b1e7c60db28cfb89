/*
 * Parses an XML string of Table records into model_page objects and keeps only records whose media
 * name and folder name equal the given ones. A pull parser walks the events once. A Table start
 * tag creates a fresh page, each known child tag fills one field from its text, and the Table end
 * tag decides whether that page joins the result. The folder and media values used for the filter
 * live in locals outside the page, so they keep their last value until a later Table sets them
 * again.
 */
package xmlstring.gongzuogaoku;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_page;

import org.xmlpull.v1.XmlPullParser;

public class xml_gongzuogaoku_banmian_condition_meiti_fold_page {
	 public List<model_page> Get_meiti_fold_page_FromXmlString(String current_meiti,String currentFold, String xmlcontent)
	    {
		 	// Stays empty when no Table matches; it becomes null only when parsing throws.
		 	List<model_page> page_list=new ArrayList<model_page>();
			model_page page=new model_page();
			
			XmlPullParser xmlPullParser = null;

			xmlcontent=xmlcontent.trim();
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
		                	 page =new model_page(); 
			             }
		                 else if (name.equalsIgnoreCase("sPageId"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "sPageId");
		       				// nextText reads the element's text and leaves the parser on that
		       				// element's end tag, so the next() at the loop bottom moves past it
		       				// and field end tags never reach the END_TAG case.
		       				page.sPageId =xmlPullParser.nextText().trim();
		       			}	
		                 else if (name.equalsIgnoreCase("sPageName"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "sPageName");
		       				page.sPageName=xmlPullParser.nextText().trim();
		       			}
		                 else if (name.equalsIgnoreCase("bFlagBrowse"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "bFlagBrowse");
		       				page.bFlagBrowse=xmlPullParser.nextText().trim();
		       			}
		                 else if (name.equalsIgnoreCase("bFlagIssue"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "bFlagIssue");
		       				page.bFlagIssue=xmlPullParser.nextText().trim();
		       			}
		                 else if (name.equalsIgnoreCase("bFlagFetch"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "bFlagFetch");
		       				page.bFlagFetch=xmlPullParser.nextText().trim();
		       			}
		                 else if (name.equalsIgnoreCase("sFolderName"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "sFolderName");
		       				sFolderName=xmlPullParser.nextText();
		       				page.sFolderName=sFolderName.trim();
		       			}
		                 else if (name.equalsIgnoreCase("sMediaName"))
		                 {	    						
		       				xmlPullParser.getAttributeValue(null, "sMediaName");
		       			s_meiti_Name = xmlPullParser.nextText();
		       			page.sMediaName = s_meiti_Name.trim();
		       		}
		                 break;
		        	 case XmlPullParser.END_TAG:  
		                 String nodeName = xmlPullParser.getName();  
		                 // Tag names match case-insensitively, but the filter values use
		                 // case-sensitive equals after trimming both sides; for example media text
		                 // " A " matches current_meiti "A", while "a" does not.
		                 if (nodeName.equalsIgnoreCase("Table") && sFolderName.trim().equals(currentFold.trim())&&s_meiti_Name.trim().equals(current_meiti.trim())){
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
	        	// Any exception from the parser or the stream lands here, and the method returns
	        	// null rather than a partial list.
	        	ex.getMessage();
			    ex.printStackTrace();
	        	page_list=null;
	        }
			
	        
			return page_list;
	 }
}
