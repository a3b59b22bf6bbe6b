// Stand-in for the portal host's API: accessors for the portlet that a state renders.
package com.ibm.portal.state.accessors.portlet;

import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.exceptions.CannotInstantiateAccessorException;

public class PortletTargetAccessorFactory {

	public PortletTargetAccessorController getPortletTargetAccessorController(StateHolderController state)
		throws CannotInstantiateAccessorException {
		return new PortletTargetAccessorController(state);
	}
}
