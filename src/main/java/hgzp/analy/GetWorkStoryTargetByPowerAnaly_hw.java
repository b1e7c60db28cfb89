/*
 * Reads an XML file under external storage in which each root child is a department. It builds an
 * Obj_bumen with the department's name and id, and an Obj_geren for each Employ child holding a
 * user name, id and sort value. People are collected per department, and the list is attached only
 * once flag is set, which happens when an Employ element has a child. Every department is appended
 * to the instance list.
 */
package hgzp.analy;

import android.os.Environment;

import hgzp.object.Obj_bumen;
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

public class GetWorkStoryTargetByPowerAnaly_hw {
	
	
	public List<Obj_bumen> list = new ArrayList<Obj_bumen>();
	/**
	 * Set whenever an Employ element has at least one child element; this method never sets it
	 * back to false.
	 */
	boolean  flag = false;

	public List<Obj_bumen> getWorkStoryTargetByPowerAnaly(String xmlPath){
		File file = new File(Environment.getExternalStorageDirectory() + xmlPath);
		SAXReader reader = new SAXReader();
		// external entities resolve to empty input
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			Document document = reader.read(file);
			Element element = document.getRootElement();
			for(Iterator<Element> it=element.elementIterator();it.hasNext();){
				// Created for each department before its children are read, so people from
				// different departments never share a list.
				List<Obj_geren> gerenlist = new ArrayList<Obj_geren>();
				Element ele = it.next();
				Obj_bumen obj_bumen = new Obj_bumen();
				for(Iterator<Element> ite = ele.elementIterator();ite.hasNext();){
					Element e = ite.next();
					if(e.getName().equals("DeptName")){
						obj_bumen.setDeptName(e.getText());
					}else if(e.getName().equals("DeptId")){
						obj_bumen.setDeptId(e.getText());
					}else if(e.getName().equals("Employ")){
						Obj_geren obj_geren = new Obj_geren();
						for(Iterator<Element> iter=e.elementIterator();iter.hasNext();){
							flag  = true;
							Element ele_geren = iter.next();
							if(ele_geren.getName().equals("UserName")){
								obj_geren.setUserName(ele_geren.getText());
							}else if(ele_geren.getName().equals("UserID")){
								obj_geren.setUserID(ele_geren.getText());
							}else if(ele_geren.getName().equals("iSort")){
								obj_geren.setiSort(ele_geren.getText());
							}
						}
						// One person is added for each Employ element, even when that element had
						// no children.
						gerenlist.add(obj_geren);
					}
				}
				// When no Employ with children has been seen, setEmploy is not called and the
				// department keeps whatever employ list its constructor left.
				if(flag){
				   obj_bumen.setEmploy(gerenlist);
				}
				list.add(obj_bumen);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return list;
		
	}

}
