// Stand-in for the portal host's API: a principal known to access control.
package com.ibm.wps.ac;

public class ACPrincipal {

	final String name;

	ACPrincipal(String name) {
		this.name = name;
	}
}
