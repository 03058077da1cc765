/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * the JNDI context a client gets from it. A lookup of a service interface by its fully qualified
 * name gives a proxy answered by the stand-in server of the context's provider URL, on behalf of
 * the context's security principal; "UserTransaction" gives that server's user transaction. The
 * stand-in binds nothing else, so the other naming operations are not supported. With
 * -Dstandin.appserver.remote=true the server is a StandinServer process at the provider URL.
 */
package standin.appserver;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

final class StandinContext implements Context {

    static final String USER_TRANSACTION = "UserTransaction";

    private final Hashtable<Object, Object> environment;

    StandinContext(Hashtable<?, ?> environment) {
        this.environment = environment == null ? new Hashtable<Object, Object>() : new Hashtable<Object, Object>(environment);
    }

    public Object lookup(String name) throws NamingException {
        String providerURL = (String) environment.get(Context.PROVIDER_URL);
        boolean remote = Boolean.getBoolean(RemoteService.REMOTE_PROPERTY);
        if (name.equals(USER_TRANSACTION) || name.equals("java:comp/" + USER_TRANSACTION)) {
            return remote ? RemoteService.proxy(javax.transaction.UserTransaction.class, providerURL, USER_TRANSACTION, null, null)
                    : new StandinUserTransaction(ServerStore.forProvider(providerURL));
        }
        Class<?> service;
        try {
            service = Class.forName(name, true, Beans.loader());
        } catch (ClassNotFoundException e) {
            throw new NameNotFoundException(name + " is not bound");
        }
        if (!service.isInterface()) {
            throw new NameNotFoundException(name + " is not bound");
        }
        String principal = (String) environment.get(Context.SECURITY_PRINCIPAL);
        Object credentials = environment.get(Context.SECURITY_CREDENTIALS);
        if (remote) {
            return RemoteService.proxy(service, providerURL, name, principal, credentials);
        }
        return new ServiceHandler(ServerStore.forProvider(providerURL), service, principal, credentials).proxy();
    }

    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public Object addToEnvironment(String propName, Object propVal) {
        return environment.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName) {
        return environment.remove(propName);
    }

    public Hashtable<?, ?> getEnvironment() {
        return new Hashtable<Object, Object>(environment);
    }

    public void close() {
    }

    public String getNameInNamespace() {
        return "";
    }

    public String composeName(String name, String prefix) {
        return prefix == null || prefix.isEmpty() ? name : prefix + "/" + name;
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        return ((Name) prefix.clone()).addAll(name);
    }

    public void bind(Name name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void bind(String name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void rebind(Name name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void rebind(String name, Object obj) throws NamingException {
        throw unsupported();
    }

    public void unbind(Name name) throws NamingException {
        throw unsupported();
    }

    public void unbind(String name) throws NamingException {
        throw unsupported();
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        throw unsupported();
    }

    public void rename(String oldName, String newName) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<javax.naming.NameClassPair> list(Name name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<javax.naming.NameClassPair> list(String name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<javax.naming.Binding> listBindings(Name name) throws NamingException {
        throw unsupported();
    }

    public NamingEnumeration<javax.naming.Binding> listBindings(String name) throws NamingException {
        throw unsupported();
    }

    public void destroySubcontext(Name name) throws NamingException {
        throw unsupported();
    }

    public void destroySubcontext(String name) throws NamingException {
        throw unsupported();
    }

    public Context createSubcontext(Name name) throws NamingException {
        throw unsupported();
    }

    public Context createSubcontext(String name) throws NamingException {
        throw unsupported();
    }

    public Object lookupLink(Name name) throws NamingException {
        return lookup(name);
    }

    public Object lookupLink(String name) throws NamingException {
        return lookup(name);
    }

    public NameParser getNameParser(Name name) throws NamingException {
        throw unsupported();
    }

    public NameParser getNameParser(String name) throws NamingException {
        throw unsupported();
    }

    private static NamingException unsupported() {
        return new OperationNotSupportedException("The stand-in application server binds only its services and UserTransaction");
    }
}
