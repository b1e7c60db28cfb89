/*
 * Plain bean: the three text fields start null and are stored as given, and iSort is never turned
 * into a number.
 */
package hgzp.object;

/**
 * A person of a department in a send-target reply (UserName, UserID, iSort as text).
 */
public class Obj_geren {
	private String UserName;
	private String UserID;
	private String iSort;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setiSort(String iSort) {
		this.iSort = iSort;
	}

}
