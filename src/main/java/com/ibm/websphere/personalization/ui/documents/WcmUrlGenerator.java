package com.ibm.websphere.personalization.ui.documents;

import com.ibm.websphere.personalization.extension.IWcmContentResource;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.util.PathUtil;
import com.ibm.wps.pe.pc.legacy.cs.information.InformationProvider;
import com.ibm.wps.util.URLEncoder;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;

/**
 * Static helpers that build WCM content delivery URLs from JCR nodes. The taxonomy UUID is cached
 * in a static field shared by all callers.
 */
public class WcmUrlGenerator {

    private static final Logger log = LogFactory
            .getLog(WcmUrlGenerator.class);

    private static final String CONTENT_LIBRARY_TAXONOMY = "/contentRoot/icm:taxonomy/.system/webContent";
    private static final String CONTENT_LIBRARY_NODE_TYPE = "icm:documentLibrary";

    // caching the UUID of the content library taxonomy
    protected static String wcmLibTaxonomyUuid = null;

    /**
     * Utility class, not meant to be instantiated directly.
     */
    protected WcmUrlGenerator() {
    }

    @SuppressWarnings("deprecation")
    public static String getUrl(IWcmContentResource wcmContent) {

        if (log.isEntryExitEnabled())
            log.entering(WcmUrlGenerator.class.getName(), "getUrl",
                    wcmContent);

        String url = null;
        try {

            // First build the content delivery URL base:
            String contextRoot = InformationProvider.getStaticProvider()
                    .getPortalContextRoot();
            // Base URL is the portal context root plus "/wcm/myconnect". For example, root "/wps"
            // gives "/wps/wcm/myconnect".
            String contentOutputUrl = contextRoot + "/wcm/myconnect";

            // now append, in order: library name, then the webpath
            // let's reconstruct it ...
            Node docNode = wcmContent.getNode();
            // first the main content node
            Node lib = docNode.getAncestor(2);
            String libName = getLibraryName(lib, false);
            contentOutputUrl = contentOutputUrl
                    + "/"
                    + URLEncoder.encode(libName, "UTF-8")
                    + "/"
                    + URLEncoder.encode(getTranslatedSubPath(
                            wcmContent.getNode(), false), "UTF-8").replace("%2F", "/");
            String uuid = wcmContent.getNode().getUUID();
            // The final shape is base/library/subpath?id=uuid&CACHE=NONE, with library and subpath
            // each encoded and the subpath keeping its separators.
            contentOutputUrl = contentOutputUrl + "?id=" + uuid
                    + "&CACHE=NONE";

            url = contentOutputUrl;

        }
        catch (Exception ex) {
            // Any failure leaves url null and the method returns null. The error is written only
            // when debug logging is on.
            if (log.isDebugEnabled()) {
                log
                        .error(WcmUrlGenerator.class.getName(), "getUrl",
                                ex.getMessage(), ex);
            }
        }

        if (log.isEntryExitEnabled()) {
            log.exiting(WcmUrlGenerator.class.getName(), "getUrl", url);
        }

        return url;
    }

    /**
     * Returns the name of the specified content library.
     * 
     * @param node
     *            the node of the content library to get the name of.
     * @return the library name.
     * @throws RepositoryException
     * @throws IllegalArgumentException
     *             - if the specified node isn't a content library node.
     */
    protected static String getLibraryName(Node node, boolean xmlEncode)
            throws IllegalArgumentException, RepositoryException {

        // Two checks must pass: the node type must be icm:documentLibrary, and its icm:categories
        // must equal the WCM library taxonomy UUID.
        String nodeType = node.getNodeType().getName();

        if (!CONTENT_LIBRARY_NODE_TYPE.equals(nodeType)) {
            throw new IllegalArgumentException(
                    "Specified node is not a content library");
        }

        // make sure it is one with a taxonomy UUID and that
        // taxonomy is the WCM content library taxonomy
        Property prop = node.getProperty("icm:categories");
        // In JCR, getProperty throws a RepositoryException when icm:categories is absent, so such
        // nodes fail before the UUID comparison.
        String taxUuid = prop.getString();
        if ((taxUuid == null)
                || (!taxUuid.equals(getContentLibraryTaxonomyUuid(node)))) {
            throw new IllegalArgumentException(
                    "Specified node is not a WCM content library");
        }

        // The returned name comes from the icm:title property, not the JCR node name.
        String theName = node.getProperty("icm:title").getString();
        // need to encode the path if we are going to construct a valid XML
        // content reference
        if (xmlEncode)
            theName = PathUtil.xmlEncodePath(theName);
        return theName;
    }

    /**
     * Returns a path to asset with the names translated, but not the UUIDs!
     * 
     * @param curChild
     *            - the child to calculate the path of.
     * @return the (translated) sub path.
     * @throws RepositoryException
     */
    protected static String getTranslatedSubPath(Node curChild, boolean xmlEncode)
            throws RepositoryException {

        // This walks up from curChild, prepending names, and stops before the depth-3 ancestor.
        // For example, /a/b/c/d/e gives "d/e/", with a trailing slash. The loop body runs before
        // the test, so curChild must lie deeper than depth 3 or the walk passes the stop node.
        String relPath = "";
        Node lib = curChild.getAncestor(3);
        do {
            String name = curChild.getName();
            if (xmlEncode)
                name = PathUtil.xmlEncodePath(name);
            relPath = name + "/" + relPath;
            curChild = curChild.getParent();
        }
        while (!curChild.equals(lib));

        return relPath;
    }

    /**
     * Returns the UUID of the WCM content library taxonomy root node.
     * 
     * @return the UUID of the taxonomy root node.
     * @throws RepositoryException
     */
    protected static String getContentLibraryTaxonomyUuid(Node node)
            throws RepositoryException {

        if (log.isEntryExitEnabled())
            log
                    .entering(WcmUrlGenerator.class.getName(),
                            "getContentLibraryTaxonomyUuid", node);

        // The UUID is resolved through the first node's workspace on the first call. Every later
        // call returns that value whatever node is passed.
        if (wcmLibTaxonomyUuid == null)
            wcmLibTaxonomyUuid = node.getWorkspace()
                    .getNodeByAbsPath(CONTENT_LIBRARY_TAXONOMY).getUUID();

        if (log.isEntryExitEnabled())
            log.exiting(WcmUrlGenerator.class.getName(),
                    "getContentLibraryTaxonomyUuid", wcmLibTaxonomyUuid);
        return wcmLibTaxonomyUuid;
    }
}
