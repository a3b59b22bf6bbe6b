// Stand-in for the portal host's API: state constants.
package com.ibm.portal.state;

public class Constants {

	/**
	 * A URL built on an empty copy of the state carries only what is set on it afterwards.
	 */
	public static final int EMPTY_COPY = 0;
}
