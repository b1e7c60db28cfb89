/*
 * Finds the page whose sPageId text equals the given GUID and returns a model_page carrying its
 * id, name and folder. A flag turns on when a matching sPageId is read and turns off at any other
 * sPageId, so only fields that follow the matching id in document order are copied. The first
 * sFolderName seen while the flag is on ends the scan and returns at once.
 */
package xmlstring.jianbao;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import model.model_page;

import org.xmlpull.v1.XmlPullParser;

public class xml_get_model_page_ByPageGuid {
	public model_page get_model_page_ByPageGuid(String xmlcontent,String pageGuid)
    {
		model_page mymodel_page =new model_page();
		Boolean bCanWrite=false;
		
		XmlPullParser xmlPullParser;
		if(xmlcontent!=null)xmlcontent=xmlcontent.trim();
		ByteArrayInputStream tInputStringStream =null;
		  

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
	        	 switch (eventType)
	        	 {
	        	 
	        	 case XmlPullParser.START_TAG:    
	                 String name = xmlPullParser.getName();
	                 if (name.equalsIgnoreCase("sFolderName")){	    						
	       				xmlPullParser.getAttributeValue(null, "sFolderName");
	       				String sFolderName;
	       				sFolderName=xmlPullParser.nextText();
	       				if (bCanWrite)
	       				{
	       					mymodel_page.sFolderName=sFolderName.trim();
	       					
	       			         tInputStringStream.close();
	       			         return mymodel_page;
	       				}
	       			}	
	       			
	       			else if (name.equalsIgnoreCase("sPageName")){	    						
	       				xmlPullParser.getAttributeValue(null, "sPageName");
	       				String sPageName;
	       				sPageName=xmlPullParser.nextText();
	       				if (bCanWrite)
	       				{
	       					mymodel_page.sPageName=sPageName.trim();
	       				}
	       			}
	       			
	       	        else if (name.equalsIgnoreCase("sPageId")){	    						
	    				xmlPullParser.getAttributeValue(null, "sPageId");
	    				String sPageId;
	    				sPageId=xmlPullParser.nextText();
	    				// Only the document value is trimmed; pageGuid is compared as given, so a
	    				// GUID with surrounding spaces never matches.
	    				if (sPageId.trim().equals(pageGuid))
	    				{
	    				    bCanWrite=true;
	    				    
		    				mymodel_page.sPageId=sPageId.trim();
	    				}
	    				else
	    				{
	    					bCanWrite=false;
	    				}
	    			}     
			          break;
		        	 }
			         eventType = xmlPullParser.next(); 
	         }
	         tInputStringStream.close();
	         // This point is reached when no sFolderName follows a match. The result is then the
	         // freshly constructed model_page, possibly with only sPageId and sPageName set.
	         return mymodel_page;
        }
        catch (Exception ex)
        {
        	ex.getMessage();
		    ex.printStackTrace();
		    // A failure while parsing yields null.
		    mymodel_page=null;
        }
		
		
		return mymodel_page;
    
    }
}
