/*
 * Reads an XML file under external storage into a three-level tree. Each root child becomes an
 * Obj_bumen_media with a name, an id and a sort value. Each Table inside it becomes an
 * Obj_bumen_table for a department, and each Employ inside a table becomes an Obj_geren for a
 * person. The lists are built from the bottom up: people are gathered into a department before
 * that department joins the media's table list. That table list is attached to the media entry
 * before the entry joins the result.
 */
package hgzp.analy;

import android.os.Environment;

import hgzp.object.Obj_bumen_media;
import hgzp.object.Obj_bumen_table;
import hgzp.object.Obj_geren;

import java.io.File;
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

public class GetWorkStoryTargetByPowerAnaly_ht {
	
	
	/**
	 * Public and never cleared here, so entries from earlier calls stay in it and callers can read
	 * it directly.
	 */
	public List<Obj_bumen_media> list = new ArrayList<Obj_bumen_media>();
	
	public List<Obj_bumen_media> getWorkStoryTargetByPowerAnaly(String xmlPath){
		
		File file = new File(Environment.getExternalStorageDirectory() + xmlPath);  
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
			for(Iterator<Element> it = root.elementIterator(); it.hasNext();){
				Element el = it.next();  
				Obj_bumen_media  obj = new Obj_bumen_media();
				// A fresh list is made for each media entry and set even when the entry has no
				// Table children, so such an entry gets an empty list.
				List<Obj_bumen_table> tablelist = new ArrayList<Obj_bumen_table>();
				for(Iterator<Element> ite=el.elementIterator();ite.hasNext();){
					Element e = ite.next();  
					if(e.getName().equals("MediaName")){
						obj.setMediaName(e.getText());
					}else if(e.getName().equals("MediaId")){
						obj.setMediaId(e.getText());
					}else if(e.getName().equals("iSort")){
						obj.setiSort(e.getText());
					}else if(e.getName().equals("Table")){
						// Departments are recognised only by the element name Table; other unknown
						// children of a media entry are ignored.
						Obj_bumen_table obj_bumen_table = new Obj_bumen_table();
						List<Obj_geren> gerenlist = new ArrayList<Obj_geren>();
						for(Iterator<Element> iter=e.elementIterator();iter.hasNext();){
							Element ele = iter.next();
							if(ele.getName().equals("DeptName")){
								obj_bumen_table.setDeptName(ele.getText());
							}else if(ele.getName().equals("DeptId")){
								obj_bumen_table.setDeptId(ele.getText());
							}else if(ele.getName().equals("Employ")){
								// Each Employ element gives one person, who is added even when
								// none of UserName, UserID or iSort is present.
								Obj_geren  obj_geren = new Obj_geren();
								for(Iterator<Element> iterato=ele.elementIterator();iterato.hasNext();){
									Element el_geren = iterato.next();
									if(el_geren.getName().equals("UserName")){
										obj_geren.setUserName(el_geren.getText());
									}else if(el_geren.getName().equals("UserID")){
										obj_geren.setUserID(el_geren.getText());
									}else if(el_geren.getName().equals("iSort")){
										obj_geren.setiSort(el_geren.getText());
									}
									
								}
								gerenlist.add(obj_geren);
								
							}
						}
						// The people list is attached only after all children of the Table have
						// been read, so it is complete when the table is added.
						obj_bumen_table.setEmploy(gerenlist);
						tablelist.add(obj_bumen_table);
					}
					
				}
				obj.setList(tablelist);
				list.add(obj);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}  
		
	
		
		
		return list;
		
	}
	

	

}
