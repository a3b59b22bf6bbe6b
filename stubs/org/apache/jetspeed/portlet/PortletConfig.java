// Stand-in for the portal host's portlet API: a thin wrapper of the servlet API.
package org.apache.jetspeed.portlet;

public class PortletConfig {

	private final PortletContext context;

	public PortletConfig(PortletContext context) {
		this.context = context;
	}

	public PortletContext getContext() {
		return context;
	}
}
