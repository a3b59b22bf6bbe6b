package com.ibm.websphere.personalization.ui.documents;

import com.ibm.portal.state.accessors.url.ServerContext;

import java.nio.charset.Charset;

/**
 * Implementation of the ServerContext interface.
 * This class gathers information for server references.
 */
public class PdmServerContext implements ServerContext 
{	
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76, 5655-R17, and 5655-M44, " +
			"(C) Copyright IBM Corp. 2001, 2007 - All Rights reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private String httpPort = null;
    private String httpsPort = null;
    private String hostName = null;
    private String contextPath = null;
    private String publicServlet = null;
    private String protectedServlet = null;
    
    /**
     * Creates an instance of the server context class with default values.
     */
    public PdmServerContext(){
    	// Defaults describe a local portal: ports 9081 and 9443, host localhost, context /wps,
    	// public servlet /portal, protected servlet /myportal.
    	this.httpPort = "9081";
    	this.httpsPort = "9443";
    	this.hostName = "localhost";
    	this.contextPath = "/wps";
    	this.publicServlet = "/portal";
    	this.protectedServlet = "/myportal";
    }
    
    /**
     * Creates an instance of the server context class.
     * @param httpPort The HTTP port to configure in the context; also used for HTTPS
     * @param hostName The host name to configure in the context
     * @param contextPath The context path to configure in the context
     * @param publicServlet The servlet name to configure in the context; also used as the protected servlet
     */
    public PdmServerContext( String httpPort, String hostName, String contextPath, String publicServlet){
    	// This constructor gives HTTP and HTTPS the same port, and the public and protected
    	// servlets the same name.
    	this.httpPort = httpPort;
    	this.httpsPort = httpPort;
    	this.hostName = hostName;
    	this.contextPath = contextPath;
    	this.publicServlet = publicServlet;
    	this.protectedServlet = publicServlet;
    }

    /**
     * Get the host and port used for HTTP requests. 
     * @return the host and port. 
     * If this host and port is not a fully qualified URL, 
     * the caller must insert the scheme to give a complete URL.
     */
    public String getHostPortHTTP() {
        // Returns only the configured port string with no host, e.g. 9081 from the default
        // constructor.
        return httpPort;
    }

    /**
     * Get the host and port used for HTTPS requests. 
     * @return the host and port. If this host and port is not a 
     * fully qualified URL, the caller must insert the scheme to 
     * give a complete URL.
     */
    public String getHostPortHTTPS() {
        return httpsPort;
    }

    /**
     * If an unqualified hostname is returned by getHostPortHTTP() or getHostPortHTTPS()
     * then this methods must return the hostname.
     * @return the hostname.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Get the context path for the resources, such as /wps.
     * @return the context path as a String. The returned String must start with "/".
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * Get the servlet name to which portlet URLs point in the public portal 
     * directory. For example, the portlet servlet in the portal is 
     * /portal.
     * @return the servlet name, as a String. The returned String must start with "/"
     */
    public String getHomePublic() {
        return publicServlet;
    }

    /**
     * Get the servlet name to which portlet URLs point in the protected portal 
     * directory. For example, the portlet servlet in the myportal space of the 
     * portal is /myportal.
     * @return the servlet name, as a String. The returned String must start with "/"
     */
    public String getHomeProtected() {
        return protectedServlet;
    }

    /**
     * Get the character set used to encode query (and fragment) parameters.
     * @return the Charset that will be used in URL construction for query (and 
     * fragment) parameter encoding.
     */
	public Charset getURLCharset() 
	{
		// Always UTF-8, whatever the server's own encoding settings are.
		return Charset.forName("UTF-8");
	}
}
