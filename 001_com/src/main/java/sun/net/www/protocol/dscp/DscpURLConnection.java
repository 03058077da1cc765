package sun.net.www.protocol.dscp;

import com.lorvetro.compatibility.function.Environment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/** An URLConnection for dscp protocol */
public class DscpURLConnection extends URLConnection {
    private InputStream is;
    private String host;
    private String file;

    /** New dscp protocol URL connection. */
    protected DscpURLConnection(URL url) {
        super(url);
        host = url.getHost();
        file = url.getFile();
    }

    /** Return content as an InputStream. */
    public InputStream getInputStream() throws IOException {
        // This calls connect() when no stream exists yet; each successful connect() replaces
        // the stream.
        if (is == null) {
            connect();
        }
        return is;
    }

    /**
     * Looks up the script named by the URL file and exposes it as the input stream.
     */
    public void connect() throws IOException {
        // Only the URL file part picks the script; the host plays no part in the lookup.
        String inputScript = Environment.getScriptFromURLFile(file);
        // A null lookup result becomes an IOException, so a caller never gets a stream for a
        // missing script. The script text is encoded with the platform default charset.
        if(inputScript != null)
        {
            is = new ByteArrayInputStream(inputScript.getBytes());
        }
        else
        {
            throw new IOException("Invalid file source");
        }
    }

    /** Ensure that the only supported method is getInputStream() */
    public Object getContent() throws IOException {
        throw new UnknownServiceException("testurl: does not support getContent()");
    }
}
