// Stand-in for the portal host's API: a string that is no serialized ObjectID.
package com.ibm.portal.serialize;

public class SerializationException extends Exception {

	public SerializationException(String message) {
		super(message);
	}
}
