/*
 * A Serializable set of media, code, date, folder, page and publisher strings, all defaulting to
 * empty, plus a row position starting at 0.
 */
package model;

import java.io.Serializable;

public class model_banmianParameters implements Serializable {
	private static final long serialVersionUID = 1L;
	public String MediaName = "";
	public String MediaCode = "";
	public String PublishDate = "";
	public String FolderName = "";
	public String PageName = "";
	public String Publisher = "";
	public int rowPosition = 0;//行位置
}
