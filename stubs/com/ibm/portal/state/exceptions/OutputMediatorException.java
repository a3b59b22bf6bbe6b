// Stand-in for the portal host's API: failures while a URL is written.
package com.ibm.portal.state.exceptions;

public class OutputMediatorException extends Exception {

	public OutputMediatorException(String message) {
		super(message);
	}
}
