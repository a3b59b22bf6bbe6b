// Stand-in for the portal host's security API: removes active content (scripts, on... event attributes, javascript: links) from HTML, through jsoup.
package com.ibm.workplace.security.acf;

import java.nio.charset.Charset;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ActiveContentFilter {

	private final byte[] filteredContent;
	private boolean fixupRequired = false;

	public ActiveContentFilter(byte[] content, String encoding) {
		Charset charset = Charset.forName(encoding);
		Document document = Jsoup.parse(new String(content, charset));
		for (Element script : document.select("script")) {
			script.remove();
			fixupRequired = true;
		}
		for (Element element : document.getAllElements()) {
			for (Attribute attribute : element.attributes().asList()) {
				if (attribute.getKey().toLowerCase().startsWith("on")
						|| attribute.getValue().trim().toLowerCase().startsWith("javascript:")) {
					element.removeAttr(attribute.getKey());
					fixupRequired = true;
				}
			}
		}
		document.outputSettings().charset(charset);
		filteredContent = document.outerHtml().getBytes(charset);
	}

	public byte[] getFilteredContent() {
		return filteredContent;
	}

	public boolean getFixupRequired() {
		return fixupRequired;
	}
}
