/*
 * Renaming a constant changes the values stored locally and sent out.
 */
package enum_java;

/**
 * Kind of a manuscript; toString() is stored in SQLite and sent to the server as the story type.
 */
public enum gaojian_type {
	Text, Photo, Video, Audio
}
