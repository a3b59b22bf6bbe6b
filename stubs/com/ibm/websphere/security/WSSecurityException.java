// Stand-in for the portal host's security API: a failure to read the caller's security state.
package com.ibm.websphere.security;

public class WSSecurityException extends Exception {

	public WSSecurityException(String message) {
		super(message);
	}
}
