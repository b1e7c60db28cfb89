/*
 * Lists the distinct folder names used by Table records whose media name equals the given one, in
 * the order they first appear. Media and folder texts are kept in locals as their tags are read.
 * Each Table end tag checks them: a matching media name adds the folder unless the list already
 * has it.
 */
package xmlstring.jianbao;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class xml_jianbao_condition_meiti_fold {

	public List<String> GetFoldNameFromXmlString(String current_meiti,String xmlcontent)
    {
		List<String> fold_list=new ArrayList<String>();
		String foldName="";
		
		XmlPullParser xmlPullParser ;
		if(xmlcontent!=null)xmlcontent=xmlcontent.trim();
		ByteArrayInputStream tInputStringStream =null;
		  
		String s_meiti_Name="";
		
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
	        	 
	        	 case XmlPullParser.START_TAG:    
	                 String name = xmlPullParser.getName();
	                 if (name.equalsIgnoreCase("xml")){}   
	                 else if(name.equalsIgnoreCase("Table")){		                      
		             }
	                 else if (name.equalsIgnoreCase("sMediaName"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sMediaName");
	       				s_meiti_Name =xmlPullParser.nextText().trim();
	       			}
	                 else if (name.equalsIgnoreCase("sFolderName"))
	                 {	    						
	       				xmlPullParser.getAttributeValue(null, "sFolderName");
	       				// Text is trimmed when stored, so the later contains check compares
	       				// trimmed names.
	       				foldName=xmlPullParser.nextText().trim();
	       			}
	                 break;
	        	 case XmlPullParser.END_TAG:  
	                 String nodeName = xmlPullParser.getName();  
	                 // Both locals persist across Tables, so a Table without its own sFolderName
	                 // reuses the previous folder. contains keeps duplicates out; for example
	                 // folders F, G, F for the same media give [F, G].
	                 if((nodeName.equalsIgnoreCase("Table")) &&s_meiti_Name.trim().equals(current_meiti.trim())&&!fold_list.contains(foldName))
	                 {
	                	 fold_list.add(foldName);
	                	 
	                 }
	                 break;   
	        	 }
		          eventType = xmlPullParser.next(); 
	         }
	         tInputStringStream.close();
	         
	         return fold_list;
        }
        catch (Exception ex)
        {
        	ex.getMessage();
		    ex.printStackTrace();
		    // On any exception the caller gets null instead of the list.
		    fold_list=null;
        }
		
        
		return fold_list;
 
    }
}
