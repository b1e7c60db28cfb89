/*
 * Callback that gives an implementer the name of a finished file.
 */
package hgzp.erp.phone.myCode;

//文件下载完成时的回调接口
public interface mutiDownInterface{
	   public void processDownFinish(String fileName);
	}
