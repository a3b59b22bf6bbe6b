/*
 * Collects relative paths that start with "temp/" and deletes them, on request, from below a web
 * application root directory. Callers first mark paths with markPathForDeletion, then call
 * trigger, which resolves each marked path against the root and deletes it. The marked set is only
 * created on the first accepted path, and trigger does not empty it.
 */
package com.ibm.websphere.personalization.ui.documents;

import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.util.PathUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Deletion manager that deletes marked temporary paths below the WAR root
 */
public class FileDeletionManager
    implements IDeletionManager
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
	 * Logger
	 */
    private static final Logger log = LogFactory.getLog(FileDeletionManager.class);

    /**
     * Only paths starting with this prefix are accepted, so a marked path stays inside the temp
     * area of the WAR root.
     */
    private static final String TEMPORARY_PATH = "temp/";
	
   /**
     * Marked paths - set of String paths that should be deleted
     * when the deletion manager is triggered
     */
	private Set _deletedPaths = null;

	/**
	 * The path from which the deleted path should be deleted
	 */
    private File _warRootPath = null;

    /**
     * The given directory is the base that each marked relative path is resolved against in
     * trigger.
     */
    public FileDeletionManager(File warRootPath)
    {
        _warRootPath = warRootPath;
    }
    
    public FileDeletionManager(ServletContext servletContext)
    {
        // getRealPath("/") gives the file system location of the web application root, which
        // becomes the base directory.
        _warRootPath = new File(servletContext.getRealPath("/"));
    }

    public void markPathForDeletion(String path)
    {
        if (log.isEntryExitEnabled()) {
            log.entering(FileDeletionManager.class.getName(), "markPathForDeletion", new Object[] {path});
        }
        // Null, blank and non-"temp/" paths are dropped without any error; the prefix test uses
        // the untrimmed string, so " temp/x" is rejected while "temp/x" is kept.
        if (path != null && path.trim().length() > 0 && path.startsWith(TEMPORARY_PATH)) {
            if (_deletedPaths == null) {
            	_deletedPaths = new HashSet();
            }
            
            if (log.isDebugEnabled()) {
                log.debug("markPathForDeletion", "marked path for deletion", path);
            }
            // Because this is a set, marking the same path twice stores it once and deletes it
            // once per trigger.
            _deletedPaths.add(path);
        }
        
        if (log.isEntryExitEnabled()) {
            log.exiting(FileDeletionManager.class.getName(), "markPathForDeletion");
        }
    }
    
    public void trigger()
    {
        if (log.isEntryExitEnabled()) {
            log.entering(FileDeletionManager.class.getName(), "trigger");
        }
        // If nothing was ever accepted the set is still null, and trigger does nothing.
        if (_deletedPaths != null) {
            for (Iterator iterator = _deletedPaths.iterator(); iterator.hasNext();)
            {
            	String path = (String)iterator.next();
                // A relative path such as "temp/abc" becomes <warRoot>/temp/abc.
                File pathFile = new File(_warRootPath, path);
            	if (log.isDebugEnabled()) {
            		log.debug("trigger", "deleting directory", pathFile);
            	}
                PathUtil.deleteFile(pathFile);
            }
        }
        if (log.isEntryExitEnabled()) {
            log.exiting(FileDeletionManager.class.getName(), "trigger");
        }
    }
}
