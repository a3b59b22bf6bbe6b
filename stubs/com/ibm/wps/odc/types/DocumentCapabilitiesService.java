// Stand-in for the portal host's API: document types by file extension.
package com.ibm.wps.odc.types;

public interface DocumentCapabilitiesService {

	public String getContentType(String extension);
}
