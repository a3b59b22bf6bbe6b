// Stand-in for the portal host's API: a registered search source with its special parameters.
package com.ibm.wps.datastore;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchSourceDescriptor {

	private final Map<String, String> parameters;

	public SearchSourceDescriptor(Map<String, String> parameters) {
		this.parameters = new LinkedHashMap<>(parameters);
	}

	public String getSpecialParameterValue(String name) {
		return parameters.get(name);
	}

	public Collection getSpecialParameterNames() {
		return parameters.keySet();
	}

	public String toString() {
		return parameters.toString();
	}
}
