/*
 * Wraps a JCR node from a document library as a viewable item. A node whose type name matches the
 * document type becomes a document backed by a PdmFileResource. A folder-type node is accepted
 * only when its content library is categorized with the system document or default taxonomy.
 * Construction also finds the UUID of the enclosing content library by walking up the parents and
 * records the node path. getPdmPortletUrl later hands both values to a Pdm60PortletUrlGenerator.
 * The two taxonomy UUIDs are cached in static fields shared by every instance and are read once
 * from the workspace.
 */
package com.ibm.websphere.personalization.ui.documents;

import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.pdm.PdmDocumentHelperManager;
import com.ibm.websphere.personalization.resources.cm.CmResource;
import com.ibm.websphere.personalization.ui.documents.exceptions.DocLibaryNotAvailableException;
import com.ibm.websphere.personalization.ui.documents.exceptions.InvalidDocumentException;
import com.ibm.websphere.personalization.ui.documents.exceptions.PdmNotAvailableException;

import javax.jcr.ItemNotFoundException;
import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Pdm60Document
    implements PdmDocument
{
	/**
	 * Copyright notice
	 */
	private static final String COPYRIGHT =
		"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " +
		"(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users " +
		"Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with IBM Corp.";
	
	private static final Logger log = LogFactory.getLog(Pdm60Document.class);
	
	/**
	 * These node type names are taken once, at class load, from the helper manager singleton and
	 * used in every type check below.
	 */
	public static final String DOCUMENT_NODE_TYPE = PdmDocumentHelperManager.getInstance().getDocumentNodeType();
	public static final String FOLDER_NODE_TYPE = PdmDocumentHelperManager.getInstance().getFolderNodeType();
	private static final String CONTENT_LIBRARY_NODE_TYPE = PdmDocumentHelperManager.getInstance().getLibraryNodeType();
    
    /**
     * Path from the root of the repository to the document taxonomy within
     * the JCR repository
     */
    private static final String DOCUMENT_TAXONOMY_PATH = "/contentRoot/icm:taxonomy/.system/document";
    
    /**
     * A folder whose library is categorized with this taxonomy counts as a document-library
     * folder, the same as one using the document taxonomy.
     */
    private static final String DEFAULT_TAXONOMY_PATH = "/contentRoot/icm:taxonomy/.system/default"; 
	
    /**
     * Cached UUID of the pdm document library taxonomy
     */
    private static String pdmDocLibTaxonomyUuid = null;
    
    /**
     * Cached UUID of the pdm default library taxonomy
     */
    private static String defaultDocLibTaxonomyUuid = null;
    
    /**
	 * Path the document this bean represents from the root of 
	 * the repository
	 */
	private String _pdmDocumentPath = null;
	
	/**
	 * GUID of the document library in which this document resides
	 */
	private String _pdmDocumentLibraryUUID = null;
	
	/**
	 * The url generator
	 */
	private Pdm60PortletUrlGenerator _urlGenerator = null;
	
	/**
	 * The primary resource that this document represents
	 */
	private PdmFileResource _primaryResource = null;
	
	/**
	 * Fails with InvalidDocumentException unless the node lies inside a content library and is
	 * either a document or a recognized folder.
	 */
	public Pdm60Document(Node node)
		throws InvalidDocumentException
	{
		loadFromNode(node);
	}
	
	public Pdm60Document(CmResource proxy)
		throws InvalidDocumentException
	{
		// A resource without a node is rejected here, before any repository access.
		if (proxy.getNode() != null) {
			loadFromNode(proxy.getNode());
		} else {
			throw new InvalidDocumentException("CmResource has no associated Node, unable to view document info");
		}
	}
	
	public void close() {
		// Folders hold no primary resource, so only document instances have anything to close.
		if (_primaryResource != null) {
			_primaryResource.close();
		}
	}
	
	public static boolean isDocument(CmResource checkedProxy)
	{
		// If the resource has no node, the node check below returns false.
		return isDocument(checkedProxy.getNode());
	}
	
	protected static boolean isDocument(Node checkedNode)
	{
		// Matches on the exact type name, unlike the isNodeType test used when walking up to the
		// library.
		return (checkedNode != null && DOCUMENT_NODE_TYPE.equals(checkedNode.getNodeType().getName()));
	}

	public static boolean isPdmFolder(CmResource checkedProxy)
		throws InvalidDocumentException
	{
		// Delegates to the node-level check; repository errors surface as
		// InvalidDocumentException.
		return isPdmFolder(checkedProxy.getNode());
	}	
	
	protected static boolean isPdmFolder(Node checkedNode)
		throws InvalidDocumentException
	{
        if (log.isEntryExitEnabled()) {
            log.entering(Pdm60Document.class.getName(), "isPdmFolder", checkedNode);
        }
        
        // A null node or one of another type returns false without any repository lookup.
        if (checkedNode != null && FOLDER_NODE_TYPE.equals(checkedNode.getNodeType().getName())) {
            // folder specifications do not provide category associations, need to check for the owner document library's taxonomy
        	boolean isFolder = false;
        	try {
                // In JCR the root has depth 0, so for /contentRoot/Lib/folder/sub this yields
                // /contentRoot/Lib, which is taken as the content library.
                Node contentLibrary = checkedNode.getAncestor(2);
                // A missing categories property throws a RepositoryException subclass, which is
                // wrapped at the second catch below rather than returning false.
                String libraryTaxonomyUuid = contentLibrary.getProperty("icm:categories").getString();
                
                if (log.isDebugEnabled()) {
                    log.debug("isPdmFolder", "Found Doc Lib Taxonomy UUID: " + libraryTaxonomyUuid);
                }
                
                if ("".equals(libraryTaxonomyUuid)) {
                	if (log.isDebugEnabled()) {
                		log.debug("isPdmFolder", "Unable to find taxonomy for library " + checkedNode.getPath());
                	}
                } else {
                	// The library node is passed only to reach its workspace for the first,
                	// caching lookup.
                	isFolder = (
                		libraryTaxonomyUuid.equals(getPdmDocumentLibraryTaxonomyUuid(contentLibrary)) 
                		|| libraryTaxonomyUuid.equals(getDefaultDocumentLibraryTaxonomyUuid(contentLibrary)));
                }
            } catch (ItemNotFoundException enf) {
            	if (log.isDebugEnabled()) {
            		log.debug("isPdmFolder", "Unable to locate parent content library for path " + checkedNode.getPath());
            	}
            } catch (javax.jcr.RepositoryException e) {
            	throw new InvalidDocumentException(e);
            }
        	
        	if (log.isEntryExitEnabled()) {
                log.exiting(Pdm60Document.class.getName(), "isPdmFolder", Boolean.valueOf(isFolder));
            }
        	
        	return isFolder;
        } else {
        	if (log.isDebugEnabled()) {
            	log.debug("isPdmFolder", "specified node not a folder");
            }
        }
        
        return false;
	}
	
	protected static String getPdmDocumentLibraryTaxonomyUuid(Node rootNode)
		throws javax.jcr.RepositoryException
	{
        if (log.isEntryExitEnabled()) {
            log.entering(Pdm60Document.class.getName(), "getPdmDocumentLibraryTaxonomyUuid", rootNode);
        }
        
        // The first caller fills the shared cache, and every later call returns it without using
        // rootNode.
        if (pdmDocLibTaxonomyUuid == null) {
            pdmDocLibTaxonomyUuid = rootNode.getWorkspace().getNodeByAbsPath(DOCUMENT_TAXONOMY_PATH).getUUID();
        }
        
        if (log.isEntryExitEnabled()) {
            log.exiting(Pdm60Document.class.getName(), "getPdmDocumentLibraryTaxonomyUuid", pdmDocLibTaxonomyUuid);
        }
        
        return pdmDocLibTaxonomyUuid;
	}
	
	protected static String getDefaultDocumentLibraryTaxonomyUuid(Node rootNode)
	    throws javax.jcr.RepositoryException
	{
	    if (log.isEntryExitEnabled()) {
	        log.entering(Pdm60Document.class.getName(), "getDefaultDocumentLibraryTaxonomyUuid", rootNode);
	    }
	    
	    // Same one-time static caching as the document taxonomy, for the default taxonomy path.
	    if (defaultDocLibTaxonomyUuid == null){
	    	defaultDocLibTaxonomyUuid = rootNode.getWorkspace().getNodeByAbsPath(DEFAULT_TAXONOMY_PATH).getUUID();
	    }
	    
	    if (log.isEntryExitEnabled()) {
	    	log.exiting(Pdm60Document.class.getName(), "getDefaultDocumentLibraryTaxonomyUuid", defaultDocLibTaxonomyUuid);
	    }
	    
	    return defaultDocLibTaxonomyUuid;
	}
	
	/**
	 * Loads resource information from certain properties in the
	 * specified node.
	 * 
	 * @param   checkedNode    node representing the resource
	 * @throws  InvalidDocumentException
	 *          required properties are unavailable or invalid
	 */
	private void loadFromNode(Node checkedNode)
	    throws InvalidDocumentException
	{
        if (log.isEntryExitEnabled()) {
            log.entering(Pdm60Document.class.getName(), "loadFromNode", checkedNode);
        }
        
        // set the document library UUID
        _pdmDocumentLibraryUUID = getDocumentLibraryGuid(checkedNode);
        // The library UUID is resolved first, so a node outside any content library fails before
        // the type checks.
        if (isDocument(checkedNode))
        {
            // load the document aspect
        	PdmFileResource fileResource = null;
            try {
            	if (DOCUMENT_NODE_TYPE.equals(checkedNode.getNodeType().getName())) {
            		fileResource = new PdmFileResource(checkedNode);
            	} else {
            		if (log.isDebugEnabled()) {
            			log.debug("loadFromNode", "node type is not file resource type", checkedNode.getNodeType().getName());
            		}
            	}
            } catch (AbstractPdmResource.InvalidResourceException iae) {
            	log.throwing(Pdm60Document.class.getName(), "loadFromNode", iae);
            	throw new InvalidDocumentException(iae);
            }
            // _primaryResource stays null unless a file resource was built, and getPdmPortletUrl
            // reads that null as "folder".
            if (fileResource != null) {
                _primaryResource = fileResource;
            }
        } else if (isPdmFolder(checkedNode)) {
        	// the checked node represents the specification container so retrieve the directory information from that container
        	_primaryResource = null;
        } else {
        	// Reached for a node that is neither a document nor a qualifying folder; the path
        	// field is then left unset.
        	throw new InvalidDocumentException("Unrecognized document type");
        }
        
        // define the document path from the document library folder
        _pdmDocumentPath = checkedNode.getPath();
        
        if (log.isEntryExitEnabled()) {
            log.exiting(Pdm60Document.class.getName(), "loadFromNode");
        }
	}
	
	public AbstractPdmResource getPrimaryResource() {
	    return _primaryResource;
	}
	
	public String getPdmPortletUrl(HttpServletRequest request, HttpServletResponse response)
		throws PdmNotAvailableException, DocLibaryNotAvailableException
	{
		String url = null;
		
		// Created on first use and reused afterwards; it is bound to the library UUID found at
		// construction.
		if (_urlGenerator == null) {
			_urlGenerator = new Pdm60PortletUrlGenerator(_pdmDocumentLibraryUUID);
		}
		
		if (_urlGenerator != null) {
			// The type argument is chosen from the primary resource: null sends FOLDER_NODE_TYPE,
			// otherwise DOCUMENT_NODE_TYPE.
			url = _urlGenerator.getPrimaryDocumentUrl(request, response, _pdmDocumentPath, (_primaryResource == null ? FOLDER_NODE_TYPE : DOCUMENT_NODE_TYPE));
		} else {
			if (log.isDebugEnabled()) {
				log.debug("getPdmPortletUrl", "url generator is null");
			}
		}
		
		return url;
	}
	
	/**
	 * Retrieves the guid of the document library containing the node
	 * 
	 * @param	checkedNode	the node whose content library is looked up
	 * @throws	InvalidDocumentException
	 * 			unable to get document library guid
	 * 
	 */
	private static String getDocumentLibraryGuid(Node checkedNode)
		throws InvalidDocumentException
	{
		if (log.isEntryExitEnabled()) {
			log.entering(Pdm60Document.class.getName(), "getDocumentLibraryGuid", new Object[] {checkedNode});
		}
		
		String documentLibraryGuid = null;
		
		try {
            Node workingNode = checkedNode;
            // isNodeType also accepts subtypes and mixins, so the walk stops at the nearest
            // ancestor, or the node itself, that counts as a content library.
            while (workingNode != null && !workingNode.isNodeType(CONTENT_LIBRARY_NODE_TYPE)) {
                workingNode = workingNode.getParent();
            }
            documentLibraryGuid = workingNode.getUUID();
		} catch (ItemNotFoundException e) {
			// In JCR, getParent on the root throws ItemNotFoundException, so a node with no
			// content library above it ends here.
			throw new InvalidDocumentException("Unable to locate parent content library for path " + checkedNode.getPath());
		} catch (javax.jcr.RepositoryException e) {
			throw new InvalidDocumentException(e);
		}

		if (log.isEntryExitEnabled()) {
			log.exiting(Pdm60Document.class.getName(), "getDocumentLibraryGuid", documentLibraryGuid);
		}
		
		return documentLibraryGuid;
	}
}
