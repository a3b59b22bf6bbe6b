// Stand-in for the portal host's portlet API: a thin wrapper of the servlet API.
package org.apache.jetspeed.portlet;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class PortletRequest {

	private final HttpServletRequest request;

	public PortletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public PortletSession getPortletSession() {
		return new PortletSession(request.getSession());
	}

	public boolean isSecure() {
		return request.isSecure();
	}

	public String getServerName() {
		return request.getServerName();
	}

	public int getServerPort() {
		return request.getServerPort();
	}

	public Locale getLocale() {
		return request.getLocale();
	}

	public Object getAttribute(String name) {
		return request.getAttribute(name);
	}
}
