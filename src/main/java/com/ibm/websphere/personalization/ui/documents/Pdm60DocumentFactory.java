/*
 * Supplies Pdm60Document instances and checks to callers working through PdmDocumentFactory. Each
 * method passes straight to the matching Pdm60Document constructor or static check, so the two
 * classes always agree on what counts as a document or a folder.
 */
package com.ibm.websphere.personalization.ui.documents;

import com.ibm.websphere.personalization.resources.cm.CmResource;
import com.ibm.websphere.personalization.ui.documents.exceptions.InvalidDocumentException;

import javax.jcr.Node;

public class Pdm60DocumentFactory
	extends PdmDocumentFactory
{
    public PdmDocument createDocument(Node node)
        throws InvalidDocumentException
    {
        // Throws InvalidDocumentException for nodes that Pdm60Document does not accept.
        return new Pdm60Document(node);
    }
    
    public PdmDocument createDocument(CmResource resource)
        throws InvalidDocumentException
    {
        return new Pdm60Document(resource);
    }

    public boolean isDocument(CmResource resource)
    {
        return Pdm60Document.isDocument(resource);
    }
    
    public boolean isPdmFolder(CmResource resource)
        throws InvalidDocumentException
    {
        return Pdm60Document.isPdmFolder(resource);
    }
}
