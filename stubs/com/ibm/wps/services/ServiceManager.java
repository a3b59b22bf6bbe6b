// Stand-in for the portal host's API: the portal's service registry; this host offers none of its services.
package com.ibm.wps.services;

public class ServiceManager {

	public static Object getService(Class type) throws Exception {
		throw new Exception("No portal service " + type.getName());
	}
}
