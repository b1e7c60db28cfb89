/*
 * Lists one folder without recursion, filtering by file extension.
 */
package hgzp.erp.phone.myCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetFile {
	/**
	 * Bare names (no folder) of the files in dir whose extension, given without the dot, is ext
	 * in any case; sorted by name. A missing folder gives an empty list.
	 */
	public static List<String> GetFiles(String dir, String ext) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		// listFiles gives null when dir is missing, is not a folder, or cannot be read.
		if (files == null) {
			return names;
		}
		// Lower-casing both sides makes ext "TXT" match "a.txt", and the added dot keeps "atxt"
		// from matching.
		String suffix = "." + ext.toLowerCase();
		for (File f : files) {
			if (f.isFile() && f.getName().toLowerCase().endsWith(suffix)) {
				names.add(f.getName());
			}
		}
		// Uses natural String order, so "B.txt" sorts before "a.txt".
		Collections.sort(names);
		return names;
	}
}
