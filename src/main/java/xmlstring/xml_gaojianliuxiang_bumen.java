/*
 * Turns an XML string of story rows into a list of entities with Android's pull parser. A blank
 * argument is replaced by a built-in one-row sample. Parsing makes one pass over the events: a
 * Table start tag begins a fresh entity, each recognised child tag copies its trimmed text into
 * the matching field, and the Table end tag appends that entity to the list. Unknown tags such as
 * the wrapper, SearchStory, RowCount and NewDataSet are passed over. Any exception during parsing
 * drops the partial list and returns null instead.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_gaojianliuxiang_bumen;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no state, so one instance can serve any number of calls; each call builds its own stream,
 * parser and list.
 */
public class xml_gaojianliuxiang_bumen {

	
	// =========================================================================
	/* 功  能： 用于处理传递XML字符串，并返回实体类集合
	 * 参     数：  XML字符串，为空时使用内置示例数据
	 * 返     回： List<model_gaojianliuxiang_bumen>，解析失败返回null
	 */
	// =========================================================================	
   public List<model_gaojianliuxiang_bumen> Get_gaojianliuxiang_bumen_FromXmlString(String xmlcontent) {
	   
		String xml = "";
		
        /* 定义变量 */
		model_gaojianliuxiang_bumen liuxiang = null;
		// Rows are appended in the order their Table elements close, so the list follows document
		// order.
		List<model_gaojianliuxiang_bumen> liuxiang_list = new ArrayList<model_gaojianliuxiang_bumen>();
		// Receives any field tags that appear before the first Table start; that object is
		// replaced at the first Table and is never added, because only a Table end tag adds to the
		// list.
		liuxiang = new model_gaojianliuxiang_bumen();
		
        // This check sits before the try block, so a null argument throws NullPointerException to
        // the caller rather than giving a null result; an empty or whitespace-only string selects
        // the sample.
        if( xmlcontent.trim().equals(""))
        {
    		//内容为空时使用示例数据
    		// =================================================================
    		xml = "<?xml version='1.0' encoding='utf-8' ?>"+
    				"<string xmlns='http://tempuri.org/'>"+
    					"<SearchStory>"+
    						" <RowCount>11</RowCount>"+
    					    "<NewDataSet>"+
    		    			  "<Table>"+
    		    			  "<sGuidID>62d42159a6924be4b1c33cdde42a3edd</sGuidID>"+
    						  "<sStoryId>20120508000135</sStoryId>"+
    						  "<snMediaName>样例媒体一</snMediaName>"+
    						  "<snMainTitle>　　昨天，关于'自来水合格率仅50%'的消息在网上迅速流传。这条消息源自财新《新世纪周刊》最新一期封面报道《自来水真相》。</snMainTitle>"+
    						  "<StoryType>文字</StoryType>"+
    						  "<sStoryType>Text</sStoryType>"+
    						  "<sStoryBelong>Employ</sStoryBelong>"+
    						  "<sGuidIDBelong>d3e59f1d78f344c682bef3517a4b667f</sGuidIDBelong>"+
    						  "<sStatus>WaitEdit</sStatus>"+
    						  "<dProcessTime>2012-05-08T13:32:56.413+08:00</dProcessTime>"+
    						  "<sGuidIDtWorkOriginalStory>2a9d7801dc2b45de952da930fa2f5b61</sGuidIDtWorkOriginalStory>"+
    						" </Table>"+
    					"</NewDataSet>"+
    					"</SearchStory>"+
    				"</string>";

    	// =================================================================
        }else
        {
        	// The supplied text is parsed unchanged; the trim above only chooses the branch.
        	xml = xmlcontent;
        }
		
		
		//把xml字符串转换成流
        ByteArrayInputStream tInputStringStream = null;
        // Both branches leave xml non-blank, so the stream is created on every path through this
        // method.
        if (xml != null && !xml.trim().equals("")) {
            // getBytes encodes with the platform default charset and setInput below decodes as
            // UTF-8; Android's default charset is UTF-8, so Chinese text like the sample title
            // round-trips.
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        }
		
        // 创建Pull解析器
        XmlPullParser pullParser = Xml.newPullParser();
        
        try {
            // A malformed document makes this call or next() throw, and the catch then turns the
            // result into null.
            pullParser.setInput(tInputStringStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
            int event = pullParser.getEventType();
            
            // TEXT, comment and other event kinds match no case and are skipped until END_DOCUMENT
            // ends the loop.
            while (event != XmlPullParser.END_DOCUMENT) {
                
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Names are compared case-insensitively, so TABLE or sguidid are treated like
                    // Table and sGuidID.
                    String elementname = pullParser.getName();
                    //按元素名填充当前Table对应的实体
                    if (!elementname.equalsIgnoreCase("xml")) {
                        if (elementname.equalsIgnoreCase("Table")) {
                        	// Starting a new entity at each Table keeps fields from carrying over
                        	// between rows; an empty Table still yields an entity with every field
                        	// at its default.
                        	liuxiang = new model_gaojianliuxiang_bumen();
                        }else if (elementname.equalsIgnoreCase("sGuidID")) {
                            String name = pullParser.getAttributeValue(null, "sGuidID");
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the switch never sees that end tag; text such as " abc " is
                            // stored as "abc". An element with child elements makes nextText
                            // throw, and the whole result becomes null.
                            liuxiang.sGuidID = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sStoryId")) {
                            String name = pullParser.getAttributeValue(null, "sStoryId");
                            // A field tag repeated within one Table overwrites the earlier value.
                            liuxiang.sStoryId = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("snMediaName")) {
                            String name = pullParser.getAttributeValue(null, "snMediaName");
                            liuxiang.snMediaName = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("snMainTitle")) {
                            String name = pullParser.getAttributeValue(null, "snMainTitle");
                            liuxiang.snMainTitle = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("StoryType")) {
                            String name = pullParser.getAttributeValue(null, "StoryType");
                            liuxiang.StoryType = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sStoryType")) {
                            String name = pullParser.getAttributeValue(null, "sStoryType");
                            liuxiang.sStoryType = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sStoryBelong")) {
                            String name = pullParser.getAttributeValue(null, "sStoryBelong");
                            liuxiang.sStoryBelong = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sGuidIDBelong")) {
                            String name = pullParser.getAttributeValue(null, "sGuidIDBelong");
                            liuxiang.sGuidIDBelong = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sStatus")) {
                            String name = pullParser.getAttributeValue(null, "sStatus");
                            liuxiang.sStatus = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("dProcessTime")) {
                            String name = pullParser.getAttributeValue(null, "dProcessTime");
                            liuxiang.dProcessTime = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sGuidIDtBaseEmploy")) {
                            String name = pullParser.getAttributeValue(null, "sGuidIDtBaseEmploy");
                            // The sample has no sGuidIDtBaseEmploy or iWordCount element, so for
                            // it these two fields stay unset on the single entity returned.
                            liuxiang.sGuidIDtBaseEmploy = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("sGuidIDtWorkOriginalStory")) {
                            String name = pullParser.getAttributeValue(null, "sGuidIDtWorkOriginalStory");
                            liuxiang.sGuidIDtWorkOriginalStory = pullParser.nextText().trim();
                        }else if (elementname.equalsIgnoreCase("iWordCount")) {
                            String name = pullParser.getAttributeValue(null, "iWordCount");
                            // The count is kept as trimmed text, so "12 " is stored as "12".
                            liuxiang.iWordCount = pullParser.nextText().trim();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only this end tag commits a row; the sample's one Table gives a one-entry
                    // list, and RowCount's 11 plays no part.
                    if (pullParser.getName().equalsIgnoreCase("Table")) {
                    	liuxiang_list.add(liuxiang);
                    }//end if
                    break;
                }//end switch
                // After a nextText call this step moves past the field's end tag to the following
                // event.
                event = pullParser.next();
            }//end while
            
            // Reached only when parsing completes; on an exception the stream is not closed here.
            tInputStringStream.close();
        } catch (Exception e) {
            // 解析失败
        	liuxiang_list = null;
            // Because the list was set to null just above, callers get either every row or null,
            // never the rows parsed before the failure.
            e.getMessage();
            e.printStackTrace();
            
        }
		// An empty list means the input parsed but held no Table element; null means parsing
		// threw.
		return liuxiang_list;
	}//end method
}//end class
