// Stand-in for the portal host's API: creates states and the accessors that change them.
package com.ibm.portal.state;

import com.ibm.portal.state.accessors.portlet.PortletAccessorFactory;
import com.ibm.portal.state.accessors.portlet.PortletTargetAccessorFactory;
import com.ibm.portal.state.accessors.selection.SelectionAccessorFactory;
import com.ibm.portal.state.exceptions.CannotCreateDocumentException;
import com.ibm.portal.state.exceptions.UnknownAccessorTypeException;
import com.ibm.wps.state.accessors.url.URLAccessorFactoryEx;

import java.util.HashMap;
import java.util.Map;

public class StateManager {

	private final Map<Class, Object> factories = new HashMap<>();

	public StateManager() {
		factories.put(URLAccessorFactoryEx.class, new URLAccessorFactoryEx());
		factories.put(SelectionAccessorFactory.class, new SelectionAccessorFactory());
		factories.put(PortletTargetAccessorFactory.class, new PortletTargetAccessorFactory());
		factories.put(PortletAccessorFactory.class, new PortletAccessorFactory());
	}

	public StateHolderController newState() throws CannotCreateDocumentException {
		return new StateHolderController();
	}

	public Object getAccessorFactory(Class type) throws UnknownAccessorTypeException {
		Object factory = factories.get(type);
		if (factory == null) {
			throw new UnknownAccessorTypeException("No accessor factory " + type.getName());
		}
		return factory;
	}
}
