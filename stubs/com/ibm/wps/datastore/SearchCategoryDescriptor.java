// Stand-in for the portal host's API: a registered search category.
package com.ibm.wps.datastore;

public class SearchCategoryDescriptor {

	private final String id;

	SearchCategoryDescriptor(String id) {
		this.id = id;
	}

	public String toString() {
		return id;
	}
}
