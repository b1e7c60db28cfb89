/*
 * Describes one file to upload: the constructor sets all four public fields, and the getters
 * return them unchanged.
 */
package xmlstring;

public class WaitUploadFile {
	//这是一个需要上传的文件信息: form field name, file name sent, content type, local path
	public String FormName="";
	/**
	 * The "" defaults are always overwritten by the only constructor, so a null argument leaves
	 * null here.
	 */
	public String FileName="";
	public String ContentType="";
	public String FilePath="";
	public WaitUploadFile(String _formName,String _fileName,String _contentType,String _filePath){
		this.FormName=_formName;
		this.FileName=_fileName;
		this.ContentType=_contentType;
		this.FilePath=_filePath;
	}
	public String getFormName() {
		return FormName;
	}
	public String getFileName() {
		return FileName;
	}
	public String getContentType() {
		return ContentType;
	}
	public String getFilePath() {
		return FilePath;
	}
}
