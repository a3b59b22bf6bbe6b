// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package javax.jcr.nodetype;

public class NodeType {

	private final String name;

	public NodeType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
