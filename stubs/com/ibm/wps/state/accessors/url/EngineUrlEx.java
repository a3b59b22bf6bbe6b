// Stand-in for the portal host's API: a portal URL that carries a state.
package com.ibm.wps.state.accessors.url;

import com.ibm.portal.ObjectID;
import com.ibm.portal.state.StateHolderController;
import com.ibm.portal.state.exceptions.OutputMediatorException;
import com.ibm.portal.state.exceptions.PostProcessorException;

import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EngineUrlEx {

	private final HttpServletRequest request;
	private final boolean absolute;
	private StateHolderController state;

	EngineUrlEx(HttpServletRequest request, StateHolderController state, boolean absolute) {
		this.request = request;
		this.state = state;
		this.absolute = absolute;
	}

	public StateHolderController getState() {
		return state;
	}

	/**
	 * Writes the URL: the request's portal, then the selected page, the render target and every
	 * portlet parameter as query parameters. The URL cannot be written again.
	 */
	public void writeDispose(Writer writer) throws IOException, OutputMediatorException, PostProcessorException {
		if (state == null) {
			throw new OutputMediatorException("The URL was already written");
		}
		StringBuilder url = new StringBuilder();
		if (absolute) {
			url.append(request.getScheme()).append("://").append(request.getServerName())
				.append(':').append(request.getServerPort());
		}
		url.append(request.getContextPath()).append(request.getServletPath());
		// This stub writes the selection, the render target and the portlet parameters as readable
		// query parameters, whereas the portal host's own URLs carry the navigational state
		// encoded in the URL path.
		StringBuilder query = new StringBuilder();
		appendParameter(query, "nav", state.getSelection());
		appendParameter(query, "target", state.getRenderTarget());
		for (Map<String, String[]> parameters : state.getPortletParameters().values()) {
			for (Map.Entry<String, String[]> parameter : parameters.entrySet()) {
				for (String value : parameter.getValue()) {
					appendParameter(query, parameter.getKey(), value);
				}
			}
		}
		if (query.length() > 0) {
			url.append('?').append(query);
		}
		writer.write(url.toString());
		state = null;
	}

	private static void appendParameter(StringBuilder query, String name, Object value) {
		if (value != null) {
			query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
				.append('=').append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
		}
	}
}
