/*
 * Handles text one char at a time. HGEncode UTF-8 percent-encodes CJK ideographs in U+4E00–U+9FA5
 * and the full-width parentheses, and passes every other char through as-is. GetLength counts
 * those ideographs as two and any other char as one.
 */
package hgzp.erp.phone.myCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyEncode {
	public static String  HGEncode(String s) throws UnsupportedEncodingException{
		  Pattern p = Pattern.compile("^[\u4e00-\u9fa5]$");
		  String sReturn="";
		  char[] char_list=s.toCharArray();
		  for(int i=0;i<char_list.length;i++){
			  Matcher m=p.matcher(String.valueOf(String.valueOf(char_list[i])));
			  int j=0;
			  if(m.find()){
				j=2;
			  }else{
				  j=1;
			  }
			  
			  // The full-width parentheses lie outside the ideograph range, so they are forced
			  // into the encoded branch; "（" becomes "%EF%BC%88".
			  if((String.valueOf(char_list[i]).equals("（"))||(String.valueOf(char_list[i]).equals("）"))){
			    j=2;
			  }
			  
			  // ASCII chars, including spaces and '&', are copied without encoding.
			  if(j==1){
				  sReturn+=String.valueOf(char_list[i]);
			  }else{
				  String sDest="";
				  sDest=URLEncoder.encode(String.valueOf(char_list[i]), "utf-8");
				  sReturn+=sDest;
			  }
		  }
		  
		  return sReturn;
	}
	
	 //中文字符按2个长度计算
    public static int GetLength(String s){
    	int iLength=0;
    	Pattern p = Pattern.compile("^[\u4e00-\u9fa5]$");  
		  
		  char[] char_list=s.toCharArray();
		  for(int i=0;i<char_list.length;i++){
			  Matcher m=p.matcher(String.valueOf(String.valueOf(char_list[i])));
			  int j=0;
			  if(m.find()){
				j=2;
			  }else{
				  j=1;
			  }
			  
			  // Full-width parentheses count as one here; "ab中" gives 1 + 1 + 2 = 4.
			  if(j==1){
				  iLength+=1;
			  }else{
				  iLength+=2;
			  }
		  }
		 
		  return iLength;
    }
}
