// Stand-in for the portal host's API: the state manager as the host binds it in JNDI.
package com.ibm.portal.state.service;

import com.ibm.portal.state.StateManager;

public class StateManagerHome {

	private final StateManager stateManager = new StateManager();

	public StateManager getStateManager() {
		return stateManager;
	}
}
