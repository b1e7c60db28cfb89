/*
 * Reads an XML file at the given path and makes an Obj_GetIssuePageInfo_Multi for each direct
 * child of the root, holding the text of its PageName and PageId. Entries without a PageName are
 * dropped. The path is used exactly as given and is not placed under external storage.
 */
package hgzp.analy;

import hgzp.object.Obj_GetIssuePageInfo_Multi;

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

public class GetIssuePageInfo_MultiAnaly {
	
	
	/**
	 * Kept on the instance and never cleared, so repeated calls append to the same list.
	 */
	List<Obj_GetIssuePageInfo_Multi> list =new ArrayList<Obj_GetIssuePageInfo_Multi>();
	
	public List<Obj_GetIssuePageInfo_Multi> getIssuePageInfo_MultiAnaly(String xmlPath){
		
		SAXReader reader = new SAXReader();
		// external entities resolve to empty input
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		File file = new File(xmlPath);
		try {
			Document domDocument = reader.read(file);
			Element element = domDocument.getRootElement();
			for(Iterator<Element> it=element.elementIterator();it.hasNext();){
				Element el = it.next();
				Obj_GetIssuePageInfo_Multi obj = new Obj_GetIssuePageInfo_Multi();
				for (Iterator<Element> ite=el.elementIterator();ite.hasNext();) {
					Element e = ite.next();
					if(e.getName().equals("PageName")){
						if(e.getText()!=null){
							obj.setPageName(e.getText());
						}
					}else if(e.getName().equals("PageId")){
						if(e.getText()!=null){
							obj.setPageId(e.getText());
						}
						
					}
				}
				// A page that has only a PageId is skipped, while one that has only a PageName is
				// kept without an id.
				if(obj.getPageName()!=null){
					list.add(obj);
				}
				
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return list;
		
	}

}
