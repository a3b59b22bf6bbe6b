// Stand-in for the portal host's security API: the JAAS subject that the caller runs as (Subject.doAs), or null.
package com.ibm.websphere.security.auth;

import com.ibm.websphere.security.WSSecurityException;

import java.security.AccessController;

import javax.security.auth.Subject;

public class WSSubject {

	@SuppressWarnings("removal")
	public static Subject getCallerSubject() throws WSSecurityException {
		return Subject.getSubject(AccessController.getContext());
	}
}
