// Stand-in for the portal host's API: which virtual portal each resource belongs to, as the host registers it.
package com.ibm.wps.services.identification;

import com.ibm.portal.ObjectID;
import com.ibm.wps.util.DataBackendException;

import java.util.HashMap;
import java.util.Map;

public class IdentificationMgr {

	private static final IdentificationMgr identification = new IdentificationMgr();

	private final Map<ObjectID, ObjectID> virtualPortals = new HashMap<>();

	public static IdentificationMgr getIdentification() {
		return identification;
	}

	public synchronized void setVirtualPortalObjectID(ObjectID resource, ObjectID virtualPortal) {
		virtualPortals.put(resource, virtualPortal);
	}

	public synchronized ObjectID getVirtualPortalObjectID(ObjectID resource) throws DataBackendException {
		ObjectID virtualPortal = virtualPortals.get(resource);
		if (virtualPortal == null) {
			throw new DataBackendException("Unknown resource " + resource);
		}
		return virtualPortal;
	}
}
