// Stand-in for the portal host's API: the registered search categories, in memory.
package com.ibm.wps.datastore;

import com.ibm.wps.util.DataBackendException;

import java.util.HashMap;
import java.util.Map;

public class SearchCategoryDescriptorHome {

	private final Map<String, SearchCategoryDescriptor> categories = new HashMap<>();

	public SearchCategoryDescriptor addCategory(String id) {
		return categories.computeIfAbsent(id, SearchCategoryDescriptor::new);
	}

	public boolean existsCategory(String id) throws DataBackendException {
		return categories.containsKey(id);
	}

	public SearchCategoryDescriptor findByCategoryID(String id) throws DataBackendException {
		SearchCategoryDescriptor category = categories.get(id);
		if (category == null) {
			throw new DataBackendException("No search category " + id);
		}
		return category;
	}
}
