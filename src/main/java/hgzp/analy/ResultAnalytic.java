/*
 * Reads an XML file under external storage and returns the text of the first root child named
 * ExceptionInfo. It returns null when there is no such child or when reading fails.
 */
package hgzp.analy;

import android.os.Environment;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ResultAnalytic {
	
	public String resultAlalytic(String xmlPath){
		// The relative path is joined straight onto the storage root string, so it needs its own
		// leading separator.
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
					// Only direct children of the root are checked, so an ExceptionInfo nested
					// deeper is not found.
					if(el.getName().equals("ExceptionInfo")){
						return el.getText();
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
