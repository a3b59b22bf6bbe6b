/*
 * Gathers static helpers for portal access control, ObjectID string conversion and WebSphere
 * caller identity, sharing no state beyond the logger. The permission check turns a user name into
 * a principal, asks the portal for the view permissions of one portlet entity, definition and
 * instance, and tests the principal against them. The two converters run the portal serialization
 * manager in opposite directions, one reading an ObjectID from a string and one writing it into a
 * buffer. The user lookups read the caller's security subject, and the authentication test also
 * requires server security to be on.
 */
package com.ibm.websphere.personalization.ui.documents;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.WSSecurityHelper;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.AuthorizationDataException;
import com.ibm.wps.ac.PermissionCollection;
import com.ibm.wps.services.serialize.SerializationMgr;

import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.CredentialExpiredException;

public class WpsUtil {

	private static final Logger log = LogFactory.getLog(WpsUtil.class);

	/**
	 * Utility class not to be instantiated.
	 */
	private WpsUtil() { }

	public static boolean canUserViewPortlet(ObjectID portletEntityId,
			ObjectID portletDefinitionId, ObjectID portletInstanceId,
			String username) {

		if (log.isEntryExitEnabled())
			log.entering(WpsUtil.class.getName(), "canUserViewPortlet",
					new Object[] { portletEntityId, portletDefinitionId,
					portletInstanceId, username });

		ACPrincipal p;

		// The default is to allow, so a null user name skips every access-control call and the
		// method returns true.
		boolean canView = true;

		if (username != null) {
			try {
				// Both the principal and the permission collection come from the same
				// access-control service, and the principal is created with the user resource
				// type.
				p = ACManager.getAccessControl()
				.createPrincipal(username, ResourceType.USER);
			PermissionCollection viewPermission = ACManager
					.getAccessControl()
					.getPortletEntityPermissionFactory()
					.getViewPortletInstancePermissions(portletEntityId,
					portletDefinitionId,
					portletInstanceId);
			canView = ACManager.getAccessControl()
			.hasPermission(p, viewPermission);
			}
			catch (AuthorizationDataException e) {
				// A failed authorization lookup denies the view instead of falling back to the
				// default of true.
				canView = false;
				log.debug("canUserViewPortlet",
				"cannot check permission", e);
			}
		}

		if (log.isEntryExitEnabled())
			log.exiting(WpsUtil.class.getName(), "canUserViewPortlet",
					new Boolean(canView));

		return canView;
	}

	/**
	 * Converts a string form of a WPS ObjectID to type ObjectID.
	 * 
	 * @param objectIdString the serialized ObjectID.
	 * @return the deserialized ObjectID, as the proper type.
	 */
	public static ObjectID convertToObjectID(String objectIdString) {

		if (log.isEntryExitEnabled())
			log.entering(WpsUtil.class.getName(), "convertToObjectID",
					new Object[] { objectIdString });

		// The deserializer reads straight from the given string, so the conversion depends on the
		// format that convertToString writes.
		ObjectID.Deserializer deser
		= (ObjectID.Deserializer) SerializationMgr
		.getSerialization()
		.getStringDeserializerFactory(objectIdString, 0)
		.getDeserializer(ObjectID.Deserializer.class);

		// Stays null when reading fails, so callers get null back for a string that cannot be read
		// as an ObjectID.
		ObjectID objectId = null;
		try {
			objectId = deser.readObjectID();
		}
		catch (SerializationException e) {
			e.printStackTrace();
		}

		if (log.isEntryExitEnabled())
			log.exiting(WpsUtil.class.getName(), "convertToObjectID",
					objectId);

		return objectId;
	}

	/**
	 * Serialize the specified objectID. Return the specified ObjectId Serialized as a String
	 * 
	 * @param objectID the specified ObjectID.
	 * @return - The String represnetation of the sepcified objectID.
	 */
	public static String convertToString(ObjectID objectID) {

		if (log.isEntryExitEnabled())
			log.entering(WpsUtil.class.getName(), "convertToString",
					new Object[] { objectID });

		// The serializer appends into this buffer, so its text is the result; if writing fails,
		// the method returns whatever the buffer holds at that point.
		StringBuffer buffer = new StringBuffer();

		ObjectID.Serializer serializer
		= (ObjectID.Serializer) SerializationMgr
		.getSerialization()
		.getStringBufferSerializerFactory(buffer, false)
		.getSerializer(ObjectID.Serializer.class);

		try {
			serializer.writeObjectID(objectID);
		}
		catch (SerializationException e) {
			e.printStackTrace();
		}

		if (log.isEntryExitEnabled())
			log.exiting(WpsUtil.class.getName(), "convertToString",
					buffer);

		return buffer.toString();
	}

	/**
	 * Returns the distinguished name of the authenticated user, <code>null</code> if the user is not
	 * authenticated.
	 */
	public static String getAuthenticatedUserDistinguishedName() {

		if (log.isEntryExitEnabled())
			log.entering(WpsUtil.class.getName(),
			"getAuthenticatedUserDistinguishedName");

		String authenticatedUserDn = null;
		try {
			Subject subject = WSSubject.getCallerSubject();

			if (log.isDebugEnabled())
				log.debug("getAuthenticatedUserDistinguishedName",
				"subject", subject);

			if (subject != null) {
				Set publicCredentials = subject
				.getPublicCredentials(WSCredential.class);
				Iterator credIterator = publicCredentials.iterator();
				// Only the first WSCredential in the public credentials is used; a subject without
				// one leaves the name null.
				if (credIterator.hasNext()) {
					WSCredential credential
					= (WSCredential)credIterator.next();
					authenticatedUserDn = credential
					.getUniqueSecurityName();
				}
			}
		}
		catch (WSSecurityException e) {
			// Security and expired-credential failures are logged only at debug level and both
			// yield null, the same as an unauthenticated caller.
			log.debug("getAuthenticatedUserDistinguishedName",
			"unable to determine the authenticated user", e);
		}
		catch (CredentialExpiredException e) {
			log.debug("getAuthenticatedUserDistinguishedName",
			"credentials have expired", e);
		}

		if (log.isEntryExitEnabled())
			log.exiting(WpsUtil.class.getName(),
			"getAuthenticatedUserDistinguishedName",
			authenticatedUserDn);

		return authenticatedUserDn;
	}



	/**
	 * Returns <code>true</code> if the user has been authenticated.
	 */
	public static boolean isUserAuthenticated() {
		// The && short-circuits, so with server security off the caller subject is never read and
		// the result is false.
		return WSSecurityHelper.isServerSecurityEnabled() && getAuthenticatedUserDistinguishedName() != null;
	}
}
