package com.ibm.websphere.personalization.ui.documents;

import com.ibm.icm.jcr.WPSCredentialsImpl;
import com.ibm.portal.puma.User;
import com.ibm.websphere.personalization.PersConfig;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.util.PathUtil;
import com.ibm.workplace.security.acf.ActiveContentFilter;
import com.ibm.wps.odc.convert.Convertor;
import com.ibm.wps.odc.convert.ConvertorException;
import com.ibm.wps.odc.convert.DocumentConvertorPortletService;
import com.ibm.wps.odc.types.DocumentCapabilitiesService;
import com.ibm.wps.odc.types.DocumentCapabilitiesServiceImp;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.services.config.ConfigService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.jcr.Credentials;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.service.PortletServiceNotFoundException;
import org.apache.jetspeed.portlet.service.PortletServiceUnavailableException;

/**
 * Builds display URLs for PDM resources. A URL is either a relative path to files written under
 * the web-app's per-session temp directory, or a content servlet URL. One instance holds one
 * portlet request and config.
 */
public class PdmResourceUrlGenerator 
{
	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final Logger log = LogFactory.getLog(PdmResourceUrlGenerator.class);
	
	/**
	 * UUID of object.
	 */
	public static final String UUID_PARAM = "u";
	
	/**
	 * Property of object; usually "data".
	 */
	public static final String PROPERTY_PARAM = "pr";
	
	/**
	 * Content type of the object; used the ctp parameter is not specified.
	 */
	public static final String CONTENT_TYPE_PARAM = "ct";
	
	/**
	 * Content length of the object; used the ctp parameter is not specified.
	 */
	public static final String CONTENT_LENGTH_PARAM = "cl";
	
	/**
	 * Content type property of the object.
	 */
	public static final String CONTENT_TYPE_PROP_PARAM = "ctp";
	
	public static final String RECURSE_PARAM = "recurse";
	
	/**
	 * Suffix for URLs that use the content servlet.
	 */
	private static final String CONTENT_SERVLET_SUFFIX = ".jcr";
	
	/**
	 * JCR workspace name -- when passed to the content servlet as part of URL.
	 */
	public static final String WORKSPACE_NAME_PARAM = "ws";
	
	/**
	 * JCR repository name -- when passed to the content servlet as part of URL.
	 */
	public static final String REPOSITORY_NAME_PARAM = "rp";
	
	/**
	 * The buffer size when streaming data (8K default).
	 */
	private static final int BUFFER_SIZE = 8192;
	
	/**
	 * Zip file extension.
	 */
	private static final String EXTENSION_ZIP = "zip";
	
	/**
	 * Html extension pattern -- for regular expression matching.
	 */
	private static final String HTML_EXTENSION_PATTERN = "\\.htm";
	
	/**
	 * File separator within zip files.
	 */
	private static final String ZIP_DIRECTORY_SEPARATOR = "/";
	
	/**
	 * The portlet request.
	 */
	private PortletRequest _request = null;
	
	/**
	 * The portlet config.
	 */
	private PortletConfig _config = null;
	
	/**
	 * Boolean indicating whether filtering is active or not.
	 */
	private boolean _fFilteringActive = true;
	
	/**
	 * Creates a new instance of PdmResourceUrlGenerator.
	 * @param request The portlet request.
	 * @param config The portlet config object.
	 * @param filteringActive Whether HTML content filtering is active.
	 */
	public PdmResourceUrlGenerator(PortletRequest request, PortletConfig config, boolean filteringActive)
	{
		_request = request;
		_config = config;
		_fFilteringActive = filteringActive;
	}
	
	/**
	 * This method takes a file name and input stream, writes the file out to the web-app
	 * (in the case of an html file, the content may be converted), 
	 * and returns the appropriate URL to display the file.
	 * This method may be computationally intensive.
	 * @param resourceName The file name.
	 * @param contentStream The InputStream of the file's data.  This must not be null.
	 * @param iDeletionManager Used for adding paths that should be removed when the response is committed.
	 * @return The converted URL -- the link to retrieve the process version of this file.
	 * @throws DocumentConversionException Thrown when document converstion dependencies were
	 *         not properly found.
	 */
	public String getContentUrl(String resourceName, InputStream contentStream, IDeletionManager iDeletionManager)
	    throws DocumentConversionException 
    {
		if (log.isEntryExitEnabled())
			log.entering(PdmResourceUrlGenerator.class.getName(), 
					"getContentUrl", new Object[] { resourceName, contentStream, iDeletionManager });
		
		String resourceUrl = null; // the URL for the resource
		
		// There are three outcomes. If a convertor exists, the document becomes an HTML zip that
		// is unpacked. If the name is an HTML type and filtering is on, the filtered bytes are
		// written out. Otherwise null is returned and the caller falls back to the content
		// servlet.
		try 
		{
			// Get the document convertor from WPS; will be null on anything not secondary doc conversion
			// supported.
			Convertor conv = getDocumentConvertor(resourceName, "application/html." + EXTENSION_ZIP);
			
			// if we have a doc convertor then extract it out to a zip now
			if (null != conv) 
			{
				if (log.isDebugEnabled())
					log.debug("getContentUrl", "converting file");

				FileOutputStream fos = null;
				// Any IOException in this branch is only logged and leaves resourceUrl null, which
				// sends the caller to the content servlet URL.
				try 
				{				
					// The zip goes to temp/sessionId/name under the web-app, and its entries are
					// unpacked beside it in that same directory.
					File fsFile = getTempFile(resourceName, EXTENSION_ZIP, true);

					// mark that path for deletion, before anything is written to it
					iDeletionManager.markPathForDeletion(getTemporaryPath());

					fos = new FileOutputStream(fsFile);
					
					// The stream must be closed before writeDocZip reopens the file for reading.
					// The second close in the finally block has no further effect on an already
					// closed FileOutputStream.
					conv.doConversion(contentStream, fos);
			
					if (fos != null)
					{
						try 
						{
							fos.close();
						}
				       	catch (IOException ex) 
						{
							// ignore the exception --this may occur on clean up
							// log a debug message
							log.debug("getContentUrl", "unable to close IO stream", ex);
						}
					}

					// unzip the file to the system.
					File htmlFile = writeDocZip(fsFile);
					
					// we no longer need this initial file
					fsFile.delete();
					
					// The URI is relative, temp/sessionId/name/htmlFileName. It resolves against
					// the web-app that holds the unpacked files, and the whole session temp path
					// was marked for deletion above.
					resourceUrl = getFileRelativeUri(resourceName, htmlFile);
				}
		       	catch (IOException ex) 
				{
		     	  	// ignore the IOException in this case.
					log.debug("getContentUrl", "was unable to properly perform conversion", ex);
		       	}
				finally
				{
					// ensure the file stream is closed
					if (fos != null)
					{
						try 
						{
							fos.close();
						}
				       	catch (IOException ex) 
						{
							// ignore the exception --this may occur on clean up
							// log a debug message
							log.debug("getContentUrl", "unable to close IO stream", ex);
						}
					}
				}
			} 
			else if (requiresHtmlContentFiltering(resourceName)) 
			{
				if (log.isDebugEnabled())
					log.debug("getContentUrl", "document requires content filtering");

				FileOutputStream fos = null;
				// As in the conversion branch, an IOException here is logged and leaves
				// resourceUrl null.
				try 
				{
					// filter document contents
					byte[] contentBytes = filterDocumentContents(contentStream);
					
					// retrieve a temp file that represents this resource
					// on the file system.
					File fsFile = getTempFile(resourceName, PathUtil.trimPackage(resourceName), true);

					// mark temp path for deletion after response
					iDeletionManager.markPathForDeletion(getTemporaryPath());

					// write the filtered contents to the new file
					fos = new FileOutputStream(fsFile);	
					fos.write(contentBytes);
					
					// retrieve the relative URI required to display this resource
					resourceUrl = getFileRelativeUri(resourceName, fsFile);				
				}
		       	catch (IOException ex) 
				{
		     	  	// ignore the IOException in this case.
					log.debug("getContentUrl", "was unable to properly perform conversion", ex);
		       	}
				finally
				{
					// ensure the file stream is closed
					if (fos != null)
					{
						try 
						{
							fos.close();
						}
				       	catch (IOException ex) 
						{
							// ignore the exception --this may occur on clean up
							// log a debug message
							log.debug("getContentUrl", "unable to close IO stream", ex);
						}
					}
				}				
			}
			else
			{
				// Nothing is written to disk on this path and resourceUrl stays null.
				if (log.isDebugEnabled())
					log.debug("getContentUrl", "retrieve URL for content servlet");
			}			
       	} 
		catch (ConvertorException ex) 
		{
			// log and re-throw this exception
			log.throwing("PdmResourceUrlGenerator", "getContentUrl", ex);
			
			// re-throw wrapped
			throw new DocumentConversionException(ex);
		} 
		catch (DocumentConversionException ex)
		{
			// log and re-throw this exception
			log.throwing("PdmResourceUrlGenerator", "getContentUrl", ex);
			
			// re-throw directly
			throw ex;
		}
       	
   		if (log.isEntryExitEnabled())
   			log.exiting(PdmResourceUrlGenerator.class.getName(), "getContentUrl", resourceUrl);
   		
		return resourceUrl;
    }
    
	/**
	 * Retrieves the temporary path for this portlet invokation.
	 * @return The temporary path for this portlet invocation.
	 */
	private String getTemporaryPath()
	{
		// convert the file name to unix convention for files.
		return getTempPath(_request.getPortletSession()).replace(File.separatorChar, '/');
	}
	/**
	 * Returns the URL used to access files through the content servlet.
	 * @param jcrPath The JCR path for the file.
	 * @param uuid The JCR UUID for the file.
	 * @param property The property with which file data is stored with.
	 * @param contentType The MIME type of the file.
	 * @param contentLength The length of the file contents.
	 * @return String  The URL that will represent this file when it's
	 *         streamed out via the content servlet.
	 */
	public String getContentServletUrl(String jcrPath, String uuid, String property, String contentType, long contentLength)
	{		
		StringBuffer contentUrl = getServerWithNoContext(_request);
		try 
		{		
			// The servlet path comes from the PersConfig key contentServletUrl and defaults to
			// /contentapi/property.
			contentUrl.append(PersConfig.getString("contentServletUrl", "/contentapi/property"));		
			
			// Append path to the resource
			contentUrl.append("?BASE-PATH=");
			contentUrl.append(URLEncoder.encode(jcrPath, UTF8));
			
			Credentials credentials = getUserCredentials(_request);
			
			// Without credentials, e.g. for a request that carries no user, the URL names no user.
			contentUrl.append("&property=data");
			if (credentials != null)
				contentUrl.append("&USERID=").append(URLEncoder.encode(credentials.getUserId(), UTF8));
			contentUrl.append("&property=com_ibm_jcr");
		}	
		catch (UnsupportedEncodingException ex) 
		{
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			log.error(PdmResourceUrlGenerator.class.getName(), "getContentServletUrl", "UTF-8 not supported", ex);
			throw new UnsupportedOperationException("UTF-8 is not supported");
		}
		
		if (log.isDebugEnabled())
			log.debug("getContentServletUrl", "server url", contentUrl);
		
		return contentUrl.toString();
	}
	
	/**
	 * Gets the protocol, host and port of this server. Does not include the WPS context path.
	 * @param request The current portlet request.
	 * @return The protocol, host and port of this server. Does not include the WPS context path.
	 */
	private static StringBuffer getServerWithNoContext(PortletRequest request){
		if (log.isEntryExitEnabled())
			log.entering(PdmResourceUrlGenerator.class.getName(), "getServerWithNoContext", new Object[] {request});
		
		StringBuffer sb = new StringBuffer();
		if (request.isSecure()) {
			sb.append("https://");
		}else{
			sb.append("http://");
		}
		sb.append(request.getServerName()).append(":").append(request.getServerPort());
		
		if (log.isEntryExitEnabled())
			log.exiting(PdmResourceUrlGenerator.class.getName(), "getServerWithNoContext", sb.toString());
		
		return sb;
	}
	
	/**
	 * Gets the protocol, host and port of this server including the WPS context path.
	 * @param request The current portlet request.
	 * @return The protocol, host and port of this server.
	 */
	private static StringBuffer getServer(PortletRequest request){
		// Falls back to the context path wps only when reading the config service throws.
		String uriContextPath = "wps";
		try{
			ConfigService configService = (ConfigService) ServiceManager.getService(ConfigService.class);
			uriContextPath = configService.getParameters().getString("uri.context.path");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getServerWithNoContext(request).append("/").append(uriContextPath);
	}
    
    /**
     * Retrieves a document converter for this resource name.
     * @param resourceName The name of the resource being published.
     * @param targetMimeType The target MIME-type to be converted to; always zip for this class.
     * @return The document convertor, if it's found, null otherwise.
     * @throws DocumentConversionException
     */
    private Convertor getDocumentConvertor(String resourceName, String targetMimeType)
    	throws DocumentConversionException
    {
    	if (log.isEntryExitEnabled())
    		log.entering(PdmResourceUrlGenerator.class.getName(), 
    				"getDocumentConvertor", new Object[] { resourceName, targetMimeType });
    		
    	DocumentCapabilitiesService dcs = null;
		Convertor docConvertor = null;
		
		try
		{
			// Failure to create the capabilities service surfaces as DocumentConversionException
			// rather than as a missing convertor.
			dcs = new DocumentCapabilitiesServiceImp(_request.getLocale());
		}
		catch (Exception ex)
		{
			// we're in trouble at this point
			log.debug("getDocumentConvertor", "unable to determine document capabilities", ex);
			throw new DocumentConversionException("Unable to load the document capabilities service", ex);
		}
		
		try
		{
			// Get the document converter portlet service
			DocumentConvertorPortletService dps = (DocumentConvertorPortletService) 
				_config.getContext().getService(DocumentConvertorPortletService.class);
					
			// get the path for this resource; such as .ppt
			String extension = PathUtil.trimPackage(resourceName);
			
			// get the content type for this document type; such as application/ppt
			String contentType = dcs.getContentType(extension);
				
			if (log.isDebugEnabled())
				log.debug("getDocumentConvertor", "extension/content type", 
						new String[] {extension, contentType});
			
			// get a convertor for this resource at the specified target MIME type
			docConvertor = dps.getConvertor(contentType, targetMimeType);
		}
		catch (PortletServiceUnavailableException ex)
		{
			log.debug("getDocumentConvertor", "", ex);
			throw new DocumentConversionException("Document Convertor portlet service is not available", ex);
		}
		catch (PortletServiceNotFoundException ex)
		{
			log.debug("getDocumentConvertor", "", ex);
			throw new DocumentConversionException("Document Convertor portlet service is not found", ex);
		}
		
   		if (log.isEntryExitEnabled())
   			log.exiting(PdmResourceUrlGenerator.class.getName(), "getDocumentConvertor", docConvertor);

		return docConvertor;
    }
    
    /**
     * Checks to see if this file requires content filtering.
     * @param resourcePath The path of the resource.
     * @return A boolean indicating whether the file requires filtering.
     */
    private boolean requiresHtmlContentFiltering(String resourcePath)
    {
		// filter only HTML types, and only when filtering is active
		return (isHtmlType(resourcePath) && _fFilteringActive);
    }
    
    /**
     * Determines whether a file is of the HTML descriptor set.
     * @param path The file path.
     * @return A boolean indicating whether or not this is an HTML type.
     */
    private boolean isHtmlType(String path)
    {
    	path = PathUtil.trimPackage(path);
    	
    	// Matches the html, htm and xml suffixes and also those bare names. The test is
    	// case-sensitive, which is why writeDocZip lowercases entry names before calling it.
    	return  (path.endsWith(".html") || path.endsWith(".htm") || 
    			path.endsWith(".xml") || path.equals("html") || 
    			path.equals("htm") || path.equals("xml"));
    }
    
    /**
     * This takes a doc convertor-generated zip file and
     * writes the contents to the file system.  Additionally,
     * the HTML content will be potentially filtered.
     * @param fsFile The file that contains the doc convertor
     *        generated zip.
     * @return The html file that is found when the zip file is unzipped.
     * @throws IOException
     * @throws DocumentConversionException
     */
    private File writeDocZip(File fsFile) 
    	throws IOException, DocumentConversionException
    {
    	if (log.isEntryExitEnabled())
    		log.entering(PdmResourceUrlGenerator.class.getName(), 
    				"writeDocZip", new Object[] { fsFile });
    	
    	// the html file that will be used to display the file
		File htmlFile = null;
		
        // we must unzip this to the file system.

		// open up the file
		ZipInputStream zipInputStream = null;
		FileOutputStream fos = null;
        try 
       	{
	        zipInputStream = new ZipInputStream(new FileInputStream(fsFile));
	        
	        ZipEntry ze = null;
			
	       	// loop through all entries and write them out to the file system
	        while ((ze = zipInputStream.getNextEntry()) != null)
	        {
	        	File fsSubPath = null;
	        	File fsEntry = null; // the file that represents the zip entry

	        	// only write entries that resolve inside the directory of the doc zip
	        	if (!isWithinDirectory(fsFile.getParentFile(), new File(fsFile.getParentFile(), ze.getName())))
	        	{
	        		if (log.isDebugEnabled()){
	        			log.debug("writeDocZip", "skipping entry outside of directory", ze.getName());
	        		}
	        		continue;
	        	}

	        	// create all subdirectories necessary
	        	int idx = ze.getName().lastIndexOf(ZIP_DIRECTORY_SEPARATOR);
	        	if (idx != -1)
	        	{	
	        		String subPath = (ze.getName()).substring(0, idx);
	        		
	        		fsSubPath = new File(fsFile.getParentFile(), subPath);
	        		// mkdirs returns false when the directory already exists, so a false result is
	        		// only logged and unpacking continues.
	        		if (!fsSubPath.mkdirs()){
	        			if (log.isDebugEnabled()){
	        				log.debug("writeDocZip", "unable to create directory", fsSubPath);
	        			}
	        		}
	        	}
	        	
	        	fsEntry = new File(fsFile.getParentFile(), ze.getName());
	        	
	        	if (ze.isDirectory()) 
	        	{
	        		if (!fsEntry.exists() && !fsEntry.mkdirs()){
	        			if (log.isDebugEnabled()){
	        				log.debug("writeDocZip", "unable to create file", fsEntry);
	        			}
	        		}
	        	}
	        	else
	        	{
    				fsEntry.createNewFile();
    				
        			int bytesRead;
        			
        			fos = new FileOutputStream(fsEntry);
        			
        			ByteArrayOutputStream buffStream = new ByteArrayOutputStream();
        							        	
        			// Each byte goes both to the file and to an in-memory copy, so an HTML entry
        			// can be filtered without reading the file back.
        			while ((bytesRead = zipInputStream.read()) != -1)
            		{
            			fos.write(bytesRead);
            			buffStream.write(bytesRead);
            		}
        			
        			// close filtering output stream
        			buffStream.close();
        			
        			if (fos != null)
        			{
        				try 
        				{
        					fos.close();
        				}
        		       	catch (IOException ex) 
        				{
        					// ignore the exception --this may occur on clean up
        					// log a debug message
        					log.debug("writeDocZip", "unable to close file", ex);
        				}
        			}

    				String entryName = ze.getName();

        			// Lowercasing affects only the type check; the file on disk keeps the entry's
        			// own name.
        			entryName = entryName.toLowerCase();

        			// copy all html files -- adjusting their content based on flags
        			if (isHtmlType(entryName))
        			{
        				if (requiresHtmlContentFiltering(entryName)){
        					// we need to filter file contents
        					if (log.isDebugEnabled()){
        						log.debug("writeDocZip", "filtering content output");
        					}
        					
        					// get the byte contents
        					byte contentBytes [] = buffStream.toByteArray();
        					
      					    // create a temporary input stream for filtering
        					ByteArrayInputStream filterIs = new ByteArrayInputStream(contentBytes);

        					// filter document contents
        					byte[] filteredContentBytes = filterDocumentContents(filterIs);
        					
        					// close temp input stream source
        					filterIs.close();
        					
        					// Reopening the entry truncates the unfiltered bytes written above and
        					// replaces them with the filtered ones.
        					fos = new FileOutputStream(fsEntry);

        					fos.write(filteredContentBytes);
        				}

            			// the html file will be used to return the general URL
            			// so we'll set a new name -- this may not work for
            			// multiple-file zips but we don't expect this for docs
    	            	htmlFile = fsEntry;
        			}
        			
        			if (fos != null)
    				{
    					try 
    					{
							fos.close();
    					}
    			       	catch (IOException ex) 
    					{
    						// ignore the exception --this may occur on clean up
    						// log a debug message
    						log.debug("writeDocZip", "unable to close file", ex);
    					}
    				}
	        	}
	        	
	        }
       	} 
       	finally 
       	{
       		// clean up if necessary
			if (fos != null)
			{
				try 
				{
					fos.close();
				}
		       	catch (IOException ex) 
				{
					// ignore the exception --this may occur on clean up
					// log a debug message
					log.debug("writeDocZip", "unable to close file", ex);
				}
			}
			if (zipInputStream	!= null)
			{
				try 
				{
					zipInputStream.close();
				}
		       	catch (IOException ex) 
				{
					// ignore the exception --this may occur on clean up
					// log a debug message
					log.debug("writeDocZip", "unable to close file", ex);
				}
			}       		
       	}
       	
       	// An archive with no HTML entry ends here, including one whose entries were all skipped as
       	// lying outside the directory.
       	if (htmlFile == null)
       	{
       		throw new DocumentConversionException("Unable to locate the converted HTML file in the doc zip");
       	}

        // Replace path
		String htmlPath = htmlFile.getCanonicalPath();

		// insert a random number in front of the html extension
		String filePath = htmlPath.replaceFirst(HTML_EXTENSION_PATTERN, 
				(int)(Math.random()*100000) + HTML_EXTENSION_PATTERN);
		
		if (log.isDebugEnabled())
			log.debug("writeDocZip", "new path", filePath);
		
		// The first ".htm" in the canonical path gets a random 0..99999 in front, e.g. /t/doc.html
		// becomes /t/doc4711.html. In the replacement string the backslash only escapes the dot,
		// so the inserted text is the number followed by .htm.
		File renamedFile = new File(filePath);
       	
       	// If the rename fails, the original file is returned, so the URL still names a file that
       	// exists.
       	if (htmlFile.renameTo(renamedFile))
       	{
       		htmlFile = renamedFile;
       	}
       	
		if (log.isEntryExitEnabled())
			log.exiting(PdmResourceUrlGenerator.class.getName(), "writeDocZip", htmlFile);

		return htmlFile;
    }
    
    /**
     * Creates a reference to a temporary file for this JCR node's for the doc zip.
     * Using this method will ensure that the temporary directory is created.
     * @param name The name of the file.
     * @param extName The extension of the file to create.
     * @param fAppendRandomIndex Whether a random index should be appended to the file name.
     * @return The reference to the file within the temporary path.
     * @throws IOException
     */
    private File getTempFile(String name, String extName, boolean fAppendRandomIndex) throws IOException
    {
		// The directory is temp/sessionId/sanitizedName, resolved to a file system path through
		// the portlet context's real path.
		File fsDir = getTempDir(_request.getPortletSession(), _config.getContext(), name);
		
		// make sure this directory is created on the file system.
		fsDir = createTempDir(fsDir);
		
		// construct the file reference
		StringBuffer sb = new StringBuffer(fsDir.getPath());
		
		sb.append(File.separatorChar).append(sanitizeObjectId(name));
		
		// append a random index to this file name 
		if (fAppendRandomIndex)
		{
			// Random 0..99999 index before the extension, e.g. name "a b.doc" gives
			// a_b.doc4711.zip. Two calls can draw the same index.
			sb.append((int)(Math.random()*100000));
		}
		
		// append the extension name.
		sb.append(".").append(extName);
		
		File fsFile = new File(sb.toString());
		
		if (log.isEntryExitEnabled())
			log.exiting(PdmResourceUrlGenerator.class.getName(), "getTempFile", fsFile);

		return fsFile;
    }
	
	/**
	 * Checks whether a file resolves to a location inside the given directory.
	 * @param dir The directory.
	 * @param file The file to check.
	 * @return A boolean indicating whether the file lies within the directory.
	 * @throws IOException
	 */
	private static boolean isWithinDirectory(File dir, File file) throws IOException
	{
		// Canonical paths resolve ".." segments and symbolic links before comparing. The trailing
		// separator keeps a sibling such as /tmp/ab from matching /tmp/a. The directory itself
		// also counts as inside.
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}
	
	/**
	 * The result of mkdirs is not relied on; existence is checked afterwards, so a directory that
	 * appears by other means still counts as success.
	 */
	private static File createTempDir(File fsDir) throws IOException
	{
		// construct the temp directory
		if (!fsDir.exists()) 
		{
			fsDir.mkdirs();
		}

		// make sure the directory was created
		if (!fsDir.exists())
		{
			// the directory was not created
			throw new IOException("Unable to create temporary directory " + fsDir);
		}
		
		return fsDir;
	}
	
	/**
	 * Returns the temporary path for this session.
	 * @param session The portlet session.
	 * @return String the temporary path for this session.
	 */
	private static String getTempPath(PortletSession session)
	{
		StringBuffer sb = new StringBuffer();
		
		// Gives temp, separator, session id. Files, relative URIs and the deletion mark all build
		// on this prefix and must stay in step.
		sb.append("temp").append(File.separatorChar).append(session.getId());
		
		return sb.toString();
	}
	
	/**
	 * Returns the temporary path object ID.
	 * @param session The portlet session.
	 * @param resourceName The object name to be appended to this path.
	 * @return String The temporary path for this objId based on the session ID.
	 */
	private static String getTempPath(PortletSession session, String resourceName)
	{
		StringBuffer sb = new StringBuffer(getTempPath(session));
		
		sb.append(File.separatorChar).append(sanitizeObjectId(resourceName));
		
		return sb.toString();	
	}
	
	/**
	 * Retrieves the temporary directory based on the object Id.
	 * @param session The portlet session.
	 * @param context The portlet context.
	 * @param resourceName The object name to be appended to this path.
	 * @return File  The temporary directory where files should be cached for this portlet session
	 *               and JCR object.
	 */
	private static File getTempDir(PortletSession session, PortletContext context, String resourceName)
	{
		String fileName = context.getRealPath(getTempPath(session, resourceName)); 
					  
		File fsDir = new File(fileName);
		
		return fsDir;
	}
	
	/**
	 * Converts the full-path of the file into a URL that HTML can use.
	 * @param objId The object ID of the resource.
	 * @param fsFile The file representing the resource on the file system.
	 * @return String The relative URL.
	 */
	private String getFileRelativeUri(String objId, File fsFile)
	{
		StringBuffer sb = new StringBuffer(getTempPath(_request.getPortletSession(), objId));
		
		// Only the file's own name is appended, so the file must sit directly in the resource's
		// temp directory for the URI to match it.
		sb.append(File.separatorChar).append(fsFile.getName()); 
		
		// File separators become "/" so the result is usable as a URL path on any platform.
		String filePath = sb.toString().replace(File.separatorChar, '/');

		if (log.isDebugEnabled())
			log.debug("getFileRelativeUri", "uri", filePath);
		
		return filePath;
	}
	
	/**
	 * Due to file/directory name restrictions on the file system, we must strip
	 * out any offending characters from objId.
	 * @param objId The object ID of the resource.
	 * @return String The sanitized form the object ID, which is suitable 
	 *                to be used safely as a part of a temp file system path and name.
	 */
	private static String sanitizeObjectId(String objId)
	{
		// Replaces colon, space, single quote and double quote with an underscore, e.g. my:file
		// 's.doc becomes my_file__s.doc.
		return objId.replaceAll("[\\:\\ \\'\\\"]", "\\_");
	}
	
    /**
     * Reads the stream and runs its contents through the active content filter.
     * @param ris The input stream to filter.
     * @return byte[] The filtered content, or the original content if no fixup was required.
     * @throws IOException There was an error reading the stream.
     */
    private byte[] filterDocumentContents(InputStream ris) throws IOException
    {
		if (log.isEntryExitEnabled())
			log.entering(PdmResourceUrlGenerator.class.getName(), "filterDocumentContents", new Object[] { ris });		
		
		byte[] encodedBytes = null;
		byte[] bytes = null;
		
		String defaultEncoding = null;
		
		if (ris != null)
		{
			// The encoding is whatever InputStreamReader picks when given no charset, i.e. the
			// platform default. The reader is only queried and never read from.
			defaultEncoding = new InputStreamReader(ris).getEncoding();
			bytes = getBytes(ris);
		}
		
		ActiveContentFilter acf = new ActiveContentFilter(bytes, defaultEncoding);
		
		encodedBytes = acf.getFilteredContent();
		// When the filter reports no fixup, the original bytes are returned rather than the
		// filter's output.
		if (acf.getFixupRequired()) 
		{
			bytes = encodedBytes;
		}

		if (log.isEntryExitEnabled())
			log.exiting(PdmResourceUrlGenerator.class.getName(), 
					"filterDocumentContents", new Integer((bytes!=null ? bytes.length:-1)));
		
		return bytes;
    }
    
    /**
     * Reads to the end of the stream in 8 KB chunks and leaves the stream open. Empty input gives
     * an empty array.
     */
    protected byte[] getBytes(InputStream is) throws IOException 
    {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytesReadBuffer = new byte[BUFFER_SIZE];
		int bytesRead = is.read(bytesReadBuffer);
		while (bytesRead != -1) {
			baos.write(bytesReadBuffer, 0, bytesRead);
			bytesRead = is.read(bytesReadBuffer);
		}

		return baos.toByteArray();
	}
    
	private static final String UTF8 = "UTF-8";
	
	/**
	 * Returns the Credentials of the user. Used to connect to the URC Node.
	 * @param request The portlet request
	 * @return Credentials of the user. Null if it cannot generate the credentials.
	 */
	private static Credentials getUserCredentials(PortletRequest request){
		WPSCredentialsImpl credentials = null;
		try{
			// Any exception while building the credentials is logged, and null is returned in that
			// case.
			User user = (User) request.getAttribute("com.ibm.portal.puma.request-user");
			credentials = new WPSCredentialsImpl( user ); 
		}catch(Exception e){
			log.error(PdmResourceUrlGenerator.class.getName(), 
					"getUserCredentials", "Unknown error retrieving credentials", e);
		}
		return credentials;
	}
	
    /**
     * This exception can be thrown if there are problems generating a URI from the document source
     * to the format requested by the caller if the document source cannnot provide it.
     * Possible causes for this are 3rd party doc conversion libs not found
     * or a problem with them while being run.
     */
    public static class DocumentConversionException extends Exception 
    {
		/**
		 * DocumentConversionException constructor comment.
		 * @param message String
		 */
		public DocumentConversionException(String message) {
			super(message);
		}
		
		/**
		 * DocumentConversionException constructor comment.
		 * @param message String
		 * @param e Throwable
		 */
		public DocumentConversionException(String message, Throwable e) {
			super(message,e);
		}
		
		/**
		 * DocumentConversionException constructor comment.
		 * @param e Throwable
		 */
		public DocumentConversionException(Throwable e) {
			super(e);
		} 
    }
}
