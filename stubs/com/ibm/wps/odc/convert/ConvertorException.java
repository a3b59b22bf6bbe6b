// Stand-in for the portal host's API: a document that cannot be converted.
package com.ibm.wps.odc.convert;

public class ConvertorException extends Exception {

	public ConvertorException(String message, Throwable cause) {
		super(message, cause);
	}
}
