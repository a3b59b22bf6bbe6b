// Stand-in for the portal host's API: sets the portlet that a state renders.
package com.ibm.portal.state.accessors.portlet;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.StateHolderController;

public class PortletTargetAccessorController {

	private StateHolderController state;

	PortletTargetAccessorController(StateHolderController state) {
		this.state = state;
	}

	public void setRenderTarget(ObjectID target) {
		state.setRenderTarget(target);
	}

	public void dispose() {
		state = null;
	}
}
