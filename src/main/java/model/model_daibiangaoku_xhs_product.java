/*
 * A product name and id pair whose toString yields the trimmed name, so the empty default prints
 * as "".
 */
package model;

public class model_daibiangaoku_xhs_product {
	private static final long serialVersionUID = 5L;
	public String snProductName = "";//品牌名称
	public String sProductID = "";//品牌ID
	
	@Override
	public String toString() {
		return snProductName.trim();
	}
	
}
