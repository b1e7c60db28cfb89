/*
 * Serializable carrier of two Strings that start empty and an int rowPosition that starts at 0.
 */
package model.condition;

import java.io.Serializable;

public class model_condition_gaojian_xhs_wenzi implements Serializable{
	private static final long serialVersionUID = 1L;
	public String sGuidId="";
	public String sStoryType="";
	public int rowPosition=0;
}
