// Stand-in for the portal host's API: portal data that cannot be read.
package com.ibm.wps.util;

public class DataBackendException extends Exception {

	public DataBackendException(String message) {
		super(message);
	}
}
