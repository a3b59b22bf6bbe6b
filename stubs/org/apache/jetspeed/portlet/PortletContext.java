// Stand-in for the portal host's portlet API: a thin wrapper of the servlet API.
package org.apache.jetspeed.portlet;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.jetspeed.portlet.service.PortletServiceNotFoundException;
import org.apache.jetspeed.portlet.service.PortletServiceUnavailableException;

/**
 * The web application of a portlet, with the portlet services that the host registered.
 */
public class PortletContext {

	private final ServletContext servletContext;
	private final Map<Class, Object> services = new HashMap<>();

	public PortletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public void addService(Class type, Object service) {
		services.put(type, service);
	}

	/**
	 * The file system path of a path below the web application's root.
	 */
	public String getRealPath(String path) {
		return servletContext.getRealPath(path);
	}

	public Object getService(Class type) throws PortletServiceUnavailableException, PortletServiceNotFoundException {
		Object service = services.get(type);
		if (service == null) {
			throw new PortletServiceNotFoundException("No portlet service " + type.getName());
		}
		return service;
	}
}
