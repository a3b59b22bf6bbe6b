// Stand-in for the portal host's API: object identifiers, equal by their id.
package com.ibm.portal;

import com.ibm.portal.serialize.SerializationException;

public class ObjectID {

	private final String id;

	public ObjectID(String id) {
		this.id = id;
	}

	public boolean equals(Object other) {
		return other instanceof ObjectID && ((ObjectID) other).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * The id, which is also the string form that the serialization service reads and writes.
	 */
	public String toString() {
		return id;
	}

	public interface Deserializer {
		public ObjectID readObjectID() throws SerializationException;
	}

	public interface Serializer {
		public void writeObjectID(ObjectID oid) throws SerializationException;
	}
}
