// Stand-in for the portal host's API: state manager failures.
package com.ibm.portal.state.exceptions;

public class CannotInstantiateAccessorException extends StateManagerException {

	public CannotInstantiateAccessorException(String message) {
		super(message);
	}
}
