// Stand-in for the portal host's API: converts a document from one type to another.
package com.ibm.wps.odc.convert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Convertor {

	public void doConversion(InputStream in, OutputStream out) throws ConvertorException, IOException;
}
