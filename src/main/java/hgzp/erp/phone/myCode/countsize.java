/*
 * Turns a byte count given as decimal text into a size rounded to two decimals, with the largest
 * unit it reaches: G, M, K or B.
 */
package hgzp.erp.phone.myCode;

public class countsize {
   public String ConvertTo_M_K_FromByteString(String ByteString){
	// Throws NumberFormatException for empty or non-numeric text.
	long bytesize=Long.parseLong(ByteString); 
	String result="";
	if (bytesize>=1024*1024*1024)//如果当前Byte的值大于等于1GB
    { 
		float Size=Math.round(bytesize/(1024F*1024*1024)*100.0F)/100.0F;//将其转换成GB 
        result = String.valueOf(Size)+"G";
    } 
	else if (bytesize>=1024*1024)//如果当前Byte的值大于等于1MB
    { 
        float Size=Math.round(bytesize/(1024F*1024)*100.0F)/100.0F; 
        result =String.valueOf(Size)+"M";
    } 
	else if (bytesize>=1024)//如果当前Byte的值大于等于1KB
    { 
        // For 1536 bytes, 1536/1024 = 1.5; ×100 and rounding gives 150, and dividing back gives
        // "1.5K", since trailing zeros are dropped.
        float Size=Math.round(bytesize/(1024F)*100.0F)/100.0F; 
        result =String.valueOf(Size)+"K";
    } 
	else//字节
    { 
        float Size=Math.round((bytesize)*100.0F)/100.0F; 
        result = String.valueOf(Size)+"B";
    } 
    
    return result;
   }
}
