/*
 * Turns XML text into a single string or into lists of model objects, using the Android pull
 * parser. Each method wraps the text's bytes in an in-memory stream and walks the parser's events
 * until END_DOCUMENT. It reacts only to start and end tags, matched by name with case ignored. The
 * list methods keep one current record: an opening record tag creates it, matching child tags fill
 * its fields with trimmed text, and the closing record tag appends it. Two methods flatten nested
 * groups by copying parent values, held in locals, into each child record. No fields are shared,
 * so every call starts from scratch with its own parser.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.model_banmian;
import model.model_caifangrenwu;
import model.model_department;
import model.model_employee;
import model.model_gongzuo_gaojian;
import model.model_sheneixinxi;
import model.model_xinwenxiansuo;
import model.model_xinwenxuanti;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields; each method creates its own stream and parser, so calls never affect one another.
 */
public class XmlString {

	/**
	 * Returns the text of the first element, in document order, whose tag name equals key with
	 * case ignored; e.g. for "<r><Code>42</Code><code>7</code></r>" and key "code" it returns
	 * "42". Returns an empty string for null or blank input or when no element matches. Returns an
	 * exception message when reading fails, so the string alone cannot tell a value from an error.
	 * Unlike the list methods, the text is not trimmed.
	 */
	public String GetValueFromXmlString(String xmlcontent, String key) {
		String textContent = "";
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {

				// getBytes uses the platform default charset while the parser below is told UTF-8;
				// the two agree where the default charset is UTF-8, as on Android.
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				// Falls back to toString because getMessage may be null, so the returned text is
				// never null.
				textContent = e.getMessage() != null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}
		}
		// Null or blank input never reaches the parser, and the method returns "" at this point.
		if (tInputStringStream == null) {
			return textContent;
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Each pass handles one event; nextText inside the switch also moves the parser, to
			// the end tag of the element it read.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					// The first case-insensitive hit ends the search, so later elements with the
					// same name are never read.
					if (name.equalsIgnoreCase(key)) {
						parser.getAttributeValue(null, key);
						// nextText reads the element's text and leaves the parser on its end tag;
						// if the element holds child elements instead of plain text it throws, and
						// the catch below returns that message.
						textContent = parser.nextText();
						return textContent;
					}

					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件

					break;
				}
				// After a nextText the parser already sits on an end tag, so this step moves past
				// it rather than reading the same element twice.
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}

			// Reached only when no element matched, so textContent is still the empty string here.
			tInputStringStream.close();// 关闭输入流
		} catch (XmlPullParserException e) {
			// Malformed or truncated XML ends here, and the exception message replaces the result.
			textContent = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		} catch (IOException e) {
			textContent = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		}
		return textContent;
	}

	/**
	 * Builds one model_gongzuo_gaojian per Table element, filling sGuidID, sStoryId, snMainTitle,
	 * StoryType, sStoryType and snMediaName from child tags of the same names, matched with case
	 * ignored. Returns an empty list when the XML has no Table element. Returns null when parsing
	 * throws, and in that case the records read so far are dropped.
	 */
	public List<model_gongzuo_gaojian> GetgaojianFromXmlString(String xmlcontent) {
		List<model_gongzuo_gaojian> gj_list = new ArrayList<model_gongzuo_gaojian>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Placeholder so that field tags met before any Table have an object to write into; it
			// enters the list only if a closing Table tag comes before an opening one.
			model_gongzuo_gaojian gj = new model_gongzuo_gaojian();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					// The wrapper tags xml, string and NewDataSet fall into empty branches; tags
					// that match no branch at all are skipped the same way.
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("Table")) {
						// Each opening Table starts a fresh record, so values from one row never
						// carry into the next.
						gj = new model_gongzuo_gaojian();
					} else if (name.equalsIgnoreCase("sGuidID")) {
						parser.getAttributeValue(null, "sGuidID");
						// Values are trimmed; if a tag repeats inside one Table the later value
						// overwrites the earlier one.
						gj.sGuidID = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sStoryId")) {
						parser.getAttributeValue(null, "sStoryId");
						gj.sStoryId = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("snMainTitle")) {
						parser.getAttributeValue(null,
								"snMainTitle");
						gj.snMainTitle = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("StoryType")) {
						parser.getAttributeValue(null, "StoryType");
						// StoryType and sStoryType are different names even with case ignored, so
						// each fills its own field.
						gj.StoryType = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sStoryType")) {
						parser.getAttributeValue(null,
								"sStoryType");
						gj.sStoryType = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("snMediaName")) {
						parser.getAttributeValue(null,
								"snMediaName");
						gj.snMediaName = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// Appending on the closing tag keeps the rows in document order, one entry per
					// Table.
					if (biaoqian_name.equalsIgnoreCase("Table")) {
						gj_list.add(gj);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}

			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Null instead of an empty list lets callers tell a parse failure apart from a reply
			// with no rows.
			gj_list = null;
		}
		return gj_list;
	}

	/**
	 * Uses the same Table-per-record walk as GetgaojianFromXmlString and produces
	 * model_sheneixinxi records from sGuidID, snUserName, snTitle, ntContent, sType, dCreateTime,
	 * dValidTime and iAppendixCount. Every value, including the time and count fields, is stored
	 * as a trimmed string with no conversion or format check.
	 */
	public List<model_sheneixinxi> GetInformationFromXmlString(
			String xmlcontent) {
		List<model_sheneixinxi> xinxi_list = new ArrayList<model_sheneixinxi>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Placeholder record for field tags that come before the first Table.
			model_sheneixinxi xinxi = new model_sheneixinxi();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("Table")) {
						// A fresh record per Table keeps one row's fields out of the next.
						xinxi = new model_sheneixinxi();
					} else if (name.equalsIgnoreCase("sGuidID")) {
						parser.getAttributeValue(null, "sGuidID");
						xinxi.sGuidID = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("snUserName")) {
						parser.getAttributeValue(null, "snUserName");
						xinxi.snUserName = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("snTitle")) {
						parser.getAttributeValue(null,
								"snTitle");
						xinxi.snTitle = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("ntContent")) {
						parser.getAttributeValue(null, "ntContent");
						xinxi.ntContent = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sType")) {
						parser.getAttributeValue(null,
								"sType");
						xinxi.sType = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("dCreateTime")) {
						parser.getAttributeValue(null,
								"dCreateTime");
						xinxi.dCreateTime = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("dValidTime")) {
						parser.getAttributeValue(null,
								"dValidTime");
						xinxi.dValidTime = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("iAppendixCount")) {
						parser.getAttributeValue(null,
								"iAppendixCount");
						// The count stays text; nothing here parses it as a number.
						xinxi.iAppendixCount = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					if (biaoqian_name.equalsIgnoreCase("Table")) {
						// Two Table rows give a list of two records in document order. A Table
						// with none of the known child tags still adds a record, with its fields
						// left as model_sheneixinxi sets them.
						xinxi_list.add(xinxi);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}

			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Any exception, including one from a field read, discards every record and returns
			// null.
			xinxi_list = null;
		}
		return xinxi_list;
	}
	/**
	 * Builds one model_department per Dept element from its DeptName, iSort and DeptId children;
	 * here the record tag is Dept, not Table. Failure returns null as in the other list methods.
	 */
	public List<model_department> GetDepartmentInformationFromXmlString(
			String xmlcontent) {
		List<model_department> bm_list = new ArrayList<model_department>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Placeholder for field tags that come before the first Dept.
			model_department bm = new model_department();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("Dept")) {
						// Each opening Dept starts a new record, so departments do not share
						// values.
						bm = new model_department();
					} else if (name.equalsIgnoreCase("DeptName")) {
						parser.getAttributeValue(null, "DeptName");
						bm.DeptName = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("iSort")) {
						parser.getAttributeValue(null, "iSort");
						// iSort is kept as the raw trimmed string; no numeric parsing happens
						// here.
						bm.iSort = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("DeptId")) {
						parser.getAttributeValue(null,"DeptId");
						bm.DeptId = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// Matching ignores nesting depth, so any deeper tag named DeptName, iSort or
					// DeptId inside a Dept also overwrites that department's field.
					if (biaoqian_name.equalsIgnoreCase("Dept")) {
						bm_list.add(bm);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}

			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// A failure anywhere returns null, never a partial list.
			bm_list = null;
		}
		return bm_list;
	}
	/**
	 * Flattens Dept groups holding Employ entries into one model_employee per Employ. Each record
	 * carries its own UserName, UserID and iSort_employee plus its department's DeptId, DeptName
	 * and iSort. Department values must come in the XML before that department's Employ elements;
	 * a value that appears later reaches only the employees opened after it.
	 */
	public List<model_employee> GetEmployeeInformationFromXmlString(
			String xmlcontent) {
		List<model_employee> employee_list = new ArrayList<model_employee>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			model_employee employee = new model_employee();

			// Department values read so far. They are never cleared, so a Dept that lacks one of
			// these tags inherits the value from the previous department.
			String DeptId = "";String DeptName = "";String iSort = "";
			// True from an Employ start until the next Dept start; it decides whether an iSort tag
			// belongs to the department or to the current employee.
			boolean flag_employee=false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("Dept")) {
						// Resetting here makes the next iSort count as the department's order
						// until an Employ opens.
						flag_employee=false;
					} else if (name.equalsIgnoreCase("DeptName")) {
						parser.getAttributeValue(null, "DeptName");
						DeptName=parser.nextText().trim();
					} else if (name.equalsIgnoreCase("iSort")) {
						// e.g.
						// <Dept><DeptId>3</DeptId><iSort>1</iSort><Employ><UserID>7</UserID><iSort>2</iSort></Employ></Dept>
						// gives one employee with DeptId "3", iSort "1", iSort_employee "2" and
						// UserID "7".
						if(flag_employee==false){
							parser.getAttributeValue(null, "iSort");
							iSort=parser.nextText().trim();
						}else{
							parser.getAttributeValue(null, "iSort");
							employee.iSort_employee = parser.nextText().trim();
						}
					} else if (name.equalsIgnoreCase("DeptId")) {
						// DeptId and DeptName update the locals even inside an Employ; that
						// changes only employees opened afterwards, not the current one.
						parser.getAttributeValue(null,"DeptId");
						DeptId=parser.nextText().trim();
					}else if(name.equalsIgnoreCase("Employ")){
						flag_employee=true;
						// The department values are copied at this moment, so the employee keeps
						// them even if later tags change the locals.
						employee=new model_employee();
						employee.DeptId = DeptId;
						employee.DeptName = DeptName;
						employee.iSort = iSort;
					}else if(name.equalsIgnoreCase("UserName")){
						parser.getAttributeValue(null,"UserName");
						employee.UserName = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("UserID")){
						parser.getAttributeValue(null,"UserID");
						employee.UserID = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// Only a closing Employ appends, so a department with no employees adds
					// nothing to the list.
					if (biaoqian_name.equalsIgnoreCase("Employ")) {
						employee_list.add(employee);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}

			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Null signals a parse failure; an empty list means no Employ elements were found.
			employee_list = null;
		}
		return employee_list;
	}
	/**
	 * Flattens a three-level nesting into one model_banmian per Page element, each carrying all
	 * seven values. The top level holds the media fields snMediaName, sCode and iMediaSort. Below
	 * it, Folder holds FolderName and iFolderSort, and Page holds PageName and iPageNumber.
	 */
	public List<model_banmian> GetPageInformationFromXmlString(
			String xmlcontent) {
		List<model_banmian> page_list = new ArrayList<model_banmian>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			model_banmian page = new model_banmian();

			// Parent values live in locals and are never reset, so a media or folder entry missing
			// a tag keeps the value of the one before. They must also come before the Page tags
			// they apply to.
			String snMediaName = "";String sCode = "";String iMediaSort = "";
			String FolderName = "";String iFolderSort = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					// Unlike the other list methods there is no branch for string or NewDataSet,
					// but unmatched tags are ignored anyway, so the outcome is the same.
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("snMediaName")) {
						parser.getAttributeValue(null, "snMediaName");
						snMediaName= parser.nextText().trim();
						
					} else if (name.equalsIgnoreCase("sCode")) {
						parser.getAttributeValue(null, "sCode");
						sCode=parser.nextText().trim();
					} else if (name.equalsIgnoreCase("iMediaSort")) {
						parser.getAttributeValue(null,"iMediaSort");
						iMediaSort=parser.nextText().trim();
					} else if (name.equalsIgnoreCase("Folder")) {
						
					}else if(name.equalsIgnoreCase("FolderName")){
						parser.getAttributeValue(null,"FolderName");
						FolderName=parser.nextText().trim();
					}else if(name.equalsIgnoreCase("iFolderSort")){
						parser.getAttributeValue(null,"iFolderSort");
						iFolderSort=parser.nextText().trim();
					}else if(name.equalsIgnoreCase("Page")){
						// e.g. media "A" with folder "F1" holding two Page elements yields two
						// records, both with snMediaName "A" and FolderName "F1", each with its
						// own PageName.
						page=new model_banmian();
						//需要传递上级数据
						page.snMediaName = snMediaName;
						page.sCode = sCode;
						page.iMediaSort = iMediaSort;
						page.FolderName = FolderName;
						page.iFolderSort = iFolderSort;
					}else if(name.equalsIgnoreCase("PageName")){
						parser.getAttributeValue(null,"PageName");
						page.PageName = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("iPageNumber")){
						parser.getAttributeValue(null,"iPageNumber");
						// The page number stays a string, in the order the pages appear, with no
						// sorting.
						page.iPageNumber = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// Only a closing Page appends; closing Folder or media tags leave the list
					// unchanged.
					if (biaoqian_name.equalsIgnoreCase("Page")) {
						page_list.add(page);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}

			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Null on failure, as in the other list methods.
			page_list = null;
		}
		return page_list;
	}
	/**
	 * Builds one model_xinwenxiansuo per Table element from up to ten child fields, each stored as
	 * trimmed text. RowCount and SearchStory tags are recognised but not stored, so the RowCount
	 * value is not returned.
	 */
	public List<model_xinwenxiansuo> GetNewsCluesFromXmlString(
			String xmlcontent) {
		List<model_xinwenxiansuo> news_list = new ArrayList<model_xinwenxiansuo>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Placeholder for field tags that come before the first Table.
			model_xinwenxiansuo news = new model_xinwenxiansuo();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("RowCount")) {

					} else if (name.equalsIgnoreCase("SearchStory")) {

					} else if (name.equalsIgnoreCase("Table")) {
						// A fresh record per Table; fields a row lacks keep the defaults of the
						// new object, not values from the previous row.
						news = new model_xinwenxiansuo();
					} else if (name.equalsIgnoreCase("snProvider")) {
						parser.getAttributeValue(null, "snProvider");
						news.snProvider = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sResourceTypeName")) {
						parser.getAttributeValue(null, "sResourceTypeName");
						news.sResourceTypeName = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sGuidID")) {
						parser.getAttributeValue(null,"sGuidID");
						news.sGuidID = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sScope")) {
						parser.getAttributeValue(null,"sScope");
						news.sScope = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("snTitle")){
						parser.getAttributeValue(null,"snTitle");
						news.snTitle = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("sStatus")){
						parser.getAttributeValue(null,"sStatus");
						news.sStatus = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("sStatusType")){
						parser.getAttributeValue(null,"sStatusType");
						news.sStatusType = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("dCreateTime")){
						parser.getAttributeValue(null,"dCreateTime");
						news.dCreateTime = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("ArrangeStatus")){
						parser.getAttributeValue(null,"ArrangeStatus");
						news.ArrangeStatus = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("tnContent")){
						parser.getAttributeValue(null,"tnContent");
						news.tnContent = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// Rows are appended in document order when each Table closes.
					if (biaoqian_name.equalsIgnoreCase("Table")) {
						news_list.add(news);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Any failure discards all rows read so far and returns null.
			news_list = null;
		}
		return news_list;
	}
	
	/**
	 * Uses the same Table-per-record walk and produces model_xinwenxuanti records from snTitle,
	 * dCreateTime, sStatus, tnContent, snMediaName, snUserName and ResourceTitle, each stored as
	 * trimmed text.
	 */
	public List<model_xinwenxuanti> GetNewsSelectionTopicFromXmlString(
			String xmlcontent) {
		List<model_xinwenxuanti> news_list = new ArrayList<model_xinwenxuanti>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Placeholder for field tags that come before the first Table.
			model_xinwenxuanti news = new model_xinwenxuanti();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("Table")) {
						// Each opening Table replaces the current record, so every appended entry
						// is a distinct object.
						news = new model_xinwenxuanti();
					} else if (name.equalsIgnoreCase("snTitle")) {
						parser.getAttributeValue(null, "snTitle");
						news.snTitle = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("dCreateTime")) {
						parser.getAttributeValue(null, "dCreateTime");
						news.dCreateTime = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("sStatus")) {
						parser.getAttributeValue(null,"sStatus");
						news.sStatus = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("tnContent")) {
						parser.getAttributeValue(null,"tnContent");
						news.tnContent = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("snMediaName")){
						parser.getAttributeValue(null,"snMediaName");
						news.snMediaName = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("snUserName")){
						parser.getAttributeValue(null,"snUserName");
						news.snUserName = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("ResourceTitle")){
						parser.getAttributeValue(null,"ResourceTitle");
						news.ResourceTitle = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// Appending on the closing tag gives one entry per Table in document order.
					if (biaoqian_name.equalsIgnoreCase("Table")) {
						news_list.add(news);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Null on failure lets callers tell it apart from an empty result.
			news_list = null;
		}
		return news_list;
	}
	
	/**
	 * Uses the same Table-per-record walk and produces model_caifangrenwu records from sStatus,
	 * snTitle, snPeople, tnContent, dCreateTime, AssignUserName, ReceiveUserName and ResourceName,
	 * each stored as trimmed text.
	 */
	public List<model_caifangrenwu> GetcaifangrenwuFromXmlString(
			String xmlcontent) {
		List<model_caifangrenwu> news_list = new ArrayList<model_caifangrenwu>();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流
			// 并指定编码方式
			int eventType = parser.getEventType();
			// Placeholder for field tags that come before the first Table.
			model_caifangrenwu news = new model_caifangrenwu();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件
					break;
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
					String name = parser.getName();// 得到当前标签的名字，用于判断是否为自己的标签
					if (name.equalsIgnoreCase("xml")) {

					} else if (name.equalsIgnoreCase("string")) {

					} else if (name.equalsIgnoreCase("NewDataSet")) {

					} else if (name.equalsIgnoreCase("Table")) {
						// A fresh record per Table keeps rows independent.
						news = new model_caifangrenwu();
					} else if (name.equalsIgnoreCase("sStatus")) {
						parser.getAttributeValue(null, "sStatus");
						news.sStatus = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("snTitle")) {
						parser.getAttributeValue(null, "snTitle");
						news.snTitle = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("snPeople")) {
						parser.getAttributeValue(null,"snPeople");
						news.snPeople = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("tnContent")) {
						parser.getAttributeValue(null,"tnContent");
						news.tnContent = parser.nextText().trim();
					} else if (name.equalsIgnoreCase("dCreateTime")) {
						parser.getAttributeValue(null,"dCreateTime");
						news.dCreateTime = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("AssignUserName")){
						parser.getAttributeValue(null,"AssignUserName");
						news.AssignUserName = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("ReceiveUserName")){
						parser.getAttributeValue(null,"ReceiveUserName");
						news.ReceiveUserName = parser.nextText().trim();
					}else if(name.equalsIgnoreCase("ResourceName")){
						parser.getAttributeValue(null,"ResourceName");
						news.ResourceName = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: // //判断当前事件是否为标签元素结束事件
					String biaoqian_name = parser.getName();
					// One entry per closing Table, in document order.
					if (biaoqian_name.equalsIgnoreCase("Table")) {
						news_list.add(news);
					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
			tInputStringStream.close();// 关闭输入流
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Null on failure; records parsed before the error are not returned.
			news_list = null;
		}
		return news_list;
	}
}
