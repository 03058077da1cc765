/*
 * Stand-in for the Java Communications API (javax.comm, not served by Maven Central): only the
 * members the project calls.
 */
package javax.comm;

public class NoSuchPortException extends Exception {

    public NoSuchPortException() {
        super();
    }

    public NoSuchPortException(String message) {
        super(message);
    }
}
