// Stand-in for the portal host's API: failures while a URL is written.
package com.ibm.portal.state.exceptions;

public class PostProcessorException extends Exception {

	public PostProcessorException(String message) {
		super(message);
	}
}
