/*
 * Checks that trigger() deletes only marked paths under temp, each with everything below it, and
 * ignores null, blank and non-temp marks. The session directory holds a doc.txt directory with a
 * page inside, so the delete must recurse. A manager built straight from webRoot with nothing
 * marked must trigger without failing.
 */
package com.ibm.websphere.personalization.ui.documents;

import static com.ibm.websphere.personalization.ui.documents.PortalHost.servletContext;
import static com.ibm.websphere.personalization.ui.documents.PortalHost.webRoot;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileDeletionManagerTest {

	@Test
	public void onlyMarkedTempPathsAreDeletedWholeOnTrigger() throws Exception {
		File sessionDirectory = new File(webRoot, "temp/s1");
		new File(sessionDirectory, "doc.txt").mkdirs();
		assertTrue(new File(sessionDirectory, "doc.txt/page.html").createNewFile());
		File other = new File(webRoot, "other");
		other.mkdirs();

		FileDeletionManager manager = new FileDeletionManager(servletContext());
		manager.markPathForDeletion(null);
		manager.markPathForDeletion("  ");
		manager.markPathForDeletion("other");
		manager.markPathForDeletion("temp/s1");
		manager.trigger();

		assertFalse(sessionDirectory.exists());
		assertTrue(other.exists());
		new FileDeletionManager(webRoot).trigger();
	}
}
