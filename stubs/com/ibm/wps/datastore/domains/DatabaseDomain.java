// Stand-in for the portal host's API: the portal's database domains.
package com.ibm.wps.datastore.domains;

public class DatabaseDomain {

	public static final DatabaseDomain DOMAIN_RELEASE = new DatabaseDomain();

	private DatabaseDomain() { }
}
