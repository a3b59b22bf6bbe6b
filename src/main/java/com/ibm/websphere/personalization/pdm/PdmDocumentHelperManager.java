/*
 * Reads four PDM settings from personalization.properties once, when the class initializes, and
 * serves them from one shared instance. A setting is null when its key is missing, and later
 * changes to the file are not seen.
 */
package com.ibm.websphere.personalization.pdm;

import com.ibm.websphere.personalization.PersConfig;

/**
 * Holds the PDM settings: the document factory class and the repository node types of documents,
 * folders and document libraries.
 */
public class PdmDocumentHelperManager {

	private static final PdmDocumentHelperManager instance = new PdmDocumentHelperManager();

	/**
	 * Tests swap this field by reflection to force the factory's fallback.
	 */
	private String _pdmDocumentFactoryClass = PersConfig.getString("pdmDocumentFactoryClass", null);

	private String _documentNodeType = PersConfig.getString("pdmDocumentNodeType", null);

	private String _folderNodeType = PersConfig.getString("pdmFolderNodeType", null);

	private String _libraryNodeType = PersConfig.getString("pdmLibraryNodeType", null);

	private PdmDocumentHelperManager() { }

	public static PdmDocumentHelperManager getInstance() {
		return instance;
	}

	public String getPdmDocumentFactoryClass() {
		return _pdmDocumentFactoryClass;
	}

	public String getDocumentNodeType() {
		return _documentNodeType;
	}

	public String getFolderNodeType() {
		return _folderNodeType;
	}

	public String getLibraryNodeType() {
		return _libraryNodeType;
	}
}
