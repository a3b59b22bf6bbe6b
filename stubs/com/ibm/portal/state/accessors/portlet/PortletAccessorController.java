// Stand-in for the portal host's API: the render parameters of one portlet in a state.
package com.ibm.portal.state.accessors.portlet;

import java.util.Map;

public class PortletAccessorController {

	private Map<String, String[]> parameters;

	PortletAccessorController(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}

	/**
	 * The parameters themselves: changes go straight into the state.
	 */
	public Map getParameters() {
		return parameters;
	}

	public void dispose() {
		parameters = null;
	}
}
