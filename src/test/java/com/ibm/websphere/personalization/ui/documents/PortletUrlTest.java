/*
 * Tests the PDM portlet URLs built for documents and folders from the registered search source,
 * and the cases where no portlet qualifies or nothing is registered. Each test calls registerPdm
 * itself, because that call replaces whatever an earlier test registered.
 */
package com.ibm.websphere.personalization.ui.documents;

import static com.ibm.websphere.personalization.ui.documents.PortalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.websphere.personalization.ui.documents.exceptions.DocLibaryNotAvailableException;
import com.ibm.websphere.personalization.ui.documents.exceptions.PdmNotAvailableException;
import com.ibm.wps.datastore.ResourceHomeFactory;
import com.ibm.wps.datastore.SearchCategoryDescriptorHome;

import javax.jcr.Node;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class PortletUrlTest {

	private final PdmDocumentFactory factory = PdmDocumentFactory.getFactory();

	private String portletUrl(Node node) throws Exception {
		// The document is created outside the subject, and only the URL lookup runs as the user.
		PdmDocument document = factory.createDocument(node);
		return runAsUser(() -> document.getPdmPortletUrl(request(), new MockHttpServletResponse()));
	}

	@Test
	public void aDocumentOpensInTheRegisteredPortlet() throws Exception {
		registerPdm("p1", PORTLET);
		// nav and target come from the fifth and sixth fields of PORTLET, and dm.docId is the
		// document path URL-encoded, with slashes as %2F.
		assertEquals("http://portal.example:10039/wps/myportal?nav=page1&target=control1&b=1&aId=e.cmd"
				+ "&vId=dm.view.Content&commandId=dm.cmd.ViewDocument&dm.docId=%2FcontentRoot%2Fdocs%2Freports%2Freport.pdf",
				portletUrl(document(folder, "report.pdf", "%PDF", "application/pdf")));
	}

	@Test
	public void aFolderIsBrowsed() throws Exception {
		registerPdm("p1", PORTLET);
		assertTrue(portletUrl(folder).endsWith("&commandId=dm.cmd.BrowseFolder&dm.folder=%2FcontentRoot%2Fdocs%2Freports"));
	}

	@Test
	public void portletsInAnotherVirtualPortalOrNotViewableAreSkipped() throws Exception {
		// p3 is in another virtual portal and p2's entity is not granted, so only p1, listed last,
		// supplies the URL. Without p1 the result is null, not an exception.
		registerPdm("p3", OTHER_PORTAL_PORTLET, "p2", HIDDEN_PORTLET, "p1", PORTLET);
		assertTrue(portletUrl(folder).contains("?nav=page1&target=control1&"));
		registerPdm("p3", OTHER_PORTAL_PORTLET, "p2", HIDDEN_PORTLET);
		assertNull(portletUrl(folder));
	}

	@Test
	public void anUnregisteredCategoryOrLibraryIsNotAvailable() throws Exception {
		registerPdm("p1", PORTLET);
		Node otherLibrary = library("unregistered", documentTaxonomy.getUUID());
		try {
			portletUrl(new Node(otherLibrary, "f", "icm:folder"));
			fail("an unregistered library gave a URL");
		} catch (DocLibaryNotAvailableException expected) {
		}
		// An empty category home raises the same exception for the registered docs library as an
		// unregistered library does.
		ResourceHomeFactory.register(SearchCategoryDescriptorHome.class, new SearchCategoryDescriptorHome());
		try {
			portletUrl(folder);
			fail("an unregistered category gave a URL");
		} catch (DocLibaryNotAvailableException expected) {
		}
	}

	@Test(expected = PdmNotAvailableException.class)
	public void aNodeOutsideALibraryHasNoPdm() throws Exception {
		new Pdm60PortletUrlGenerator(contentRoot);
	}
}
