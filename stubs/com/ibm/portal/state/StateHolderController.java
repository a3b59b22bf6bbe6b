// Stand-in for the portal host's API: the navigational state that a URL carries.
package com.ibm.portal.state;

import com.ibm.portal.ObjectID;

import java.util.LinkedHashMap;
import java.util.Map;

public class StateHolderController {

	private ObjectID selection;
	private ObjectID renderTarget;
	private final Map<ObjectID, Map<String, String[]>> portletParameters = new LinkedHashMap<>();

	public ObjectID getSelection() {
		return selection;
	}

	public void setSelection(ObjectID selection) {
		this.selection = selection;
	}

	public ObjectID getRenderTarget() {
		return renderTarget;
	}

	public void setRenderTarget(ObjectID renderTarget) {
		this.renderTarget = renderTarget;
	}

	/**
	 * The render parameters of every portlet, by portlet.
	 */
	public Map<ObjectID, Map<String, String[]>> getPortletParameters() {
		return portletParameters;
	}
}
