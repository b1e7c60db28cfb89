/*
 * Three plain constants with no fields or methods of their own.
 */
package enum_java;

/**
 * Upload filter of the local library: Empty shows all.
 */
public enum shangchuan_type {
	Empty, AlreadyUpload, WaitUpload
}
