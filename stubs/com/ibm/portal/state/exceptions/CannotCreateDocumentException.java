// Stand-in for the portal host's API: state manager failures.
package com.ibm.portal.state.exceptions;

public class CannotCreateDocumentException extends StateManagerException {

	public CannotCreateDocumentException(String message) {
		super(message);
	}
}
