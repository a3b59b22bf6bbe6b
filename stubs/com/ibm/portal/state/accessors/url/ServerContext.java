// Stand-in for the portal host's API: where portal URLs point.
package com.ibm.portal.state.accessors.url;

import java.nio.charset.Charset;

public interface ServerContext {

	public String getHostPortHTTP();

	public String getHostPortHTTPS();

	public String getHostName();

	public String getContextPath();

	public String getHomePublic();

	public String getHomeProtected();

	public Charset getURLCharset();
}
