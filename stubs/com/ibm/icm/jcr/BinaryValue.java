// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package com.ibm.icm.jcr;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.jcr.Value;

/**
 * A binary property value: its bytes and their MIME type, which may be null.
 */
public class BinaryValue implements Value {

	private final byte[] data;
	private final String mimeType;

	public BinaryValue(byte[] data, String mimeType) {
		this.data = data.clone();
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public InputStream getStream() {
		return new ByteArrayInputStream(data);
	}
}
