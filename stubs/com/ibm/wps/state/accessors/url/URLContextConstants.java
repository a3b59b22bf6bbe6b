// Stand-in for the portal host's API: URL context constants.
package com.ibm.wps.state.accessors.url;

public class URLContextConstants {

	/**
	 * Write the URL with scheme, host and port.
	 */
	public static final boolean FORCE_ABSOLUTE_URLS = true;
}
