/*
 * Tests the file URLs of a document's primary resource. Text is converted to HTML, HTML is copied
 * with active content removed, converter zip output is unpacked and filtered, and other types get
 * a content-servlet URL. Converted files are written under webRoot, and read() resolves the
 * returned relative URL against it.
 */
package com.ibm.websphere.personalization.ui.documents;

import static com.ibm.websphere.personalization.ui.documents.PortalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.websphere.personalization.ui.documents.PdmResourceUrlGenerator.DocumentConversionException;
import com.ibm.wps.odc.convert.Convertor;
import com.ibm.wps.odc.convert.DocumentConvertorPortletService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jcr.Node;
import javax.servlet.http.HttpServletRequest;

import org.apache.jetspeed.portlet.PortletRequest;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ResourceUrlTest {

	private static final DocumentConvertorPortletService CONVERTOR_SERVICE = new DocumentConvertorPortletService();

	private static String fileUrl(Node node, DocumentConvertorPortletService convertorService) throws Exception {
		return fileUrl(node, convertorService, request());
	}

	private static String fileUrl(Node node, DocumentConvertorPortletService convertorService, HttpServletRequest request)
			throws Exception {
		PdmDocument document = PdmDocumentFactory.getFactory().createDocument(node);
		try {
			return document.getPrimaryResource().getResourceUrl(
					new PortletRequest(request), portletConfig(convertorService), new FileDeletionManager(webRoot));
		} finally {
			// close runs even when getResourceUrl throws, as in the missing-service test.
			document.close();
		}
	}

	private static String read(String url) throws Exception {
		return new String(Files.readAllBytes(new File(webRoot, url).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void textIsConvertedToAnHtmlPageInTheSessionTempDirectory() throws Exception {
		String url = fileUrl(document(folder, "notes.txt", "1 < 2 & 3", "text/plain"), CONVERTOR_SERVICE);
		// The page lands in a numbered directory under temp, inside a directory named for the
		// document, and the text comes out HTML-escaped.
		assertTrue(url, url.matches("temp/\\d+/notes\\.txt/document\\d+\\.html"));
		assertTrue(read(url).contains("1 &lt; 2 &amp; 3"));
	}

	@Test
	public void htmlIsCopiedFilteredOfActiveContent() throws Exception {
		String url = fileUrl(document(folder, "page.html",
				"<p onclick=\"steal()\">Hello</p><a href=\"javascript:steal()\">x</a><script>steal()</script>", "text/html"),
				CONVERTOR_SERVICE);
		// HTML is copied rather than converted, under its own name followed by a number and .html,
		// with the onclick, the javascript: link and the script removed.
		assertTrue(url, url.matches("temp/\\d+/page\\.html/page\\.html\\d+\\.html"));
		String page = read(url);
		assertTrue(page, page.contains("<p>Hello</p>"));
		assertFalse(page, page.contains("steal"));
	}

	@Test
	public void otherFilesAreServedByTheContentServlet() throws Exception {
		Node pdf = document(folder, "q 1.pdf", "%PDF", "application/pdf");
		// The space in q 1.pdf is form-encoded as + and the slashes as %2F, and the host and port
		// match the request.
		String servletUrl = "http://portal.example:10039/contentapi/property?BASE-PATH=%2FcontentRoot%2Fdocs%2Freports%2Fq+1.pdf"
				+ "&property=data";
		assertEquals(servletUrl + "&USERID=alice&property=com_ibm_jcr", fileUrl(pdf, CONVERTOR_SERVICE));
		MockHttpServletRequest anonymous = request();
		anonymous.removeAttribute("com.ibm.portal.puma.request-user");
		// Without the request user attribute the USERID parameter is dropped, and the rest of the
		// URL is unchanged.
		assertEquals(servletUrl + "&property=com_ibm_jcr", fileUrl(pdf, CONVERTOR_SERVICE, anonymous));
	}

	@Test(expected = DocumentConversionException.class)
	public void withoutTheConvertorServiceThereIsNoUrl() throws Exception {
		fileUrl(document(folder, "report.pdf", "%PDF", "application/pdf"), null);
	}

	@Test
	public void convertedEntriesOutsideTheDirectoryAreSkippedAndPagesFiltered() throws Exception {
		// The convertor writes a zip whose entries become files beside the page, and an entry
		// whose name leads out of the document directory is skipped.
		Convertor convertor = (in, out) -> {
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("../escaped.html"));
			zip.write("<p>out</p>".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("page.html"));
			zip.write("<p>kept</p><script>steal()</script>".getBytes(StandardCharsets.UTF_8));
			zip.finish();
		};
		String url = fileUrl(document(folder, "zipped.txt", "x", "text/plain"), new DocumentConvertorPortletService() {
			public Convertor getConvertor(String fromType, String toType) {
				return convertor;
			}
		});
		assertTrue(url, url.matches("temp/\\d+/zipped\\.txt/page\\d+\\.html"));
		assertTrue(read(url).contains("<p>kept</p>"));
		assertFalse(read(url).contains("steal"));
		// ../escaped.html would resolve to temp/<n>/escaped.html, the page's grandparent
		// directory, and the assertion checks that nothing was written there.
		assertFalse(new File(new File(webRoot, url).getParentFile().getParentFile(), "escaped.html").exists());
	}
}
