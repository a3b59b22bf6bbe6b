// Stand-in for the portal host's API: state manager failures.
package com.ibm.portal.state.exceptions;

public class StateManagerException extends Exception {

	public StateManagerException(String message) {
		super(message);
	}
}
