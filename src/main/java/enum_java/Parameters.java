/*
 * Renaming a constant orphans rows already stored under its old name.
 */
package enum_java;

/**
 * Keys of the InfoParameter table: toString() (the plain name) is the stored ID.
 */
public enum Parameters {
	sendDirection, paperID, paperCode, paperName, departmentID, departmentName, employeeID, employeeName, databaseVersion, caibianVersion
}
