/*
 * Hands out one shared factory, whose class name comes from the helper manager, and declares how
 * factories build PDM documents from content resources or JCR nodes and tell documents and folders
 * apart.
 */
package com.ibm.websphere.personalization.ui.documents;

import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.pdm.PdmDocumentHelperManager;
import com.ibm.websphere.personalization.resources.cm.CmResource;
import com.ibm.websphere.personalization.ui.documents.exceptions.InvalidDocumentException;

import javax.jcr.Node;

public abstract class PdmDocumentFactory {

	private static final Logger log = LogFactory.getLog(PdmDocumentFactory.class);

	private static PdmDocumentFactory factory = null;

	public static PdmDocumentFactory getFactory(){
		
		// Only the first call reads the configured class name; later calls return the cached
		// instance.
		if (factory == null){
			
			String factoryClassName = PdmDocumentHelperManager.getInstance().getPdmDocumentFactoryClass();
			
			try{

				factory = (PdmDocumentFactory)Class.forName( factoryClassName ).newInstance();
				
			}
			catch(Exception e){

				// Any failure to load, instantiate or cast the configured class falls back to the
				// 6.0 factory, so a usable factory is still returned.
				log.error(PdmDocumentFactory.class.getName(), "getFactory", 
						"Could not load factory class " + factoryClassName + ", using 6.0 factory", e);
				
				factory = new Pdm60DocumentFactory();
			}
		}

		return factory;
	}

	public abstract PdmDocument createDocument(CmResource documentResource) throws InvalidDocumentException;
	
	public abstract PdmDocument createDocument(Node resourceNode) throws InvalidDocumentException;
	
	public abstract boolean isDocument(CmResource documentResource);
	
	public abstract boolean isPdmFolder(CmResource folderResource) throws InvalidDocumentException;

}
