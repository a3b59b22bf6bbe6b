// Stand-in for the portal host's security API: a public credential of a subject, naming the user.
package com.ibm.websphere.security.cred;

import javax.security.auth.login.CredentialExpiredException;

public class WSCredential {

	private final String uniqueSecurityName;

	public WSCredential(String uniqueSecurityName) {
		this.uniqueSecurityName = uniqueSecurityName;
	}

	public String getUniqueSecurityName() throws CredentialExpiredException {
		return uniqueSecurityName;
	}
}
