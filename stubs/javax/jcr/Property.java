// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package javax.jcr;

import com.ibm.icm.jcr.BinaryValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Property {

	private final Object value;

	Property(Object value) {
		this.value = value;
	}

	public InputStream getStream() {
		if (value instanceof BinaryValue) {
			return ((BinaryValue) value).getStream();
		}
		return new ByteArrayInputStream(getString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The typed value: only a binary value is held as a Value here, other values give null.
	 */
	public Value getValue() {
		return value instanceof Value ? (Value) value : null;
	}

	public String getString() {
		return String.valueOf(value);
	}

	public long getLong() throws RepositoryException {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(getString());
		} catch (NumberFormatException e) {
			throw new RepositoryException("Not a long: " + value);
		}
	}
}
