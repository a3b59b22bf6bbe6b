// Stand-in for the portal host's API: state manager failures.
package com.ibm.portal.state.exceptions;

public class UnknownAccessorTypeException extends StateManagerException {

	public UnknownAccessorTypeException(String message) {
		super(message);
	}
}
