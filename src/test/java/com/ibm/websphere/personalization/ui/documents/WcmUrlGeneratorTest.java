/*
 * Tests the WCM URL built for a content item from the library it sits in, and the null result for
 * an item in a library of the document taxonomy.
 */
package com.ibm.websphere.personalization.ui.documents;

import static com.ibm.websphere.personalization.ui.documents.PortalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.jcr.Node;

import org.junit.Test;

public class WcmUrlGeneratorTest {

	@Test
	public void anItemUrlNamesTheLibraryTitleAndTheSubPath() {
		Node wcmLibrary = library("wcmlib", webContentTaxonomy.getUUID());
		wcmLibrary.setProperty("icm:title", "Web Content");
		Node item = new Node(new Node(new Node(wcmLibrary, "News", "icm:siteArea"), "2026", "icm:siteArea"), "Launch", "icm:content");
		// The library appears by its title with the space as %20, followed by the site areas and
		// the item name, then the node UUID as id.
		assertEquals("/wps/wcm/myconnect/Web%20Content/2026/Launch/?id=" + item.getUUID() + "&CACHE=NONE",
				WcmUrlGenerator.getUrl(() -> item));
	}

	@Test
	public void anItemOutsideAWcmLibraryHasNoUrl() {
		Node item = new Node(new Node(folder, "area", "icm:siteArea"), "x", "icm:content");
		assertNull(WcmUrlGenerator.getUrl(() -> item));
	}
}
