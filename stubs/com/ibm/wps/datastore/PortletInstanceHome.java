// Stand-in for the portal host's API: the home of portlet instances (nothing is read from it here).
package com.ibm.wps.datastore;

public class PortletInstanceHome {
}
