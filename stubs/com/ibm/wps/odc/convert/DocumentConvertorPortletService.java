// Stand-in for the portal host's API: document conversion; here only UTF-8 plain text to a zip holding one HTML page.
package com.ibm.wps.odc.convert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DocumentConvertorPortletService {

	/**
	 * @return a convertor between the two MIME types, or null when there is none
	 */
	public Convertor getConvertor(String fromType, String toType) {
		if ("text/plain".equals(fromType) && "application/html.zip".equals(toType)) {
			return DocumentConvertorPortletService::textToHtmlZip;
		}
		return null;
	}

	private static void textToHtmlZip(InputStream in, OutputStream out) throws ConvertorException, IOException {
		String text;
		try {
			text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(in.readAllBytes())).toString();
		} catch (CharacterCodingException e) {
			throw new ConvertorException("The document is not UTF-8 text", e);
		}
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("document.html"));
		zip.write(("<html><body><pre>" + escaped + "</pre></body></html>").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.finish();
	}
}
