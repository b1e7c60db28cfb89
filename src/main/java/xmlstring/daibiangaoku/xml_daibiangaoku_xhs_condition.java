/*
 * Parses an XML string of Table records into a list of product names, using an XmlPullParser to
 * read the text of snProductName and sProductID children. Each Table start tag creates a fresh
 * product object, the child tags fill it, and each Table end tag appends only that object's name
 * to the list.
 */
package xmlstring.daibiangaoku;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_daibiangaoku_xhs_product;

import org.xmlpull.v1.XmlPullParser;

public class xml_daibiangaoku_xhs_condition {
	/*根据解析字符串方式解析xml*/
	public List<String> Get_XHS_Product_FromXmlString(String xmlcontent){
		List<String> product_list=new ArrayList<String>();
		model_daibiangaoku_xhs_product product=new model_daibiangaoku_xhs_product();
		String xmlCon = xmlcontent.trim();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlCon != null && !(xmlCon.trim().equals(""))) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlCon.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		// 声明XmlPullParser对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 将字符串输入流对象设置为XmlPullParser要解析的数据，编码UTF-8
			parser.setInput(tInputStringStream, "UTF-8");
			int eventType = parser.getEventType();// 取得第一个事件
			// 根据事件类型解析Xml项目
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 判断事件类型
				switch (eventType) {
				case XmlPullParser.START_TAG:{
					String name = parser.getName();
					// Tag names are matched ignoring case, so Table and TABLE both start a record,
					// and an element named xml is passed over.
					if (!name.equalsIgnoreCase("xml")) {
						if(name.equalsIgnoreCase("Table")){
							product=new model_daibiangaoku_xhs_product();
						}
						else if (name.equalsIgnoreCase("snProductName")) {
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"snProductName");
							// nextText leaves the parser on this element's end tag, and the next
							// call to next steps past it, so the END_TAG case never sees field
							// tags.
							product.snProductName = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sProductID")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sProductID");
							product.sProductID = parser.nextText().trim();
						}
					}}
					break;
				case XmlPullParser.END_TAG:{
	//如果遇到标签结束，则把产品名称保存到product列表中
					if ( parser.getName().equalsIgnoreCase("Table") ) { 
						product_list.add(product.snProductName);
						}}
				break;
				default:
					break;
				}
				eventType = parser.next();// 取得下一个事件
			}
			tInputStringStream.close();
		}
			
		catch(Exception e){
			e.getMessage();
			e.printStackTrace();
			// Any parse or read failure throws away the names gathered so far, so the caller gets
			// null rather than a partial list.
			product_list=null;
		}
		return product_list;
	}
}
