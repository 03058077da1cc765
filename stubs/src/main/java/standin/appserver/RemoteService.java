/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * the client side of a stand-in server running as a process of its own (StandinServer). With
 * -Dstandin.appserver.remote=true the JNDI context hands out these proxies instead of in-process
 * ones: each opens a connection to the host and port of the provider URL and sends every call
 * (method, parameter types, arguments) there, answering with the server's result or exception.
 */
package standin.appserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.net.URI;
import java.rmi.RemoteException;

final class RemoteService implements InvocationHandler {

    static final String REMOTE_PROPERTY = "standin.appserver.remote";

    private final String providerURL;
    private final String name;
    private final Object[] open;
    private Socket socket;
    private ObjectOutputStream out;
    private ObjectInputStream in;

    private RemoteService(String providerURL, String name, String principal, Object credentials) {
        this.providerURL = providerURL;
        this.name = name;
        this.open = new Object[] {name, principal, credentials};
    }

    /** A proxy of the type whose calls the stand-in server at the provider URL answers. */
    static Object proxy(Class<?> type, String providerURL, String name, String principal, Object credentials) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                new RemoteService(providerURL, name, principal, credentials));
    }

    /** The method of the type with the name and parameter type names. */
    static Method method(Class<?> type, String name, String[] parameterTypes) throws NoSuchMethodException {
        for (Method m : type.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals(name) && p.length == parameterTypes.length) {
                boolean same = true;
                for (int i = 0; i < p.length && same; i++) {
                    same = p[i].getName().equals(parameterTypes[i]);
                }
                if (same) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            String n = method.getName();
            if (n.equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            if (n.equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            return "stand-in " + name + " at " + providerURL;
        }
        Class<?>[] p = method.getParameterTypes();
        String[] types = new String[p.length];
        for (int i = 0; i < p.length; i++) {
            types[i] = p[i].getName();
        }
        Object[] reply;
        try {
            connect();
            out.reset();
            out.writeObject(new Object[] {method.getName(), types, args == null ? new Object[0] : args});
            out.flush();
            reply = (Object[]) in.readObject();
        } catch (IOException e) {
            disconnect();
            throw new RemoteException("stand-in application server at " + providerURL + " cannot be reached", e);
        }
        if (reply[1] != null) {
            throw (Throwable) reply[1];
        }
        return reply[0];
    }

    private void connect() throws IOException {
        if (socket != null) {
            return;
        }
        URI uri = URI.create(providerURL);
        socket = new Socket(uri.getHost(), uri.getPort());
        out = new ObjectOutputStream(socket.getOutputStream());
        out.writeObject(open);
        out.flush();
        in = new Beans.LoaderObjectInputStream(socket.getInputStream());
    }

    private void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        socket = null;
    }
}
