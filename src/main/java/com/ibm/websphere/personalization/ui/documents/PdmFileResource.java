package com.ibm.websphere.personalization.ui.documents;

import com.ibm.icm.jcr.BinaryValue;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Value;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletRequest;

/**
 * This class represents a file resource in PDM. 
 *
 */
public class PdmFileResource extends AbstractPdmResource
{
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final Logger log = LogFactory.getLog(PdmFileResource.class);
	
	private static final String RESOURCE_PROPERTY_NAME = "icm:data";
	private static final String FILE_SIZE_PROPERTY_NAME = "icm:dataLength";		
	private static final String MIME_TYPE_PROPERTY_NAME = "icm:dataMimeType";	
	
	/**
	 * Content-Type of the resource.
	 */
	private String _contentType = null;
	
	/**
	 * InputStream of the resource's content.
	 */
	private InputStream _contents = null;
	
	/**
	 * Length of the resources's content.
	 */
	private long _contentLength = 0;
	
	private PdmResourceUrlGenerator _resourceUrlGenerator = null;
	
	/**
	 * Creates a new instance of PdmFileResource.
	 * @param node The JCR node that represents the underlying resource
	 */
	public PdmFileResource(Node node) throws InvalidResourceException
	{
		super(node);
		
		// The content stream is opened here and stays open until close() is called; whoever
		// creates this resource owns that call.
		_contents = getInputStream(node, RESOURCE_PROPERTY_NAME);
		
		// get the content type for the node
		try 
		{
			// The MIME type stored with the binary value wins. The separate MIME type property is
			// read only when the binary value gives none.
			Value value = node.getProperty(RESOURCE_PROPERTY_NAME).getValue();
			
			if (value instanceof BinaryValue)
			{
				BinaryValue binaryValue = (BinaryValue)value;
				
				// take the mime type from the binary value itself
				_contentType = binaryValue.getMimeType();
			}
		}
		catch (RepositoryException ex)
		{
			log.debug("PdmFileResource", "can't get mime type from input stream", ex);
		}
		try 
		{		     
			if (_contentType == null)
				_contentType = node.getProperty(MIME_TYPE_PROPERTY_NAME).getString();
		}
		catch (RepositoryException ex) 
		{
			log.debug("PdmFileResource", "can't get mime type property", ex);
		}
		
		try 
		{			
			// If the length property cannot be read, the length stays 0 and is passed on as 0 to
			// the content servlet URL.
			_contentLength = node.getProperty(FILE_SIZE_PROPERTY_NAME).getLong();
		}
		catch (RepositoryException ex)
		{
			log.debug("PdmFileResource", "can't get data length property", ex);
		}		
	}
	
	@Override
	public String getResourceUrl(PortletRequest request, PortletConfig config, IDeletionManager iDeletionManager) throws PdmResourceUrlGenerator.DocumentConversionException 
	{
		String url = null;

		// The generator is built once, with filtering on. It keeps the request and config of the
		// first call for all later calls on this resource.
		if (_resourceUrlGenerator == null)
		{
			// create the generator
			_resourceUrlGenerator = new PdmResourceUrlGenerator(request, config, true);
		}
		
		// get the URL for attached files.
		url = _resourceUrlGenerator.getContentUrl(getResourceName(), _contents, iDeletionManager);
		
		// A null URL means no conversion or filtering applied, or it failed, so the resource is
		// served through the content servlet instead.
		if (url == null)
		{
			// convert to the content servlet URL
			url = _resourceUrlGenerator.getContentServletUrl(getResourcePath(), getResourceUuid(), RESOURCE_PROPERTY_NAME, _contentType, _contentLength);
		}
		
		return url;
	}
	
	/**
	 * Closes the content stream of this resource.
	 */
	public void close()
	{
		if (_contents != null)
		{
			// close this input stream
			try
			{
				_contents .close();
			}
			catch (IOException ex)
			{
				log.error(PdmFileResource.class.getName(), "close", "error closing stream", ex);
			}
		}
	}
}
