package hgzp.object;

import java.util.List;

/**
 * A department with its people, read from the HT shape of a send-target reply (inside
 * Obj_bumen_media).
 */
public class Obj_bumen_table {
	private String DeptName;
	private String DeptId;
	private List<Obj_geren> Employ;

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
