// Stand-in for the portal host's repository API: an in-memory tree that the caller builds.
package javax.jcr;

public interface Credentials {

	public String getUserId();
}
