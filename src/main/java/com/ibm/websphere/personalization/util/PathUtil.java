package com.ibm.websphere.personalization.util;

import java.io.File;

/**
 * File and path helpers.
 */
public class PathUtil {

	private PathUtil() { }

	/**
	 * Deletes a file, or a directory with everything below it.
	 */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * Escapes the XML special characters of a path segment, for use in an XML content reference.
	 */
	public static String xmlEncodePath(String path) {
		return path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Returns the last dot-separated part of a name: "deck.ppt" gives "ppt", a name with no dot
	 * comes back whole.
	 */
	public static String trimPackage(String name) {
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
