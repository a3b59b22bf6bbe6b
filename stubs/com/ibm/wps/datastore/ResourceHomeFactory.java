// Stand-in for the portal host's API: the homes of the portal's data, as the host registers them.
package com.ibm.wps.datastore;

import com.ibm.wps.datastore.domains.DatabaseDomain;

import java.util.HashMap;
import java.util.Map;

public class ResourceHomeFactory {

	private static final Map<Class, Object> homes = new HashMap<>();

	public static synchronized void register(Class type, Object home) {
		homes.put(type, home);
	}

	/**
	 * The registered home of that type, or null.
	 */
	public static synchronized Object getResourceHome(Class type, Object key) {
		return homes.get(type);
	}

	public static Object getResourceHome(Class type, Object key, DatabaseDomain domain) {
		return getResourceHome(type, key);
	}
}
