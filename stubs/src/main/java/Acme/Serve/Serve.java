/*
 * Stand-in for Acme.Serve.Serve (ACME Labs' embedded web server; its static start/stop API is not
 * in any served package). Only the members the project calls; the serving is handed on to the
 * served Jetty 5 (jetty:org.mortbay.jetty:5.1.10), which the event server also uses.
 */
package Acme.Serve;

import java.io.File;

import org.mortbay.http.HttpContext;
import org.mortbay.http.NCSARequestLog;
import org.mortbay.http.SocketListener;
import org.mortbay.http.handler.ResourceHandler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHttpContext;

public class Serve {

    private static Server server = null;

    /**
     * Serves on the port until stop() is called; the callers run this on a thread of their own.
     *
     * @param port     the port to listen on
     * @param servlets pairs of servlet name then class name; each servlet answers at /name
     * @param aliases  pairs of URL path then directory served as static files; the directory is
     *                 given with Windows separators, which are turned into this platform's
     * @param logRequests true to log each request to the console
     * @param unused   false at every call site; the stand-in gives it no meaning
     */
    public static void start(int port, String[] servlets, String[] aliases, boolean logRequests, boolean unused) {
        Server s = new Server();
        try {
            SocketListener listener = new SocketListener();
            listener.setPort(port);
            s.addListener(listener);

            ServletHttpContext root = (ServletHttpContext) s.getContext("/");
            for (int i = 0; i + 1 < servlets.length; i += 2) {
                root.addServlet(servlets[i], "/" + servlets[i] + "/*", servlets[i + 1]);
            }
            for (int i = 0; i + 1 < aliases.length; i += 2) {
                String dir = new File(aliases[i + 1].replace('\\', File.separatorChar)).getAbsolutePath();
                HttpContext context = "/".equals(aliases[i]) ? root : s.getContext(aliases[i]);
                context.setResourceBase(dir);
                context.addHandler(new ResourceHandler());
            }
            if (logRequests) {
                s.setRequestLog(new NCSARequestLog());
            }
            synchronized (Serve.class) {
                server = s;
            }
            s.start();
            s.join();
        } catch (Exception e) {
            throw new RuntimeException("Web server on port " + port + " failed: " + e, e);
        }
    }

    /** Stops the server started last; nothing happens when none runs. */
    public static void stop() {
        Server s;
        synchronized (Serve.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            try {
                s.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
