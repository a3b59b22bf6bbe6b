/*
 * Tests how the configured factory classifies repository nodes, by node type and by the taxonomy
 * their library points at, and what file metadata a document's primary resource carries. Nodes are
 * built under PortalHost's shared docs library. Every rejected case must raise
 * InvalidDocumentException from createDocument.
 */
package com.ibm.websphere.personalization.ui.documents;

import static com.ibm.websphere.personalization.ui.documents.PortalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.websphere.personalization.resources.cm.CmResource;
import com.ibm.websphere.personalization.ui.documents.exceptions.InvalidDocumentException;

import java.lang.reflect.Field;

import javax.jcr.Node;

import org.junit.Test;

public class Pdm60DocumentTest {

	private final PdmDocumentFactory factory = PdmDocumentFactory.getFactory();

	@Test
	public void aDocumentHasItsFileAsPrimaryResource() throws Exception {
		Node node = document(folder, "notes.txt", "some notes", "text/plain");
		// This property disagrees with the binary value's text/plain, and the assertion below
		// expects the binary value to win.
		node.setProperty("icm:dataMimeType", "application/octet-stream");
		CmResource resource = new CmResource(node);
		assertTrue(factory.isDocument(resource));

		PdmFileResource file = (PdmFileResource) factory.createDocument(resource).getPrimaryResource();
		assertEquals("notes.txt", file.getResourceName());
		assertEquals(node.getUUID(), file.getResourceUuid());
		assertEquals("/contentRoot/docs/reports/notes.txt", file.getResourcePath());
		assertEquals("text/plain", field(file, "_contentType"));
		// 10 is the UTF-8 byte count of "some notes".
		assertEquals(10L, field(file, "_contentLength"));
	}

	@Test
	public void theMimeTypePropertyIsReadWhenTheBinaryValueHasNone() throws Exception {
		// With no MIME type on the binary value, the icm:dataMimeType property becomes the source.
		Node node = document(folder, "page.htm", "<p>hi</p>", null);
		node.setProperty("icm:dataMimeType", "text/html");
		assertEquals("text/html", field(factory.createDocument(node).getPrimaryResource(), "_contentType"));
	}

	@Test
	public void foldersOfDocumentAndDefaultTaxonomyLibrariesArePdmFolders() throws Exception {
		Node defaultFolder = new Node(library("defaults", defaultTaxonomy.getUUID()), "misc", "icm:folder");
		for (Node node : new Node[] {folder, defaultFolder}) {
			assertTrue(factory.isPdmFolder(new CmResource(node)));
			assertFalse(factory.isDocument(new CmResource(node)));
			assertNull(factory.createDocument(node).getPrimaryResource());
		}
	}

	@Test
	public void otherNodesAreNoPdmDocuments() throws Exception {
		// An empty categories value and a web content UUID both leave the folder outside PDM.
		Node emptyCategories = new Node(library("plain", ""), "f", "icm:folder");
		Node otherCategories = new Node(library("web", webContentTaxonomy.getUUID()), "f", "icm:folder");
		assertFalse(factory.isPdmFolder(new CmResource(emptyCategories)));
		assertFalse(factory.isPdmFolder(new CmResource(otherCategories)));
		// A document directly under contentRoot has no library, and icm:content is not a PDM node
		// type even inside a PDM folder.
		Node outsideLibrary = document(contentRoot, "loose.txt", "x", "text/plain");
		Node otherType = new Node(folder, "item", "icm:content");
		for (Node node : new Node[] {emptyCategories, otherCategories, outsideLibrary, otherType}) {
			try {
				factory.createDocument(node);
				fail("accepted " + node);
			} catch (InvalidDocumentException expected) {
			}
		}
		try {
			factory.createDocument(new CmResource(null));
			fail("accepted a resource with no node");
		} catch (InvalidDocumentException expected) {
		}
	}

	/**
	 * Reads a private field of PdmFileResource, the type the first test casts the primary resource
	 * to.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field field = PdmFileResource.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
