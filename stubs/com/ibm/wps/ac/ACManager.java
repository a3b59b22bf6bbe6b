// Stand-in for the portal host's API: access control over the view grants that the host registers.
package com.ibm.wps.ac;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ACManager {

	private static final ACManager accessControl = new ACManager();

	private final Map<String, Set<ObjectID>> grants = new HashMap<>();

	public static ACManager getAccessControl() {
		return accessControl;
	}

	/**
	 * Makes the user known and lets it view the given resources.
	 */
	public synchronized void grant(String user, ObjectID... resources) {
		grants.computeIfAbsent(user, u -> new HashSet<>()).addAll(Arrays.asList(resources));
	}

	public synchronized ACPrincipal createPrincipal(String name, ResourceType type) throws AuthorizationDataException {
		if (!grants.containsKey(name)) {
			throw new AuthorizationDataException("Unknown " + type + " " + name);
		}
		return new ACPrincipal(name);
	}

	public PortletEntityPermissionFactory getPortletEntityPermissionFactory() {
		return new PortletEntityPermissionFactory();
	}

	/**
	 * True when the principal may view every resource of the collection.
	 */
	public synchronized boolean hasPermission(ACPrincipal principal, PermissionCollection permissions) {
		return grants.get(principal.name).containsAll(permissions.resources);
	}

	public static class PortletEntityPermissionFactory {

		public PermissionCollection getViewPortletInstancePermissions(ObjectID entity, ObjectID definition, ObjectID instance) {
			return new PermissionCollection(entity, definition, instance);
		}
	}
}
