package com.ibm.websphere.personalization.extension;

import javax.jcr.Node;

/**
 * A web content item handed in by the caller.
 */
public interface IWcmContentResource {

	public Node getNode();
}
