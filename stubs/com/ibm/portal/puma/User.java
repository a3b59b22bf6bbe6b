// Stand-in for the portal host's API: a portal user.
package com.ibm.portal.puma;

public class User {

	private final String id;

	public User(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
