// Stand-in for the portal host's API: the virtual portal that the current request is in, as the host sets it.
package com.ibm.wps.services.vpmapping;

import com.ibm.portal.ObjectID;

public class VirtualPortalIdentification {

	private static ObjectID current = null;

	public static synchronized void setVirtualPortalID(ObjectID virtualPortal) {
		current = virtualPortal;
	}

	/**
	 * @param context unused: the current virtual portal is answered
	 */
	public static synchronized ObjectID getVirtualPortalID(Object context) {
		return current;
	}
}
