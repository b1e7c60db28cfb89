/*
 * Creates and names the app's folders under the external storage root. init makes the photo folder
 * and its data subfolder, then fills the four public path fields, each with and without a trailing
 * slash. Those fields stay empty strings until init runs. CreateTXTPath makes the photo folder and
 * a txt subfolder, while GetTXTPath only rebuilds that txt path and creates nothing.
 */
package hgzp.erp.phone.myCode;

import android.os.Environment;

import java.io.File;

public class SDCard {
   private static String subPath = "hgzp_photo";
   private static String dataPath = "data";
   private static String TXTPath="txt";
   
   public static String SD_sub_Path_separator="";
   public static String SD_sub_Path = "";
   public static String SD_sub_Data_Path_separator="";
   public static String SD_sub_Data_Path="";
 
   /*
    * 在SD卡上创建目录
    */
   public static void init() {  
       String SCPath = Environment.getExternalStorageDirectory().getPath();
       /*		sd卡/hgzp_photo	*/
       String firstDirString = SCPath+ "/"+ subPath;	
       File firstDir = new File(firstDirString);  
       if(!firstDir.exists()) {  
           // mkdir makes a single level, so the parent must exist before the data subfolder is
           // made below.
           firstDir.mkdir();
       }
       
        /*		sd卡/hgzp_photo/data	*/
       String secondDirString = SCPath+ "/"+ subPath + "/" + dataPath;
       File secondDir = new File(secondDirString);  
       if(!secondDir.exists()) {  
           secondDir.mkdir();
       }
       
		/*		sd卡/hgzp_photo/*/
       SD_sub_Path_separator = SCPath+ "/"+ subPath+"/";
      SD_sub_Path=SCPath+ "/"+ subPath;
		
		/*		sd卡/hgzp_photo/data/*/
      SD_sub_Data_Path_separator = SCPath+ "/"+ subPath+"/"+dataPath+"/";
      SD_sub_Data_Path = SCPath+ "/"+ subPath+"/"+dataPath;
   }
   
   public static void CreateTXTPath() {  
		String SCPath = Environment.getExternalStorageDirectory().getPath();
	    String firstDirString = SCPath+ "/"+ subPath;	
	    File firstDir = new File(firstDirString);  
	    if(!firstDir.exists()) {  
	        firstDir.mkdir();
	    }
       
        /*		sd卡/hgzp_photo/txt	*/
	    String secondDirString = SCPath+ "/"+ subPath + "/" + TXTPath;
       // Same order rule: the txt folder can only be made once the photo folder exists.
       File secondDir = new File(secondDirString);  
       if(!secondDir.exists()) {  
           secondDir.mkdir();
       }
   }
   
   public static String GetTXTPath(){
		String SCPath = Environment.getExternalStorageDirectory().getPath();
	   return SCPath+ "/"+ subPath+"/"+TXTPath;
   }
}
