/*
 * Parses an XML string of Table records into employees, keeping only those whose snDeptName equals
 * the given department name. Parser events update one current employee and one department name,
 * and both carry over from record to record. Any exception makes the method return null.
 */
package xmlstring.xuansong;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_employee;

import org.xmlpull.v1.XmlPullParser;

public class xml_xuansong_other_person {

	public List<model_employee> GetOther_personFromXmlString(

	String currentDepartmentName, String xmlcontent) {
		List<model_employee> employee_list = new ArrayList<model_employee>();
		model_employee employee = new model_employee();
		if (xmlcontent != null) {
			xmlcontent=xmlcontent.trim();
		}
		int eventType;
		String tag = "", sDepartmentName = "";
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent!= null && !xmlcontent.trim().equals("")) {
			tInputStringStream = new ByteArrayInputStream(
					xmlcontent.getBytes());
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(tInputStringStream, "UTF-8");

			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equalsIgnoreCase("xml")) {

					} else if (tag.equalsIgnoreCase("Table")) {
						// Each Table gets a fresh object, so the list never holds the same
						// employee twice. Fields that come before the first Table fill the object
						// made at the start.
						employee = new model_employee();

					} else if (tag.equalsIgnoreCase("sGuidID")) {
						parser.getAttributeValue(null, "sGuidID");
						// nextText returns the element's text and moves the parser to its END_TAG,
						// so the END_TAG branch then sees sGuidID, not Table.
						employee.UserGuid = parser.nextText().trim();
					} else if (tag.equalsIgnoreCase("sName")) {
						parser.getAttributeValue(null, "sName");
						employee.UserName = parser.nextText().trim();
					} else if (tag.equalsIgnoreCase("snDeptName")) {
						parser.getAttributeValue(null, "snDeptName");
						sDepartmentName = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equalsIgnoreCase("Table")) {
						// Both sides are trimmed but compared case-sensitively, so " Sales "
						// matches "Sales" while "sales" does not. A record without snDeptName is
						// judged by the previous record's value.
						if (sDepartmentName.trim().equals(
								currentDepartmentName.trim())) {
							employee_list.add(employee);
						}
					}
					break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();

		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// On malformed XML the caller gets null rather than a partial list.
			employee_list = null;
		}

		return employee_list;
	}
}
