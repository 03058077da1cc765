/*
 * Serves script text for a URL as bytes: connect() looks up text for the URL's file part through
 * Environment and wraps it, and getInputStream() returns that stream, which stays null until
 * connect() succeeds.
 */
package sun.net.www.protocol.dscp;

import com.lorvetro.compatibility.pnuts.Environment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

public class DscpURLConnection extends URLConnection {

    private InputStream is;
    private String file;
    private String host;

    protected DscpURLConnection(URL url) {
        super(url);
        host = url.getHost();
        file = url.getFile();
    }

    public InputStream getInputStream() throws IOException {
        return is;
    }

    public void connect() throws IOException {
        String s = Environment.getScriptFromURLFile(file);
        if (null != s) {
            is = new ByteArrayInputStream(s.getBytes());
        } else {
            // A null lookup fails the connection and leaves the stream null.
            throw new IOException("Invalid file source");
        }
    }

    public Object getContent() throws IOException {
        throw new UnknownServiceException("testurl: does not support getContent()");
    }
}
