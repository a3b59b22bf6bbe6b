// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package javax.jcr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.jcr.nodetype.NodeType;

public class Node {

	private final Node parent;
	private final String name;
	private final NodeType nodeType;
	private final String uuid = UUID.randomUUID().toString();
	private final Workspace workspace;
	private final Map<String, Node> children = new HashMap<>();
	private final Map<String, Property> properties = new HashMap<>();

	/**
	 * A new child of parent; with no parent, the root of a new workspace.
	 */
	public Node(Node parent, String name, String nodeType) {
		this.parent = parent;
		this.name = name;
		this.nodeType = new NodeType(nodeType);
		if (parent == null) {
			workspace = new Workspace(this);
		} else {
			workspace = parent.workspace;
			parent.children.put(name, this);
		}
	}

	/**
	 * Sets a property: a String, a Number or a com.ibm.icm.jcr.BinaryValue.
	 */
	public void setProperty(String propertyName, Object value) {
		properties.put(propertyName, new Property(value));
	}

	public String getName() {
		return name;
	}

	public String getUUID() {
		return uuid;
	}

	public String getPath() {
		if (parent == null) {
			return "/";
		}
		String parentPath = parent.getPath();
		return (parentPath.endsWith("/") ? parentPath : parentPath + "/") + name;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public Node getParent() throws ItemNotFoundException {
		if (parent == null) {
			throw new ItemNotFoundException("The root has no parent");
		}
		return parent;
	}

	/**
	 * The ancestor at the given depth, the root being at depth 0.
	 */
	public Node getAncestor(int depth) throws ItemNotFoundException {
		int ownDepth = 0;
		for (Node n = parent; n != null; n = n.parent) {
			ownDepth++;
		}
		if (depth < 0 || depth > ownDepth) {
			throw new ItemNotFoundException("No ancestor at depth " + depth + " of " + getPath());
		}
		Node ancestor = this;
		for (int i = ownDepth; i > depth; i--) {
			ancestor = ancestor.parent;
		}
		return ancestor;
	}

	public boolean isNodeType(String nodeTypeName) throws RepositoryException {
		return nodeType.getName().equals(nodeTypeName);
	}

	public Property getProperty(String propertyName) throws RepositoryException {
		Property property = properties.get(propertyName);
		if (property == null) {
			throw new RepositoryException("No property " + propertyName + " at " + getPath());
		}
		return property;
	}

	Node getChild(String childName) {
		return children.get(childName);
	}

	public String toString() {
		return getPath();
	}
}
