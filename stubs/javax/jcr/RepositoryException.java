// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package javax.jcr;

public class RepositoryException extends Exception {

	public RepositoryException(String message) {
		super(message);
	}
}
