/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * the stand-in server as a process of its own, so that several programs (the builder, the event
 * server, the web client ...) share one store as they share a real server. It listens on the host
 * and port of its provider URL; a client JVM reaches it when started with the stand-in JNDI provider
 * and -Dstandin.appserver.remote=true (see RemoteService). Each connection is one looked-up service
 * (or the user transaction), answered here by the same handlers as in-process.
 *
 *   java -cp ... standin.appserver.StandinServer iiop://localhost:3700
 */
package standin.appserver;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

public final class StandinServer {

    private final ServerStore store;
    private final ServerSocket socket;

    public StandinServer(String providerURL) throws IOException {
        URI uri = URI.create(providerURL);
        store = ServerStore.forProvider(providerURL);
        socket = new ServerSocket(uri.getPort(), 50, InetAddress.getByName(uri.getHost()));
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: StandinServer <provider URL, e.g. iiop://localhost:3700>");
            System.exit(1);
        }
        StandinServer server = new StandinServer(args[0]);
        System.out.println("stand-in application server listening at " + args[0]);
        server.serve();
    }

    /** Accepts clients until the socket is closed, each on a thread of its own. */
    public void serve() throws IOException {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
                throw e;
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    answer(client);
                }
            }, "stand-in client " + client.getRemoteSocketAddress());
            t.setDaemon(true);
            t.start();
        }
    }

    /** Opens the service the client names, then answers its calls until it disconnects. */
    private void answer(Socket client) {
        try (Socket s = client) {
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.flush();
            ObjectInputStream in = new Beans.LoaderObjectInputStream(s.getInputStream());
            Object[] open = (Object[]) in.readObject();
            String name = (String) open[0];
            Object target;
            Class<?> type;
            if (name.equals(StandinContext.USER_TRANSACTION)) {
                target = new StandinUserTransaction(store);
                type = javax.transaction.UserTransaction.class;
            } else {
                type = Class.forName(name, true, Beans.loader());
                target = new ServiceHandler(store, type, (String) open[1], open[2]);
            }
            while (true) {
                Object[] call;
                try {
                    call = (Object[]) in.readObject();
                } catch (EOFException e) {
                    return;
                }
                Object[] reply = new Object[2];
                try {
                    Method m = RemoteService.method(type, (String) call[0], (String[]) call[1]);
                    Object[] a = (Object[]) call[2];
                    reply[0] = target instanceof InvocationHandler
                            ? ((InvocationHandler) target).invoke(null, m, a) : m.invoke(target, a);
                } catch (InvocationTargetException e) {
                    reply[1] = e.getCause();
                } catch (Throwable e) {
                    reply[1] = e;
                }
                out.reset();
                out.writeObject(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        } catch (ClassNotFoundException e) {
            System.err.println("stand-in application server: " + e);
        }
    }
}
