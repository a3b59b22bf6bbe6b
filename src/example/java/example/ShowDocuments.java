/*
 * Runs the library end to end outside a portal. It first builds a small repository tree, registers
 * a PDM portlet for the document library in the current virtual portal, grants the user view
 * access and binds the state manager in JNDI. It then runs as the user's JAAS subject to print the
 * portlet URLs of a document and its folder, convert the document to a file under a temporary web
 * root, and print a WCM URL for a web content item. Every registry the library looks up is filled
 * before Subject.doAs runs.
 */
package example;

import com.ibm.icm.jcr.BinaryValue;
import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.User;
import com.ibm.portal.state.service.StateManagerHome;
import com.ibm.websphere.personalization.extension.IWcmContentResource;
import com.ibm.websphere.personalization.resources.cm.CmResource;
import com.ibm.websphere.personalization.ui.documents.FileDeletionManager;
import com.ibm.websphere.personalization.ui.documents.PdmDocument;
import com.ibm.websphere.personalization.ui.documents.PdmDocumentFactory;
import com.ibm.websphere.personalization.ui.documents.WcmUrlGenerator;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.datastore.ResourceHomeFactory;
import com.ibm.wps.datastore.SearchCategoryDescriptorHome;
import com.ibm.wps.datastore.SearchSourceDescriptor;
import com.ibm.wps.datastore.SearchSourceDescriptorHome;
import com.ibm.wps.odc.convert.DocumentConvertorPortletService;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.services.vpmapping.VirtualPortalIdentification;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

import javax.jcr.Node;
import javax.naming.InitialContext;
import javax.security.auth.Subject;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * Plays the portal host with the stand-ins of stubs/, then uses the library as a caller does and
 * prints what it returns.
 */
public class ShowDocuments {

	public static void main(String[] args) throws Exception {
		// The repository: taxonomies, a PDM library with a folder and a text document, a WCM library
		Node root = new Node(null, "", "rep:root");
		// Taxonomy nodes sit under contentRoot/icm:taxonomy/.system, and a library's
		// icm:categories property holds the UUID of one of them.
		Node contentRoot = new Node(root, "contentRoot", "icm:contentRoot");
		Node system = new Node(new Node(contentRoot, "icm:taxonomy", "icm:taxonomy"), ".system", "icm:taxonomy");
		Node documentTaxonomy = new Node(system, "document", "icm:taxonomy");
		Node webContentTaxonomy = new Node(system, "webContent", "icm:taxonomy");

		Node library = new Node(contentRoot, "Team Documents", "icm:documentLibrary");
		// Pointing icm:categories at the document taxonomy makes this a PDM library, where the web
		// content taxonomy, as for wcmLibrary below, does not.
		library.setProperty("icm:categories", documentTaxonomy.getUUID());
		Node folder = new Node(library, "Minutes", "icm:folder");
		Node document = new Node(folder, "meeting.txt", "icm:document");
		// The text holds < and &, which come out escaped in the converted HTML page, and it is
		// ASCII, so icm:dataLength is its 43 bytes.
		byte[] text = "Agenda:\n1. Budget <draft>\n2. Dates & rooms\n".getBytes(StandardCharsets.UTF_8);
		document.setProperty("icm:data", new BinaryValue(text, "text/plain"));
		document.setProperty("icm:dataLength", text.length);

		Node wcmLibrary = new Node(contentRoot, "wcmlib", "icm:documentLibrary");
		wcmLibrary.setProperty("icm:categories", webContentTaxonomy.getUUID());
		// The WCM URL names the library by this title, not by its node name, giving Web%20Content.
		wcmLibrary.setProperty("icm:title", "Web Content");
		Node item = new Node(new Node(wcmLibrary, "News", "icm:siteArea"), "Launch", "icm:content");

		// The portal: a PDM portlet registered for the library in the current virtual portal,
		// which the user may view, and the state manager in JNDI
		SearchCategoryDescriptorHome categories = new SearchCategoryDescriptorHome();
		SearchSourceDescriptorHome sources = new SearchSourceDescriptorHome();
		ResourceHomeFactory.register(SearchCategoryDescriptorHome.class, categories);
		ResourceHomeFactory.register(SearchSourceDescriptorHome.class, sources);
		// The key suffix pdmPortlet is the portlet's ObjectID, placed in the current virtual
		// portal below. The first three fields of the value are the objects granted to the user.
		// documentsPage and pdmControl appear as nav and target in the portlet URLs.
		sources.add(categories.addCategory("PDM"), "com.ibm.jcr,localhost", library.getUUID(), new SearchSourceDescriptor(Map.of(
				"portletInfo_pdmPortlet", "pdmEntity,pdmDefinition,pdmInstance,x,documentsPage,pdmControl")));
		ObjectID virtualPortal = new ObjectID("mainPortal");
		VirtualPortalIdentification.setVirtualPortalID(virtualPortal);
		IdentificationMgr.getIdentification().setVirtualPortalObjectID(new ObjectID("pdmPortlet"), virtualPortal);
		String userDn = "uid=alice,o=example";
		ACManager.getAccessControl().grant(userDn,
				new ObjectID("pdmEntity"), new ObjectID("pdmDefinition"), new ObjectID("pdmInstance"));
		InitialContext jndi = new InitialContext();
		// bind needs the portalservice subcontext to exist, so it is created first.
		jndi.createSubcontext("portalservice");
		jndi.bind("portalservice/com.ibm.portal.state.StateManager", new StateManagerHome());

		// The request and the web application with its document convertor service
		File webRoot = Files.createTempDirectory("webapp").toFile();
		// The servlet context is rooted at webRoot, so files the library writes through it are
		// found by resolving the returned URL against webRoot.
		MockServletContext servletContext = new MockServletContext("file:" + webRoot.getAbsolutePath());
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/wps/myportal");
		request.setServerName("portal.example.com");
		request.setServerPort(10039);
		request.setContextPath("/wps");
		request.setServletPath("/myportal");
		request.setAttribute("com.ibm.portal.puma.request-user", new User("alice"));
		PortletContext portletContext = new PortletContext(servletContext);
		// Without this service, getResourceUrl throws DocumentConversionException instead of
		// returning a URL.
		portletContext.addService(DocumentConvertorPortletService.class, new DocumentConvertorPortletService());

		Subject subject = new Subject();
		// The credential carries the DN the grant above was made for, so the registered portlet
		// passes the view check.
		subject.getPublicCredentials().add(new WSCredential(userDn));
		Subject.doAs(subject, (PrivilegedExceptionAction<Void>) () -> {
			// The caller's part
			PdmDocumentFactory factory = PdmDocumentFactory.getFactory();
			System.out.println("factory:              " + factory.getClass().getName());

			PdmDocument pdmDocument = factory.createDocument(new CmResource(document));
			System.out.println("document portlet URL: " + pdmDocument.getPdmPortletUrl(request, new MockHttpServletResponse()));
			// createDocument also takes a Node directly, and a folder gives a browse URL rather
			// than a document view URL.
			PdmDocument pdmFolder = factory.createDocument(folder);
			System.out.println("folder portlet URL:   " + pdmFolder.getPdmPortletUrl(request, new MockHttpServletResponse()));

			FileDeletionManager deletionManager = new FileDeletionManager(servletContext);
			String fileUrl = pdmDocument.getPrimaryResource().getResourceUrl(
					new PortletRequest(request), new PortletConfig(portletContext), deletionManager);
			pdmDocument.close();
			System.out.println("file display URL:     " + fileUrl);
			File written = new File(webRoot, fileUrl);
			System.out.println("  written, exists:    " + written.exists());
			// trigger() deletes the temp paths marked with this manager, so the second check shows
			// whether the converted page went with them.
			deletionManager.trigger();
			System.out.println("  after trigger():    " + written.exists());

			// IWcmContentResource has a single method, so a lambda returning the node serves as
			// the item.
			IWcmContentResource wcmItem = () -> item;
			System.out.println("WCM URL:              " + WcmUrlGenerator.getUrl(wcmItem));
			return null;
		});
	}
}
