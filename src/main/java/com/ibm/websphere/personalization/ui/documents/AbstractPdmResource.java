package com.ibm.websphere.personalization.ui.documents;

import java.io.InputStream;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletRequest;

/**
 * Implementation of the resource this library represents in PDM.
 */
public abstract class AbstractPdmResource
{
    /**
     * Copyright notice
     */
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " +
        "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users " +
        "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp.";

    /**
     * The name of the resource
     */
    private String _resourceName = null;

    /**
     * The UUID of the resource
     */
    private String _resourceUuid = null;

    /**
     * The path to the resource
     */
    private String _resourcePath = null;

    /**
     * Exception indicating that a valid resource object could not
     * be instantiated.  This may be because required meta data was
     * missing from the specified object.
     */
    public static class InvalidResourceException extends Exception
    {
        /**
         * @param   message     description of the exception
         */
        public InvalidResourceException(String message)
        {
            super(message);
        }

        /**
         * @param   e   base exception
         */
        public InvalidResourceException(Throwable e)
        {
            // Keeps the original exception as the cause, so the underlying repository error stays
            // reachable through getCause.
            super(e);
        }
    }

    /**
     * Constructor
     * 
     * @param   resourceNode    node representing the resource
     * @throws  InvalidResourceException
     *          specified resource is invalid
     */
    public AbstractPdmResource(Node resourceNode)
        throws InvalidResourceException
    {
        // The fields are set only here, so the getters return values captured at construction and
        // never re-read the node.
        loadFromNode(resourceNode);
    }

    /**
     * @return the name of the resource
     */
    protected String getResourceName()
    {
        return _resourceName;
    }

    /**
     * @return the UUID of the resource
     */
    protected String getResourceUuid()
    {
        return _resourceUuid;
    }

    /**
     * @return the path to the resource
     */
    protected String getResourcePath()
    {
        return _resourcePath;
    }

    /**
     * Loads resource information from certain properties in the
     * specified node.
     * 
     * @param   node    node version of resource
     * @throws  InvalidResourceException
     *          required properties are unavailable or invalid
     */
    private void loadFromNode(Node node)
        throws InvalidResourceException
    {
    	// Copies the node's name, UUID and path once; later changes to the node are not reflected
    	// in this object.
    	_resourceName = node.getName();
    	_resourceUuid = node.getUUID();
    	_resourcePath = node.getPath();
    }
    
    /**
     * Helper method to get the asset stream from the PDM object
     * 
     * @param	node			node representing the resource
     * @param	propertyName	the property to read from
     * @return	a stream to read the resource from
     * @throws	InvalidResourceException
     */
    protected InputStream getInputStream(Node node, String propertyName)
    	throws AbstractPdmResource.InvalidResourceException
    {
    	try {
    		// getProperty fails when the property does not exist. That failure, like any other
    		// repository error here, is rethrown as InvalidResourceException with the original as
    		// its cause.
    		Property asset = node.getProperty(propertyName);   		
    		// The stream is returned unread and unclosed; closing it is left to the caller.
    		return asset.getStream();
    	} catch (RepositoryException e) {
    		throw new AbstractPdmResource.InvalidResourceException(e);
    	}
    }

    /**
     * Returns the URL to the resource.
     * 
     * @param   req					the current portlet request
     * @param   config				the portlet configuration
     * @param   deletionManager		the deletion manager that this component is to use
     * @return  the url
     * @throws  DocumentConversionException
     *          unable to get document url
     */
    public abstract String getResourceUrl(PortletRequest req, PortletConfig config, IDeletionManager deletionManager)
    	throws PdmResourceUrlGenerator.DocumentConversionException;
}
