// Stand-in for the portal host's portlet API: a thin wrapper of the servlet API.
package org.apache.jetspeed.portlet.service;

public class PortletServiceNotFoundException extends Exception {

	public PortletServiceNotFoundException(String message) {
		super(message);
	}
}
