/*
 * Holds a media id, ten numbered department ids and an employee id, all starting as empty strings,
 * plus an int iLevel starting at 0; it has no methods.
 */
package model.tree;

public class Model_TreeSelected {
	public String id_media = "";
	public String id_department1 = "";
	public String id_department2 = "";
	public String id_department3 = "";
	public String id_department4 = "";
	public String id_department5 = "";
	public String id_department6 = "";
	public String id_department7 = "";
	public String id_department8 = "";
	public String id_department9 = "";
	public String id_department10 = "";
	public String id_employeeID = "";
	
	public int iLevel=0;
}
