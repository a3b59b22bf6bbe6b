// Stand-in for the portal host's API: the portal's configuration service (no implementation is offered here).
package com.ibm.wps.services.config;

public interface ConfigService {

	public Parameters getParameters();

	public interface Parameters {
		public String getString(String name);
	}
}
