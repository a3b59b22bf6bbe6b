package com.ibm.websphere.personalization.ui.documents;

/**
 * Contract for anything that can produce a URL string.
 */
public interface IResourceLocator {
	public String generateUrl();
}
