// Stand-in for the portal host's API: the kinds of principal.
package com.ibm.portal;

public enum ResourceType {
	USER
}
