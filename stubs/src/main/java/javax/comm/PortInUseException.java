/*
 * Stand-in for the Java Communications API (javax.comm, not served by Maven Central): only the
 * members the project calls.
 */
package javax.comm;

public class PortInUseException extends Exception {

    public PortInUseException() {
        super();
    }

    public PortInUseException(String message) {
        super(message);
    }
}
