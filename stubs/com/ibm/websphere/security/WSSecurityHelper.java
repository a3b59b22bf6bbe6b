// Stand-in for the portal host's security API: whether server security is on: the system property serverSecurityEnabled, true when unset.
package com.ibm.websphere.security;

public class WSSecurityHelper {

	public static boolean isServerSecurityEnabled() {
		return Boolean.parseBoolean(System.getProperty("serverSecurityEnabled", "true"));
	}
}
