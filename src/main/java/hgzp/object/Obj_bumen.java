/*
 * Plain bean. The people list is held by reference, so callers may add to getEmploy's list
 * directly, and setEmploy swaps in the caller's own list.
 */
package hgzp.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A department with its people, read from the HW shape of a send-target reply. getEmploy is
 * never null: a department without people has an empty list.
 */
public class Obj_bumen {
	/**
	 * Name and id start null, unlike the list.
	 */
	private String DeptName;
	private String DeptId;
	private List<Obj_geren> Employ = new ArrayList<Obj_geren>();

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getDeptId() {
		return DeptId;
	}

	public void setDeptId(String deptId) {
		DeptId = deptId;
	}

	public List<Obj_geren> getEmploy() {
		return Employ;
	}

	public void setEmploy(List<Obj_geren> employ) {
		Employ = employ;
	}

}
