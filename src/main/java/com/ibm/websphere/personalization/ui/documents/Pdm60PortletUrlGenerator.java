package com.ibm.websphere.personalization.ui.documents;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.Constants;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.StateManager;
import com.ibm.portal.state.accessors.exceptions.CannotInsertSelectionNodeException;
import com.ibm.portal.state.accessors.portlet.PortletAccessorController;
import com.ibm.portal.state.accessors.portlet.PortletAccessorFactory;
import com.ibm.portal.state.accessors.portlet.PortletTargetAccessorController;
import com.ibm.portal.state.accessors.portlet.PortletTargetAccessorFactory;
import com.ibm.portal.state.accessors.selection.SelectionAccessorController;
import com.ibm.portal.state.accessors.selection.SelectionAccessorFactory;
import com.ibm.portal.state.exceptions.CannotCloneDocumentModelException;
import com.ibm.portal.state.exceptions.CannotCreateDocumentException;
import com.ibm.portal.state.exceptions.CannotInstantiateAccessorException;
import com.ibm.portal.state.exceptions.OutputMediatorException;
import com.ibm.portal.state.exceptions.PostProcessorException;
import com.ibm.portal.state.exceptions.StateManagerException;
import com.ibm.portal.state.exceptions.UnknownAccessorTypeException;
import com.ibm.portal.state.service.StateManagerHome;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.pdm.PdmDocumentHelperManager;
import com.ibm.websphere.personalization.ui.documents.exceptions.DocLibaryNotAvailableException;
import com.ibm.websphere.personalization.ui.documents.exceptions.PdmNotAvailableException;
import com.ibm.wps.datastore.PortletInstanceHome;
import com.ibm.wps.datastore.ResourceHomeFactory;
import com.ibm.wps.datastore.SearchCategoryDescriptor;
import com.ibm.wps.datastore.SearchCategoryDescriptorHome;
import com.ibm.wps.datastore.SearchSourceDescriptor;
import com.ibm.wps.datastore.SearchSourceDescriptorHome;
import com.ibm.wps.datastore.domains.DatabaseDomain;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.services.vpmapping.VirtualPortalIdentification;
import com.ibm.wps.state.accessors.url.EngineUrlEx;
import com.ibm.wps.state.accessors.url.URLAccessorFactoryEx;
import com.ibm.wps.state.accessors.url.URLContextConstants;
import com.ibm.wps.util.DataBackendException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jcr.ItemNotFoundException;
import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generates dynamic URLs that display a document or folder in a PDM portlet
 * instance registered for the document library.
 */
public class Pdm60PortletUrlGenerator {

	/**
	 * Copyright notice
	 */
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 "
			+ "and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US "
			+ "Government Users Restricted Rights - Use, duplication or disclosure restricted"
			+ " by GSA ADP Schedule Contract with Example Corp.";

	/** The logging facility */
	private static final Logger log = LogFactory.getLog(Pdm60PortletUrlGenerator.class);

	/**
	 * Zero-based indexes into the comma-separated portlet information string. getObjectIds reads
	 * tokens 0 to 2 for the visibility check, so these two must stay past those three.
	 */
	private static final int NAVIGATION_OID = 4;
	private static final int CONTROL_OID = 5;

	private static final int SERVER_HTTP_PORT = 0;
	private static final int SERVER_NAME = 1;
	private static final int CONTEXT_PATH = 2;
	private static final int SERVLET_PATH = 3;
	private static final int IS_SECURE = 4;
	
	/**
	 * Read once when the class is initialised, so every instance walks up to the same library node
	 * type.
	 */
	private static final String DOCUMENT_LIBRARY_TYPE = PdmDocumentHelperManager.getInstance().getLibraryNodeType();
	
	/** Key to the server information special parameter. */
	private final String SERVER_INFO = "serverInfo";
	
	/** Special parameter keys, values, etc used to build the dynamic URL. */
	private static final String B_URL_PARAM_KEY = "b";
	private static final String AID_URL_PARAM_KEY = "aId";
	private static final String VID_URL_PARAM_KEY = "vId";
	private static final String COMMANDID_URL_PARAM_KEY = "commandId";
	private static final String DMDOCID_URL_PARAM_KEY_DOCUMENT = "dm.docId";
	private static final String DMDOCID_URL_PARAM_KEY_FOLDER = "dm.folder";

	private static final String B_URL_PARAM_VALUE = "1";
	private static final String AID_URL_PARAM_VALUE = "e.cmd";
	private static final String VID_URL_PARAM_VALUE = "dm.view.Content";
	private static final String VIEW_DOCUMENT_URL_PARAM_VALUE_DOCUMENT = "dm.cmd.ViewDocument";
	private static final String VIEW_DOCUMENT_URL_PARAM_VALUE_FOLDER = "dm.cmd.BrowseFolder";

	// constants related to setting of dynamic parameters and accessors
	private static final String STATEMGR_JNDI = "portalservice/com.ibm.portal.state.StateManager";

	/**
	 * Used with the "PDM" category and the library GUID as the key for finding the registered
	 * search source.
	 */
	private static final String SEARCH_SOURCE = "com.ibm.jcr,localhost";

	/**
	 * The search source descriptor registered for the document library.
	 */
	private SearchSourceDescriptor _sourceDescriptor = null;
	
	/**
	 * Cached list of portlet information strings of the accessible portlets.
	 */
	private List _portletInfo = null;

	/**
	 * The server information registered for the document library.
	 */
	private String _serverInfo = null;

	/**
	 * Constructor
	 * 
	 * @param documentLibrary A node inside the document library that the URL has to be generated for.
	 * 
	 * @throws PdmNotAvailableException
	 * @throws DocLibaryNotAvailableException 
	 */
	public Pdm60PortletUrlGenerator(Node documentLibrary) throws PdmNotAvailableException, DocLibaryNotAvailableException {
		// The node is resolved to its enclosing library's UUID before any lookup. Repository
		// failures therefore surface as PdmNotAvailableException.
		this(getDocumentLibraryGuid(documentLibrary));
	}

	/**
	 * Constructor
	 * 
	 * @param documentLibraryGuid The document library GUID that the URL has to be generated for.
	 * 
	 * @throws PdmNotAvailableException
	 * @throws DocLibaryNotAvailableException
	 */
	public Pdm60PortletUrlGenerator(String documentLibraryGuid) throws PdmNotAvailableException, DocLibaryNotAvailableException {

		// Category and source are each checked with an exists call before the matching find. An
		// unregistered library is reported as DocLibaryNotAvailableException, and only back-end
		// failures become PdmNotAvailableException.
		try {

			SearchCategoryDescriptorHome descriptorHome = (SearchCategoryDescriptorHome)ResourceHomeFactory.getResourceHome(SearchCategoryDescriptorHome.class, null);

			if (!descriptorHome.existsCategory( "PDM" )){
				throw new DocLibaryNotAvailableException("PDM Category is not registered.  " +
						"This usually means no PDM portlet has been visited.  Visit a PDM portlet to correct this issue.");
			}
			final SearchCategoryDescriptor category = descriptorHome.findByCategoryID( "PDM" );

			if (log.isDebugEnabled()){
				log.debug("<init>", "category", category);
			}

			SearchSourceDescriptorHome sourceDescriptorHome = (SearchSourceDescriptorHome)ResourceHomeFactory.getResourceHome(SearchSourceDescriptorHome.class, null);

			if (!sourceDescriptorHome.existCategorySourceAndGUID( category, SEARCH_SOURCE, documentLibraryGuid )){
				throw new DocLibaryNotAvailableException("The specified document library has not been registered. "
						+ "This usually means there is no PDM portlet configured for this library or this portlet "
						+ "has never been visited.  Register a PDM portlet for this library and visit it to correct "
						+ "the problem.  " + documentLibraryGuid);
			}

			_sourceDescriptor = sourceDescriptorHome.findByCategorySourceAndGUID( category, SEARCH_SOURCE, documentLibraryGuid );

			if (log.isDebugEnabled()){
				log.debug("<init>", "found search descriptor", _sourceDescriptor);
			}

			// Kept as stored on the descriptor and not parsed here.
			_serverInfo = _sourceDescriptor.getSpecialParameterValue(SERVER_INFO);

			if (log.isDebugEnabled()){
				log.debug("<init>", "server info", _serverInfo);
			}

		}
		catch (DataBackendException dbe) {

			log.throwing(Pdm60PortletUrlGenerator.class.getName(), "<init>", dbe);
			throw new PdmNotAvailableException(dbe);
		}
	}

	/**
	 * Returns the server information
	 * 
	 * @return The server information
	 */
	private String getServerInfo()
	{
		return _serverInfo;
	}

	/**
	 * Returns the search source descriptor for the PDM portlet.
	 * 
	 * @return The search source descriptor for the PDM portlet.
	 */
	private SearchSourceDescriptor getSourceDescriptor() {

		return _sourceDescriptor;
	}

	/**
	 * 
	 * @return A List of portlet information strings of the portlets registered for this
	 *         document library that are in the current virtual portal and visible to the user. 
	 */
	private List getAccessiblePortletInfos() {

		if (log.isEntryExitEnabled()){
			log.entering(Pdm60PortletUrlGenerator.class.getName(), "getAccessiblePortletInfos");
		}

		// Built on the first call and reused for the life of this instance. The virtual portal and
		// user checks reflect whichever request first called this method.
		if (_portletInfo == null) {

			_portletInfo = new ArrayList();

			final String startsWith = "portletInfo_";

			// Keys have the form "portletInfo_<portlet OID>". The suffix after the prefix is the
			// OID, and the key's value is the portlet information string. Other keys are only
			// logged.
			for (String keyName : (Collection<String>)getSourceDescriptor().getSpecialParameterNames()) {

				if (keyName.startsWith( startsWith )) {

					final ObjectID oid = WpsUtil.convertToObjectID(keyName.substring(startsWith.length()));

					if (log.isDebugEnabled()){
						log.debug("getAccessiblePortletInfos", "checking portlet OID", oid);
					}

					PortletInstanceHome home = (PortletInstanceHome)ResourceHomeFactory.getResourceHome(PortletInstanceHome.class, null, DatabaseDomain.DOMAIN_RELEASE);

					try {

						final String portletInfo = getSourceDescriptor().getSpecialParameterValue(keyName);

						ObjectID virtualPortalId = VirtualPortalIdentification.getVirtualPortalID(null);
						IdentificationMgr idMgr = IdentificationMgr.getIdentification();
						ObjectID portletVirtualPortalId = idMgr.getVirtualPortalObjectID(oid);

						if (log.isDebugEnabled()){
							log.debug("getAccessiblePortletInfos", "checking that current virtual portal matches the portlet", new Object[]{virtualPortalId, portletVirtualPortalId});
						}

						// Only portlets belonging to the current virtual portal are offered.
						if (virtualPortalId.equals(portletVirtualPortalId)){

							// canUserViewPortlet answers true when the string holds fewer than
							// three ids or no user is authenticated. Such portlets are kept.
							if (canUserViewPortlet(portletInfo)){
								if (log.isDebugEnabled()){
									log.debug("getAccessiblePortletInfos", "portlet is accessible");
								}
								_portletInfo.add(portletInfo);
							}
							else{
								if (log.isDebugEnabled()){
									log.debug("getAccessiblePortletInfos", "user cannot access portlet");
								}
							}
						}
						else{
							if (log.isDebugEnabled()){
								log.debug("getAccessiblePortletInfos", "in another virtual portal");
							}
						}

					}
					catch (DataBackendException dbe) {

						// Only this portlet is dropped; the remaining keys are still checked. The
						// portlet stays out of the cache for this instance.
						log.debug("getAccessiblePortletInfos", "unable to look up the portlet OID", dbe);
					}

				}
				else{
					if (log.isDebugEnabled()){
						log.debug("getAccessiblePortletInfos", "unknown key name", keyName);
					}
				}
			}
		}

		if (log.isEntryExitEnabled()){
			log.exiting(Pdm60PortletUrlGenerator.class.getName(), "getAccessiblePortletInfos", _portletInfo);
		}

		// The cached list itself is returned, in the order the descriptor yields its parameter
		// names. It is empty when nothing qualifies, never null.
		return _portletInfo;
	}

	/**
	 * Creates a list of up to three ObjectID's from the comma separated string passed in.  
	 * 
	 * @param portletOids
	 * @return The Array of ObjectID's that represent Portlet instance object.
	 */
	private ObjectID[] getObjectIds(String portletOids){

		// Null input gives an empty array. At most the first three tokens are converted:
		// "a,b,c,d,e,f" yields ids for a, b and c only.
		List result = new ArrayList();

		if (portletOids != null){

			StringTokenizer st = new StringTokenizer(portletOids, ",");

			if (log.isDebugEnabled()){
				log.debug("getObjectIds", "portlet oids", portletOids);
			}

			while (st.hasMoreTokens() && result.size() < 3) {

				final ObjectID oid = WpsUtil.convertToObjectID(st.nextToken());

				if (log.isDebugEnabled()){
					log.debug("getObjectIds", "oid", oid);
				}
				result.add(oid);
			}
		}
		return (ObjectID[])result.toArray( new ObjectID[result.size()] );
	}

	/**
	 * Look up if the user can view the portlet described by the portlet information.
	 * 
	 * @param portletInfo
	 * @return - true if the user can,
	 * 		   - false if not.
	 */
	private boolean canUserViewPortlet(String portletInfo) {

		if (log.isEntryExitEnabled()){
			log.entering(Pdm60PortletUrlGenerator.class.getName(), "canUserViewPortlet", new Object[]{portletInfo});
		}

		// Defaults to visible, so a check that cannot be made never hides a portlet.
		boolean result = true;

		ObjectID[] oids = getObjectIds(portletInfo);

		if (oids != null && oids.length == 3){

			final String userDN = WpsUtil.getAuthenticatedUserDistinguishedName();

			if (log.isDebugEnabled()){
				log.debug("canUserViewPortlet", "userDN", userDN);
			}

			// With no authenticated user the check is skipped and the result stays true.
			if (userDN != null){

				result = WpsUtil.canUserViewPortlet(oids[0], oids[1], oids[2], userDN);
			}
		}

		if (log.isEntryExitEnabled()){
			log.exiting(Pdm60PortletUrlGenerator.class.getName(), "canUserViewPortlet", new Boolean(result));
		}

		return result;
	}

	/**
	 * Breaks up a portlet information string into tokens and returns the token at the index passed in.
	 * 
	 * @param portletInfo
	 * @param index the index of the requested token
	 * @return the requested token, null if there is none
	 */
	private String getPortletInfoValue(String portletInfo, int index) {

		if (log.isEntryExitEnabled()){
			log.entering(Pdm60PortletUrlGenerator.class.getName(), "getPortletInfoValue", new Object[]{portletInfo, new Integer(index)});
		}

		// StringTokenizer drops empty tokens. "a,,b" gives two tokens, so an empty field shifts
		// every later index down by one.
		StringTokenizer strTokens = new StringTokenizer(portletInfo, ",");
		String value = null;
		Vector infoVec = new Vector();

		while (strTokens.hasMoreTokens()) {
			infoVec.add(strTokens.nextToken());
		}
		// An index beyond the last token gives null rather than an exception.
		if (index < infoVec.size()) {
			value = (String) (infoVec.get(index));
		}

		if (log.isEntryExitEnabled()){
			log.exiting(Pdm60PortletUrlGenerator.class.getName(), "getPortletInfoValue", value);
		}

		return value;
	}

	/**
	 * Generate a dynamic URL for the primary resource. The URL returned is only valid 
	 * for this HTTP request. It points the first accessible registered PDM portlet
	 * to the given document.
	 * 
	 * @param req The current HTTP Servlet Request object.
	 * @param resp The current HTTP Servlet Response object.
	 * @param documentDocId The globally unique documentId for the document in the 
	 * document manager.
	 * @return A String of the URL or null if it couldn't be generated
	 */
	public String getPrimaryDocumentUrl(HttpServletRequest req, 
			HttpServletResponse resp, 
			String documentDocId) {

		// Treated as a document, so the URL opens the document view.
		return getPrimaryDocumentUrl(req, resp, documentDocId, Pdm60Document.DOCUMENT_NODE_TYPE);
	}
	
	/**
	 * Generate a dynamic URL for the resource given by the node type. The URL returned is only valid 
	 * for this HTTP request. It points the first accessible registered PDM portlet
	 * to the given document or folder.
	 * 
	 * @param req The current HTTP Servlet Request object.
	 * @param resp The current HTTP Servlet Response object.
	 * @param docId The globally unique documentId for the document in the 
	 * document manager.
	 * @param nodeType Node type of the document
	 * @return A String of the URL or null if it couldn't be generated
	 */
	public String getPrimaryDocumentUrl(HttpServletRequest req, 
			HttpServletResponse resp, 
			String docId, String nodeType) {

		if (log.isEntryExitEnabled()){
			log.entering(Pdm60PortletUrlGenerator.class.getName(), "getPrimaryDocumentUrl", new Object[]{docId});
		}

		String result = null;

		// Only the first accessible portlet is used, and the order follows
		// getAccessiblePortletInfos. With none, null is returned.
		Iterator instances = getAccessiblePortletInfos().iterator();
		if (instances.hasNext()) {
			if (log.isDebugEnabled()){
				log.debug("getPrimaryDocumentUrl", "build url for document", docId);
			}
			String portletInfo = (String)instances.next();
			result = getPdmUrl(req, resp, docId, portletInfo, nodeType);
		}

		if (log.isEntryExitEnabled()){
			log.exiting(Pdm60PortletUrlGenerator.class.getName(), "getPrimaryDocumentUrl", result);
		}

		return result;
	}

	/**
	 * Gets the UUID of the document library node which the given node belongs to.
	 * 
	 * @param node the JCR node for the document 
	 * @return The UUID of the enclosing document library node. 
	 * 
	 * @throws PdmNotAvailableException
	 */
	private static String getDocumentLibraryGuid(Node node) throws PdmNotAvailableException {

		if (log.isEntryExitEnabled()){
			log.entering(Pdm60PortletUrlGenerator.class.getName(), "getDocumentLibraryGuid", new Object[]{node});
		}

		String result = null;

		try {
			Node root = node;
			// Walks upward until a node of the library type is found. In JCR, getParent on the
			// root throws ItemNotFoundException, which is reported with the starting path.
			while (root != null && !root.isNodeType(DOCUMENT_LIBRARY_TYPE)) {
				root = root.getParent();
			}

			result = root.getUUID();
		}
		catch (ItemNotFoundException infe) {
			throw new PdmNotAvailableException("Unable to locate parent content library for path " + node.getPath());
		}
		catch (RepositoryException re) {
			throw new PdmNotAvailableException(re);
		}

		if (log.isEntryExitEnabled()){
			log.exiting(Pdm60PortletUrlGenerator.class.getName(), "getDocumentLibraryGuid", result);
		}

		return result;
	}
	
	/**
	 * Generates a dynamic URL to display this document.
	 * 
	 * @param req
	 * @param resp
	 * @param docId
	 * @param portletInfo
	 * @return A String containing the URL to display the document
	 */
	private String getPdmUrl(HttpServletRequest req, 
			HttpServletResponse resp, 
			String docId, 
			String portletInfo) {
		
		// Fixes the target type to document.
		return getPdmUrl(req, resp, docId, portletInfo, Pdm60Document.DOCUMENT_NODE_TYPE);
	}

	/**
	 * Generates a dynamic URL to display this document.
	 * 
	 * @param req
	 * @param resp
	 * @param docId
	 * @param portletInfo
	 * @param docType Type of the document that is used for generating URL
	 * @return A String containing the URL to display the document
	 */
	private String getPdmUrl(HttpServletRequest req, HttpServletResponse resp, 
			String docId, String portletInfo, String docType) {

		// Token 4 is the page navigation node to select, and token 5 is the portlet control that
		// renders the document.
		String navigationOid = getPortletInfoValue(portletInfo, NAVIGATION_OID);
		String controlOid = getPortletInfoValue(portletInfo, CONTROL_OID);

		String result = null;

		try {

			// Resolve the navigation node and the portlet control ids
			ObjectID selectedNavID = WpsUtil.convertToObjectID(navigationOid);
			ObjectID controlID = WpsUtil.convertToObjectID(controlOid);

			if (log.isDebugEnabled()){
				log.debug("buildUrl", "portlet ID", controlID);
			}

			// The state manager is looked up through JNDI on every call.
			InitialContext ic = new InitialContext();
			StateManagerHome home = (StateManagerHome) ic.lookup(STATEMGR_JNDI);
			StateManager mngr = home.getStateManager();

			//creates new state
			StateHolderController stateHolderController = 
				mngr.newState();

			//create new URL in a newly created state
			URLAccessorFactoryEx urlFactory = (URLAccessorFactoryEx) mngr.getAccessorFactory(URLAccessorFactoryEx.class);
			
			// Built on a new state with an empty copy, so the URL carries only the selection,
			// render target and parameters set below. FORCE_ABSOLUTE_URLS makes the written URL
			// absolute.
			EngineUrlEx urlAccessor = urlFactory.newURL(req, resp, stateHolderController,
			                                                          URLContextConstants.FORCE_ABSOLUTE_URLS,
			                                                          Constants.EMPTY_COPY);

			//set the selection to navigation OID
			SelectionAccessorFactory selectionAccessorFactory = (SelectionAccessorFactory) mngr.getAccessorFactory(SelectionAccessorFactory.class);
			
			SelectionAccessorController selectionController = selectionAccessorFactory
																   .getSelectionAccessorController(urlAccessor.getState());
			// Every controller works on urlAccessor.getState() and is disposed right after use,
			// before the next one is obtained.
			selectionController.setSelection(selectedNavID);
			selectionController.dispose();

			//set the render target to the portlet id
			PortletTargetAccessorFactory renderTargetAccessorFactory = (PortletTargetAccessorFactory) mngr.getAccessorFactory(PortletTargetAccessorFactory.class);
			
			PortletTargetAccessorController renderController = renderTargetAccessorFactory
																   .getPortletTargetAccessorController(urlAccessor.getState());
			// Targets the control, so the parameters set below go to this portlet.
			renderController.setRenderTarget(controlID);
			renderController.dispose();

			//get the portlet accessor and set the render parameters
			PortletAccessorFactory portletAccessorFactory = (PortletAccessorFactory) mngr.getAccessorFactory(PortletAccessorFactory.class);
			
			PortletAccessorController portletController = portletAccessorFactory
																.getPortletAccessorController(controlID, 
				                                                                                                      urlAccessor.getState());
			// The map is changed in place. Each value is a String array, as portlet parameters
			// require.
			Map params = portletController.getParameters();
			params.put(B_URL_PARAM_KEY, new String[] { B_URL_PARAM_VALUE });
			params.put(AID_URL_PARAM_KEY, new String[] { AID_URL_PARAM_VALUE });
			params.put(VID_URL_PARAM_KEY, new String[] { VID_URL_PARAM_VALUE });

			// For a type other than document or folder, only b, aId and vId are set, with no
			// command or id.
			if (Pdm60Document.DOCUMENT_NODE_TYPE.equals(docType)) {
				params.put(COMMANDID_URL_PARAM_KEY, new String[] { VIEW_DOCUMENT_URL_PARAM_VALUE_DOCUMENT });
				params.put(DMDOCID_URL_PARAM_KEY_DOCUMENT, new String[] { docId });
			}
			
			else if (Pdm60Document.FOLDER_NODE_TYPE.equals(docType)) {
				params.put(COMMANDID_URL_PARAM_KEY, new String[] { VIEW_DOCUMENT_URL_PARAM_VALUE_FOLDER });
				params.put(DMDOCID_URL_PARAM_KEY_FOLDER, new String[] { docId });
			}
			
			portletController.dispose();

			//generate URL
			if (log.isDebugEnabled()){
				log.debug("buildUrl", "engineURL", urlAccessor);
				log.debug("buildUrl", "engineURL state", urlAccessor.getState());
				log.debug("buildUrl", "state holder", stateHolderController);
			}
			StringWriter writer = new StringWriter();
			// Writes the URL and releases the accessor, so it must come after all state changes
			// and cannot be reused.
			urlAccessor.writeDispose(writer);
			result = writer.toString();

		}
		catch (CannotInsertSelectionNodeException cisne) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", cisne);
		}
		catch (CannotCreateDocumentException ccde) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ccde);
		}
		catch (UnknownAccessorTypeException uate) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", uate);
		}
		catch (CannotInstantiateAccessorException ciae) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ciae);
		}
		catch (CannotCloneDocumentModelException ccdme) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ccdme);
		}
		catch (StateManagerException sme) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", sme);
		}
		catch (OutputMediatorException ome) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ome);
		}
		catch (PostProcessorException ppe) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ppe);
		}
		catch (NamingException ne) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ne);
		}
		catch (IOException ne) {
			log.error(Pdm60PortletUrlGenerator.class.getName(), "buildUrl", "unable to generate url", ne);
		}

		return result;
	}

}
