/*
 * Turns XML story listings into lists of Obj_GetEndStoryInfo, one object per record, copying nine
 * known fields by element name and ignoring any other element. The first overload reads a file
 * under external storage with dom4j and walks a fixed three-level tree. The second streams an
 * InputStream through an XmlPullParser and builds one record between each Table start tag and end
 * tag. The file overload appends to a list held by the instance, while the stream overload builds
 * a new list on each call. Both log parse failures and return what was gathered up to that point.
 */
package hgzp.analy;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import hgzp.object.Obj_GetEndStoryInfo;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

public class GetEndStoryInfoAnaly {
	
	
	 /**
	  * Shared by every call of the file overload on this instance, so records from earlier calls
	  * stay in the returned list.
	  */
	 private  List<Obj_GetEndStoryInfo> list=new ArrayList<Obj_GetEndStoryInfo>();
	
	public List<Obj_GetEndStoryInfo> getEndStoryInfoAnaly(String xmlpath) {
		
		File file = new File(Environment.getExternalStorageDirectory() + xmlpath);  
		SAXReader saxReader = new SAXReader();  
		// external entities resolve to empty input
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			Document doc = saxReader.read(file);  
			Element root = doc.getRootElement();
			 // Three levels are read: the root's children are groups, their children are records,
			 // and each record's children are the fields; elements at any other depth are not
			 // read.
			 for(Iterator<Element> it = root.elementIterator(); it.hasNext();){
				 Element el = it.next();  
				 for(Iterator<Element> ite=el.elementIterator();ite.hasNext();){
					 Element e = ite.next();  
					 // One object per record element, added even when none of its children match,
					 // in which case all its fields stay unset.
					 Obj_GetEndStoryInfo obj = new Obj_GetEndStoryInfo();
					 for(Iterator<Element> iter=e.elementIterator();iter.hasNext();){
						 Element ele = iter.next();  
						 if(ele.getName().equals("snMediaName")){
							 obj.setSnMediaName(ele.getText());
						 }else if(ele.getName().equals("snMainTitle")){
							 obj.setSnMainTitle(ele.getText());
						 }else if(ele.getName().equals("StoryType")){
							 obj.setStoryType(ele.getText());
						 }else if(ele.getName().equals("sStoryType")){
							 obj.setsStoryType(ele.getText());
						 }else if(ele.getName().equals("sGuidID")){
							 obj.setsGuidID(ele.getText());
						 }else if(ele.getName().equals("dPublishTime")){
							 obj.setdPublishTime(ele.getText());
						 }else if(ele.getName().equals("snUserName")){
							 obj.setSnUserName(ele.getText());
						 }else if(ele.getName().equals("ProcessDate")){
							 obj.setProcessDate(ele.getText());
						 }else if(ele.getName().equals("sPageName")){
							 obj.setsPageName(ele.getText());
						 }
					 }
					 list.add(obj);
				 }
				 
			 }
		}catch (DocumentException e) {
			e.printStackTrace();
			Log.i("wh", "jianbao----"+e.toString());
		}
		
		return list;	
	}
	
	
	
		/**
		 * The list is created at START_DOCUMENT, each Table start tag opens a new record, field
		 * tags fill it through nextText, and the Table end tag appends it.
		 */
		public   List<Obj_GetEndStoryInfo> getEndStoryInfoAnaly(InputStream in){
			List<Obj_GetEndStoryInfo>  list = null;
			Obj_GetEndStoryInfo obj = null;
			XmlPullParser pullParser = Xml.newPullParser();
			try {
			  // The input is decoded as UTF-8 because that encoding is passed here.
			  pullParser.setInput(in,"UTF-8");
			  int Eventtype = pullParser.getEventType();
			  while(Eventtype!= XmlPullParser.END_DOCUMENT){
				  switch(Eventtype){
				  case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<Obj_GetEndStoryInfo>();
				   break;
				  case XmlPullParser.START_TAG:
						  String biaoqian_name = pullParser.getName();
						  // This check is separate from the field chain below because a Table tag
						  // only starts a new record and carries no field text itself.
						  if("Table".equals(biaoqian_name)){
							   obj = new Obj_GetEndStoryInfo();
						  }
						  if("snMediaName".equals(biaoqian_name)){
							  // nextText returns the element's text and leaves the parser on its
							  // end tag, so the next() at the bottom of the loop moves past this
							  // field.
							  String name = pullParser.nextText();
			      			  obj.setSnMediaName(name);
						  }else if(biaoqian_name.equals("snMainTitle")){
							  obj.setSnMainTitle(pullParser.nextText());
						  }else if(biaoqian_name.equals("StoryType")){
							  obj.setStoryType(pullParser.nextText());
						  }else if(biaoqian_name.equals("sStoryType")){
							  obj.setsStoryType(pullParser.nextText());
						  }
						  else if(biaoqian_name.equals("sGuidID")){
			      			  obj.setsGuidID(pullParser.nextText());
					      }
						  else if(biaoqian_name.equals("dPublishTime")){
			      			  obj.setdPublishTime(pullParser.nextText());
					      }
						  else if(biaoqian_name.equals("snUserName")){
			      			  obj.setSnUserName(pullParser.nextText());
					      }
						  else if(biaoqian_name.equals("ProcessDate")){
			      			  obj.setProcessDate(pullParser.nextText());
					      } 
						  else if(biaoqian_name.equals("sPageName")){
			      			  obj.setsPageName(pullParser.nextText());
					      }
				   break;
				  case XmlPullParser.END_TAG:
					   String biaoqian_name1 = pullParser.getName();
					   // Only a closing Table commits a record, and clearing obj afterwards makes
					   // the next Table start from a fresh object.
					   if("Table".equals(biaoqian_name1)){
						   list.add(obj);
						   obj = null;
					   }
				   break;
				   default:
				   break;
				  }
				
				  Eventtype = pullParser.next();
			  }
			} catch (Exception ex) {
				System.out.println("ex-------"+ex.toString());
				Log.i("wh", "ex----"+ex.toString());
			}
			
			return  list;
		}

}
