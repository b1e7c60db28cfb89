/*
 * Parses a response string into model_content_gaojian records, one per ReturnInfo element, each
 * holding the trimmed text of seven child tags such as State, MainTitle and sContent. The input is
 * wrapped in a byte stream and walked once with Android's pull parser. Unlike the list parsers, it
 * has no fallback document for blank input, and a parse failure is rethrown instead of becoming
 * null.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_content_gaojian;

import org.xmlpull.v1.XmlPullParser;

public  class xml_content_gaojian
{
	public List<model_content_gaojian> GetContentInformationFromXmlString(String xmlcontent)
	{
		String xmlString=xmlcontent;
		List<model_content_gaojian> content_list=new ArrayList<model_content_gaojian>();
		// Replaced at each opening ReturnInfo tag, so every list entry is its own object.
		model_content_gaojian content=new model_content_gaojian();
		ByteArrayInputStream tInputStringStream=null;
		if(xmlString != null && !xmlString.trim().equals("")){
			try{ 
				tInputStringStream = new ByteArrayInputStream(xmlString.getBytes());
			}
			catch (Exception ex) 
			{
				ex.getMessage();
				ex.printStackTrace();
			}
		}

		
			// 声明XmlPullParser实例用来解析XML
			XmlPullParser parser = Xml.newPullParser(); 
			try 
			{
				// 初始化parser
				parser.setInput(tInputStringStream, "UTF-8"); 
				// 获取事件类型: 
				int eventType = parser.getEventType();
			
				do 
				{
					switch (eventType) 
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if(!tag.equalsIgnoreCase("xml"))
						{
							//开始元素
							if (tag.equalsIgnoreCase("ReturnInfo")) 
							{
								content = new model_content_gaojian();
							}
							else
								if (tag.equalsIgnoreCase("State")) 
								{
									String name = parser.getAttributeValue(null, "State");
									// nextText returns the element's text and leaves the parser on
									// its END_TAG, so only container end tags reach the END_TAG
									// case. A repeated tag overwrites the earlier value, and an
									// empty one stores "".
									String pass = parser.nextText();
									pass=pass.trim();
									content.State=pass;
								}
								else
									if (tag.equalsIgnoreCase("MainTitle")) 
									{
										String name = parser.getAttributeValue(null, "MainTitle");
										String pass = parser.nextText();
										pass=pass.trim();
										content.MainTitle=pass;
									}
									else
										if (tag.equalsIgnoreCase("MainAuthor")) 
										{
											String name = parser.getAttributeValue(null, "MainAuthor");
											String pass = parser.nextText();
											pass=pass.trim();
											content.MainAuthor=pass;
										}
										else
											if (tag.equalsIgnoreCase("sContent")) 
											{
												String name = parser.getAttributeValue(null, "sContent");
												String pass = parser.nextText();
												pass=pass.trim();
												content.sContent=pass;
											}
											else
												if (tag.equalsIgnoreCase("WordCount")) 
												{
													String name = parser.getAttributeValue(null, "WordCount");
													String pass = parser.nextText();
													pass=pass.trim();
													content.WordCount=pass;
												}
												else
													if (tag.equalsIgnoreCase("StoryType")) 
													{
														String name = parser.getAttributeValue(null, "StoryType");
														String pass = parser.nextText();
														pass=pass.trim();
														content.StoryType=pass;
													}
													else
														if (tag.equalsIgnoreCase("sUrl")) 
														{
															String name = parser.getAttributeValue(null, "sUrl");
															String pass = parser.nextText();
															pass=pass.trim();
															content.sUrl=pass;
														}
						}
						break;
						
					case XmlPullParser.END_TAG:
						tag = parser.getName();
						if (tag.equalsIgnoreCase("ReturnInfo")) 
						{
							// A record joins the list only when its ReturnInfo closes; a document
							// with no ReturnInfo gives an empty list.
							content_list.add(content);
						}
						break;
					}

					eventType= parser.next(); 
				} 
				while (eventType != XmlPullParser.END_DOCUMENT);
				tInputStringStream.close();
				return content_list;
			} 
			catch (Exception e) 
			{
				e.getMessage();
				// Wrapping in an unchecked exception lets the method skip a throws clause while
				// still failing the call, so no partial list is returned.
				throw new  RuntimeException(e);
			}
	}
}
