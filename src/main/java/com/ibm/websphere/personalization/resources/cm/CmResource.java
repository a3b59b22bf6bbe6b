package com.ibm.websphere.personalization.resources.cm;

import javax.jcr.Node;

/**
 * A content resource as the library's caller hands it in: it holds its repository node, which
 * may be null.
 */
public class CmResource {

	private Node _node;

	public CmResource(Node node) {
		_node = node;
	}

	public Node getNode() {
		return _node;
	}
}
