package com.ibm.websphere.personalization.ui.documents;

import com.ibm.websphere.personalization.ui.documents.exceptions.DocLibaryNotAvailableException;
import com.ibm.websphere.personalization.ui.documents.exceptions.PdmNotAvailableException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Obtained from PdmDocumentFactory. Callers should call close when done. getPdmPortletUrl can both
 * throw and return null, so both outcomes need handling.
 */
public interface PdmDocument {

	/**
	 * Clean up any open resources.
	 */
	public abstract void close();

	/**
	 * Get a reference to the primary resource of this document.
	 * 
	 * @return The primary resource.
	 */
	public abstract AbstractPdmResource getPrimaryResource();

	/**
	 * Generate a dynamic URL for the primary resource that points a configured
	 * PDM portlet to this document. The URL returned is only valid for this HTTP request.
	 * 
	 * @param req The current HTTP Servlet Request object.
	 * @param resp The current HTTP Servlet Response object.
	 * @return A String of the URL or null if it couldn't be generated
	 * @throws PdmNotAvailableException 
	 * @throws DocLibaryNotAvailableException 
	 */
	public abstract String getPdmPortletUrl(HttpServletRequest req,
			HttpServletResponse resp) throws PdmNotAvailableException, DocLibaryNotAvailableException;

}
