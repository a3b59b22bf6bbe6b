// Stand-in for the portal host's API: creates URLs on a state.
package com.ibm.wps.state.accessors.url;

import com.ibm.portal.state.Constants;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.exceptions.CannotCloneDocumentModelException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLAccessorFactoryEx {

	/**
	 * A URL for the request's portal on a copy of the given state; only the empty copy is offered.
	 */
	public EngineUrlEx newURL(HttpServletRequest request, HttpServletResponse response,
			StateHolderController state, boolean absolute, int copyMode) throws CannotCloneDocumentModelException {
		if (copyMode != Constants.EMPTY_COPY) {
			throw new CannotCloneDocumentModelException("Unsupported copy mode " + copyMode);
		}
		return new EngineUrlEx(request, new StateHolderController(), absolute);
	}
}
