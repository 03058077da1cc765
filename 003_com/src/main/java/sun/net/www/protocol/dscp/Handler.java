package sun.net.www.protocol.dscp;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler for dscp URLs; opens and connects a DscpURLConnection.
 */

public class Handler extends URLStreamHandler {

    protected URLConnection openConnection(URL u) throws IOException {
        URLConnection uc = new DscpURLConnection(u);
        // Connecting here means a missing script fails openConnection itself, and callers never
        // get a null stream.
        uc.connect();
        return uc;
    }
}
