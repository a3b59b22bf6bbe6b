// Stand-in for the portal host's API: a selection that cannot be set.
package com.ibm.portal.state.accessors.exceptions;

import com.ibm.portal.state.exceptions.StateManagerException;

public class CannotInsertSelectionNodeException extends StateManagerException {

	public CannotInsertSelectionNodeException(String message) {
		super(message);
	}
}
