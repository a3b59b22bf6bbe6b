// Stand-in for the portal host's API: access control data that cannot be read.
package com.ibm.wps.ac;

public class AuthorizationDataException extends Exception {

	public AuthorizationDataException(String message) {
		super(message);
	}
}
