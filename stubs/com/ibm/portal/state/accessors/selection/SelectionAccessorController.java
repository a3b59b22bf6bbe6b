// Stand-in for the portal host's API: sets the selected page of a state.
package com.ibm.portal.state.accessors.selection;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.accessors.exceptions.CannotInsertSelectionNodeException;

public class SelectionAccessorController {

	private StateHolderController state;

	SelectionAccessorController(StateHolderController state) {
		this.state = state;
	}

	public void setSelection(ObjectID selection) throws CannotInsertSelectionNodeException {
		if (selection == null) {
			throw new CannotInsertSelectionNodeException("No page to select");
		}
		state.setSelection(selection);
	}

	public void dispose() {
		state = null;
	}
}
