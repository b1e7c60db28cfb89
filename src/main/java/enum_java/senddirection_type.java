/*
 * Renaming a constant breaks matching against values already stored.
 */
package enum_java;

/**
 * Where an upload is sent; toString() is stored in SQLite and compared with these names.
 */
public enum senddirection_type {
	original, self, department, employee
}
