// Stand-in for the portal host's API: encodes a URL path segment, a space as %20.
package com.ibm.wps.util;

import java.io.UnsupportedEncodingException;

public class URLEncoder {

	public static String encode(String path, String encoding) throws UnsupportedEncodingException {
		return java.net.URLEncoder.encode(path, encoding).replace("+", "%20");
	}
}
