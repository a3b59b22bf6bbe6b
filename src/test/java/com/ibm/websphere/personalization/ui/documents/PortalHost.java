/*
 * Sets up the process-wide portal environment the tests share: one repository tree with taxonomies
 * and a docs library, a temporary web root, a state manager in JNDI, virtual portal assignments
 * for three portlet IDs and a view grant for the test user. All of it happens in class
 * initialization, so a test that reads any field or calls any helper gets it first. The helpers
 * supply per-test state: registerPdm replaces the search registries, request and portletConfig
 * build fresh objects, and runAsUser runs code as a subject carrying USER_DN.
 */
package com.ibm.websphere.personalization.ui.documents;

import com.ibm.icm.jcr.BinaryValue;
import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.User;
import com.ibm.portal.state.service.StateManagerHome;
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
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jcr.Node;
import javax.naming.InitialContext;
import javax.security.auth.Subject;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/**
 * Plays the portal host for the tests. The repository tree is built once per JVM, as the library
 * caches the taxonomy UUIDs of the first tree it sees.
 */
final class PortalHost {

	/** Not a constant, so that a test reading it has the host started. */
	static final String USER_DN;

	/** Viewable by the user, in the current virtual portal. */
	static final String PORTLET = "e1,d1,i1,x,page1,control1";
	/** In the current virtual portal, but the user may not view its entity. */
	static final String HIDDEN_PORTLET = "e2,d1,i1,x,page2,control2";
	/** Viewable, but in another virtual portal. */
	static final String OTHER_PORTAL_PORTLET = "e1,d1,i1,x,page3,control3";

	/**
	 * Static fields initialize in text order, so this tree is built before the static block runs.
	 */
	static final Node root = new Node(null, "", "rep:root");
	static final Node contentRoot = new Node(root, "contentRoot", "icm:contentRoot");
	private static final Node system = new Node(new Node(contentRoot, "icm:taxonomy", "icm:taxonomy"), ".system", "icm:taxonomy");
	static final Node documentTaxonomy = new Node(system, "document", "icm:taxonomy");
	static final Node defaultTaxonomy = new Node(system, "default", "icm:taxonomy");
	static final Node webContentTaxonomy = new Node(system, "webContent", "icm:taxonomy");
	/**
	 * docs points at the document taxonomy, so nodes under reports are PDM nodes with paths like
	 * /contentRoot/docs/reports/name.
	 */
	static final Node library = library("docs", documentTaxonomy.getUUID());
	static final Node folder = new Node(library, "reports", "icm:folder");
	static final File webRoot;

	static {
		USER_DN = "uid=alice,o=example";
		try {
			webRoot = Files.createTempDirectory("webapp").toFile();
			InitialContext jndi = new InitialContext();
			jndi.createSubcontext("portalservice");
			jndi.bind("portalservice/com.ibm.portal.state.StateManager", new StateManagerHome());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		// vp1 is the current virtual portal. p1 and p2 belong to it and p3 belongs to vp2, which
		// rules out OTHER_PORTAL_PORTLET when it is registered under p3.
		ObjectID virtualPortal = new ObjectID("vp1");
		VirtualPortalIdentification.setVirtualPortalID(virtualPortal);
		IdentificationMgr.getIdentification().setVirtualPortalObjectID(new ObjectID("p1"), virtualPortal);
		IdentificationMgr.getIdentification().setVirtualPortalObjectID(new ObjectID("p2"), virtualPortal);
		IdentificationMgr.getIdentification().setVirtualPortalObjectID(new ObjectID("p3"), new ObjectID("vp2"));
		// Only e1, d1 and i1 are granted, so HIDDEN_PORTLET, whose information starts with e2,
		// fails the view check.
		ACManager.getAccessControl().grant(USER_DN, new ObjectID("e1"), new ObjectID("d1"), new ObjectID("i1"));
	}

	private PortalHost() { }

	static Node library(String name, String categories) {
		Node library = new Node(contentRoot, name, "icm:documentLibrary");
		library.setProperty("icm:categories", categories);
		return library;
	}

	static Node document(Node parent, String name, String content, String binaryMimeType) {
		Node document = new Node(parent, name, "icm:document");
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		document.setProperty("icm:data", new BinaryValue(bytes, binaryMimeType));
		document.setProperty("icm:dataLength", bytes.length);
		return document;
	}

	/**
	 * Registers the PDM category and, for the library, a search source with the given portlets:
	 * pairs of portlet OID and portlet information.
	 */
	static void registerPdm(String... portlets) {
		// Fresh homes replace any earlier registration, so each call defines the whole PDM setup,
		// and a second call drops the portlets of the first.
		SearchCategoryDescriptorHome categories = new SearchCategoryDescriptorHome();
		SearchSourceDescriptorHome sources = new SearchSourceDescriptorHome();
		ResourceHomeFactory.register(SearchCategoryDescriptorHome.class, categories);
		ResourceHomeFactory.register(SearchSourceDescriptorHome.class, sources);
		Map<String, String> parameters = new LinkedHashMap<>();
		parameters.put("serverInfo", "10039,portal.example,/wps,/myportal,false");
		// Arguments come in pairs, and an odd count throws ArrayIndexOutOfBoundsException on the
		// last index.
		for (int i = 0; i < portlets.length; i += 2) {
			parameters.put("portletInfo_" + portlets[i], portlets[i + 1]);
		}
		sources.add(categories.addCategory("PDM"), "com.ibm.jcr,localhost", library.getUUID(), new SearchSourceDescriptor(parameters));
	}

	/**
	 * Each call builds a new request carrying the user attribute, and a test that needs an
	 * anonymous request removes it.
	 */
	static MockHttpServletRequest request() {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext(), "GET", "/wps/myportal");
		request.setServerName("portal.example");
		request.setServerPort(10039);
		request.setContextPath("/wps");
		request.setServletPath("/myportal");
		request.setAttribute("com.ibm.portal.puma.request-user", new User("alice"));
		return request;
	}

	static MockServletContext servletContext() {
		return new MockServletContext("file:" + webRoot.getAbsolutePath());
	}

	static PortletConfig portletConfig(DocumentConvertorPortletService convertorService) {
		PortletContext context = new PortletContext(servletContext());
		// A null service leaves the context without a convertor, the case in which conversion
		// fails.
		if (convertorService != null) {
			context.addService(DocumentConvertorPortletService.class, convertorService);
		}
		return new PortletConfig(context);
	}

	/**
	 * Runs the action as the user, as the portal runs a request.
	 */
	static <T> T runAsUser(PrivilegedExceptionAction<T> action) throws Exception {
		Subject subject = new Subject();
		subject.getPublicCredentials().add(new WSCredential(USER_DN));
		try {
			return Subject.doAs(subject, action);
		} catch (PrivilegedActionException e) {
			// Unwrapping lets tests expect the action's own checked exception, such as
			// DocLibaryNotAvailableException, rather than the wrapper.
			throw e.getException();
		}
	}
}
