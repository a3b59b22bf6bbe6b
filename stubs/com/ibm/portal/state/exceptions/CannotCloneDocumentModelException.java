// Stand-in for the portal host's API: state manager failures.
package com.ibm.portal.state.exceptions;

public class CannotCloneDocumentModelException extends StateManagerException {

	public CannotCloneDocumentModelException(String message) {
		super(message);
	}
}
