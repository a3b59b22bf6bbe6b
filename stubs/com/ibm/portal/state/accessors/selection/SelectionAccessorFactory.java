// Stand-in for the portal host's API: accessors for the selected page of a state.
package com.ibm.portal.state.accessors.selection;

import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.exceptions.CannotInstantiateAccessorException;

public class SelectionAccessorFactory {

	public SelectionAccessorController getSelectionAccessorController(StateHolderController state)
		throws CannotInstantiateAccessorException {
		return new SelectionAccessorController(state);
	}
}
