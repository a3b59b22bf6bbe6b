// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package com.ibm.icm.jcr;

import com.ibm.portal.puma.User;

import javax.jcr.Credentials;

/**
 * The repository credentials of a portal user.
 */
public class WPSCredentialsImpl implements Credentials {

	private final User user;

	public WPSCredentialsImpl(User user) {
		if (user == null) {
			throw new IllegalArgumentException("no user");
		}
		this.user = user;
	}

	public String getUserId() {
		return user.getId();
	}
}
