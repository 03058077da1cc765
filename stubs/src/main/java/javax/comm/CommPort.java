/*
 * Stand-in for the Java Communications API (javax.comm, not served by Maven Central): only the
 * members the project calls.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

    protected String name;

    public String getName() {
        return name;
    }

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException;

    /**
     * Releases the port; the identifier that opened it marks it unowned again.
     */
    public void close() {
        CommPortIdentifier.released(this);
    }

    public String toString() {
        return name;
    }
}
