// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package javax.jcr;

public class Workspace {

	private final Node root;

	Workspace(Node root) {
		this.root = root;
	}

	public Node getNodeByAbsPath(String absPath) throws RepositoryException {
		Node node = root;
		for (String segment : absPath.split("/")) {
			if (!segment.isEmpty()) {
				node = node.getChild(segment);
				if (node == null) {
					throw new RepositoryException("No node at " + absPath);
				}
			}
		}
		return node;
	}
}
