// Stand-in for the portal host's API: accessors for the render parameters of a portlet in a state.
package com.ibm.portal.state.accessors.portlet;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.exceptions.CannotInstantiateAccessorException;

import java.util.LinkedHashMap;

public class PortletAccessorFactory {

	public PortletAccessorController getPortletAccessorController(ObjectID portlet, StateHolderController state)
		throws CannotInstantiateAccessorException {
		return new PortletAccessorController(state.getPortletParameters().computeIfAbsent(portlet, p -> new LinkedHashMap<>()));
	}
}
