// Stand-in for the portal host's API: the view permissions on a set of resources.
package com.ibm.wps.ac;

import com.ibm.portal.ObjectID;

import java.util.Arrays;
import java.util.List;

public class PermissionCollection {

	final List<ObjectID> resources;

	PermissionCollection(ObjectID... resources) {
		this.resources = Arrays.asList(resources);
	}
}
