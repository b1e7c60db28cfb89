/*
 * Adds a processing-time String to the fields inherited from model_gaojian.
 */
package model;

/**
 * 版面稿件
 */
public class model_banmiangaojian extends model_gaojian{
	private static final long serialVersionUID = 2L;
	public String dProcessTime = "";
}
