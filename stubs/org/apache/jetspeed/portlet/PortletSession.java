// Stand-in for the portal host's portlet API: a thin wrapper of the servlet API.
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpSession;

public class PortletSession {

	private final HttpSession session;

	PortletSession(HttpSession session) {
		this.session = session;
	}

	public String getId() {
		return session.getId();
	}
}
