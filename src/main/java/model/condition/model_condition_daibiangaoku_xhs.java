/*
 * Serializable carrier of eight public String fields, from RowsPage to XhsProduct, none
 * initialized, so unset ones stay null.
 */
package model.condition;

import java.io.Serializable;

public class model_condition_daibiangaoku_xhs implements Serializable{
	/**
	 * 代编稿库
	 */
	private static final long serialVersionUID = 1L;
	public String RowsPage;
	public String currentPageNum;
	public String StartDate;
	public String EndDate;
	public String SenderUser;
	public String KeyWord;
	public String Source;
	public String XhsProduct;
}
