// Stand-in for the portal host's API: the registered search sources, in memory.
package com.ibm.wps.datastore;

import com.ibm.wps.util.DataBackendException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSourceDescriptorHome {

	private final Map<List<Object>, SearchSourceDescriptor> sources = new HashMap<>();

	public void add(SearchCategoryDescriptor category, String source, String guid, SearchSourceDescriptor descriptor) {
		sources.put(Arrays.asList(category, source, guid), descriptor);
	}

	public boolean existCategorySourceAndGUID(SearchCategoryDescriptor category, String source, String guid)
		throws DataBackendException {
		return sources.containsKey(Arrays.asList(category, source, guid));
	}

	public SearchSourceDescriptor findByCategorySourceAndGUID(SearchCategoryDescriptor category, String source, String guid)
		throws DataBackendException {
		SearchSourceDescriptor descriptor = sources.get(Arrays.asList(category, source, guid));
		if (descriptor == null) {
			throw new DataBackendException("No search source " + source + " for " + guid + " in " + category);
		}
		return descriptor;
	}
}
