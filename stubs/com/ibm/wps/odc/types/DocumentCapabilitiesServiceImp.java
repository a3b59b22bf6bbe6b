// Stand-in for the portal host's API: document types by file extension, from the JDK's file name map.
package com.ibm.wps.odc.types;

import java.net.URLConnection;
import java.util.Locale;

public class DocumentCapabilitiesServiceImp implements DocumentCapabilitiesService {

	public DocumentCapabilitiesServiceImp(Locale locale) {
	}

	public String getContentType(String extension) {
		return URLConnection.getFileNameMap().getContentTypeFor("file." + extension);
	}
}
