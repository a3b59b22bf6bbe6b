/*
 * Checks WpsUtil against the stubbed portal host: ObjectIDs round trip through their string form,
 * view checks follow the registered grants, and the caller's identity is read both inside
 * runAsUser and with no caller at all.
 */
package com.ibm.websphere.personalization.ui.documents;

import static com.ibm.websphere.personalization.ui.documents.PortalHost.USER_DN;
import static com.ibm.websphere.personalization.ui.documents.PortalHost.runAsUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.portal.ObjectID;

import org.junit.Test;

public class WpsUtilTest {

	@Test
	public void objectIdsConvertToAndFromStrings() {
		assertEquals("page1", WpsUtil.convertToString(WpsUtil.convertToObjectID("page1")));
		// The serialization stub accepts only letters, digits, '_' and '-', so the spaces here
		// make the string unreadable, and convertToObjectID is expected to answer null rather than
		// throw.
		assertNull(WpsUtil.convertToObjectID("not an id"));
	}

	@Test
	public void onlyAKnownUserWithTheGrantMayViewAPortlet() {
		ObjectID definition = new ObjectID("d1");
		ObjectID instance = new ObjectID("i1");
		assertTrue(WpsUtil.canUserViewPortlet(new ObjectID("e1"), definition, instance, USER_DN));
		// The access-control stub grants view only when the user holds every one of entity,
		// definition and instance, so swapping just the entity must deny.
		assertFalse(WpsUtil.canUserViewPortlet(new ObjectID("e2"), definition, instance, USER_DN));
		// A user with no registered grants is unknown to access control, which refuses to create
		// its principal, and the check is expected to answer false.
		assertFalse(WpsUtil.canUserViewPortlet(new ObjectID("e1"), definition, instance, "uid=nobody"));
	}

	@Test
	public void theDistinguishedNameIsTheCallers() throws Exception {
		assertEquals(USER_DN, runAsUser(WpsUtil::getAuthenticatedUserDistinguishedName));
		assertNull(WpsUtil.getAuthenticatedUserDistinguishedName());
	}

	@Test
	public void onlyACallerWithCredentialsIsAuthenticated() throws Exception {
		assertTrue(runAsUser(WpsUtil::isUserAuthenticated));
		assertFalse(WpsUtil.isUserAuthenticated());
	}
}
