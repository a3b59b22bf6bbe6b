// Stand-in for the portal host's API: the string form of an ObjectID: its id, of letters, digits, '_' and '-'.
package com.ibm.wps.services.serialize;

import com.ibm.portal.ObjectID;
import com.ibm.portal.serialize.SerializationException;

public class SerializationMgr {

	private static final SerializationMgr serialization = new SerializationMgr();

	public static SerializationMgr getSerialization() {
		return serialization;
	}

	public DeserializerFactory getStringDeserializerFactory(String text, int offset) {
		return new DeserializerFactory(text, offset);
	}

	public SerializerFactory getStringBufferSerializerFactory(StringBuffer buffer, boolean escape) {
		return new SerializerFactory(buffer);
	}

	public static class DeserializerFactory {

		private final String text;
		private final int offset;

		DeserializerFactory(String text, int offset) {
			this.text = text;
			this.offset = offset;
		}

		public Object getDeserializer(Class type) {
			if (type != ObjectID.Deserializer.class) {
				throw new IllegalArgumentException("No deserializer for " + type.getName());
			}
			return (ObjectID.Deserializer) () -> {
				if (text == null || offset > text.length() || !text.substring(offset).matches("[A-Za-z0-9_-]+")) {
					throw new SerializationException("Not an object id: " + text);
				}
				return new ObjectID(text.substring(offset));
			};
		}
	}

	public static class SerializerFactory {

		private final StringBuffer buffer;

		SerializerFactory(StringBuffer buffer) {
			this.buffer = buffer;
		}

		public Object getSerializer(Class type) {
			if (type != ObjectID.Serializer.class) {
				throw new IllegalArgumentException("No serializer for " + type.getName());
			}
			return (ObjectID.Serializer) oid -> {
				if (oid == null) {
					throw new SerializationException("No object id to write");
				}
				buffer.append(oid);
			};
		}
	}
}
