// Stand-in for the portal host's API: facts about the portal installation.
package com.ibm.wps.pe.pc.legacy.cs.information;

public class InformationProvider {

	private static final InformationProvider staticProvider = new InformationProvider("/wps");

	private final String portalContextRoot;

	private InformationProvider(String portalContextRoot) {
		this.portalContextRoot = portalContextRoot;
	}

	public static InformationProvider getStaticProvider() {
		return staticProvider;
	}

	public String getPortalContextRoot() {
		return portalContextRoot;
	}
}
