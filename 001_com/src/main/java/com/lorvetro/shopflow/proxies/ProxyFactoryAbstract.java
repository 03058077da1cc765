package com.lorvetro.shopflow.proxies;

import com.lorvetro.shopflow.common.constants.IErrorMessageIDs;
import com.lorvetro.shopflow.common.constants.IJ2EEVendor;
import com.lorvetro.shopflow.common.constants.IMessagePackNames;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import com.lorvetro.shopflow.common.exceptions.MESException;
import com.lorvetro.shopflow.common.services.Security;
import com.lorvetro.shopflow.common.services.SecurityHandling;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

/**
 * The connection of a client to its application server. Services are found the way an EJB client
 * finds them: a JNDI lookup of the service interface's name, with the server URL as provider URL
 * and the logged-on user as security principal. Which JNDI provider answers is a setting
 * (java.naming.factory.initial, from a jndi.properties or a system property), never chosen here.
 * The IIOP URL is tried first and the HTTP URL when the IIOP one does not answer.
 */
public abstract class ProxyFactoryAbstract {

    public static final String PROTOCOL_IIOP = "IIOP";
    public static final String PROTOCOL_HTTP = "HTTP";

    /** The JNDI name the server binds its user transaction under. */
    public static final String USER_TRANSACTION_JNDI_NAME = "UserTransaction";

    /**
     * The answers of SecurityHandling.diagnoseLoginFailure that handleLoginFailedStatus turns into
     * the error of a refused logon. Zero means the server found nothing wrong with the logon.
     */
    public static final int LOGIN_STATUS_NO_FAILURE = 0;
    public static final int LOGIN_STATUS_INVALID_USER_OR_PASSWORD = 1;
    public static final int LOGIN_STATUS_USER_DISABLED = 2;
    public static final int LOGIN_STATUS_USER_EXPIRED = 3;
    public static final int LOGIN_STATUS_PASSWORD_EXPIRED = 4;

    private final String iiopURL;
    private final String httpURL;
    private String activeProtocol;
    private String userName;
    private String encryptedPassword;
    private boolean loggedIn;
    private short clientType = 1;
    private boolean soapAuthenticationRequired = true;
    private Context context;
    /**
     * Looked-up proxies per service interface. reset clears them together with the context, so no
     * proxy outlives the context it came from.
     */
    private final Map<Class<?>, Object> proxies = new HashMap<Class<?>, Object>();

    /**
     * The logon of the client to each server (its URLs), which holds for the whole process as an
     * EJB client's logon does: a factory made afterwards for the same server starts logged on.
     */
    private static final Map<String, String[]> logons = new HashMap<String, String[]>();
    /**
     * The array this factory stored in logons or took from it. logout removes the entry only if it
     * is still this very array, so a later logon by another factory for the same server is kept.
     */
    private String[] logon;

    protected ProxyFactoryAbstract(String iiopURL, String httpURL) {
        this.iiopURL = iiopURL;
        this.httpURL = httpURL;
        String[] held;
        synchronized (logons) {
            held = logons.get(iiopURL + " " + httpURL);
        }
        // Starts logged on with the stored user and encrypted password, without asking the server
        // again.
        if (held != null) {
            userName = held[0];
            encryptedPassword = held[1];
            logon = held;
            loggedIn = true;
        }
    }

    private void keepLogon() {
        synchronized (logons) {
            // A new array each time, so the logout of a factory that holds an older array leaves
            // this entry in place.
            logons.put(iiopURL + " " + httpURL, logon = new String[] {userName, encryptedPassword});
        }
    }

    public abstract Security getSecurityProxy();

    public abstract SecurityHandling getSecurityHandlingProxy();

    public abstract com.lorvetro.shopflow.common.services.System getSystemProxy();

    // ------------------------------------------------------------------
    // finding the services

    /**
     * The proxy of a service, looked up once per connection. A server that cannot be reached is
     * reported as an IllegalStateException, so the callers' own error handling reports it.
     */
    protected synchronized <T> T getProxy(Class<T> service) {
        // Checked and filled under the factory's lock, so concurrent callers share one lookup per
        // service.
        Object proxy = proxies.get(service);
        if (proxy == null) {
            try {
                proxy = lookup(getJndiName(service));
            } catch (NamingException e) {
                throw new IllegalStateException("Cannot find " + service.getSimpleName() + " at "
                        + (iiopURL != null ? iiopURL : httpURL) + ": " + e.getMessage(), e);
            }
            proxies.put(service, proxy);
        }
        // Throws ClassCastException if the JNDI entry does not implement the interface.
        return service.cast(proxy);
    }

    /** The JNDI name of a service: the fully qualified name of its remote interface. */
    protected String getJndiName(Class<?> service) {
        return service.getName();
    }

    private synchronized Object lookup(String name) throws NamingException {
        // Once a context is chosen, it serves every later lookup; the other URL is not tried again
        // until reset.
        if (context != null) {
            return context.lookup(name);
        }
        // Thrown only when both URLs are empty. Otherwise the last URL's failure is rethrown.
        NamingException failure = new NamingException("No application server URL is given");
        String[][] choices = {{iiopURL, PROTOCOL_IIOP}, {httpURL, PROTOCOL_HTTP}};
        for (String[] choice : choices) {
            if (choice[0] == null || choice[0].length() == 0) {
                continue;
            }
            Context candidate = null;
            try {
                candidate = createContext(choice[0], userName, encryptedPassword);
                Object found = candidate.lookup(name);
                // context and activeProtocol are set only after a lookup succeeds, so a context
                // that was created but cannot find the name is not kept.
                context = candidate;
                activeProtocol = choice[1];
                return found;
            } catch (NamingException e) {
                failure = e;
                // Closes the failed candidate before the next URL is tried, so no half-made
                // context stays open.
                close(candidate);
            }
        }
        throw failure;
    }

    private static Context createContext(String url, String user, String credentials) throws NamingException {
        Hashtable<String, Object> environment = new Hashtable<String, Object>();
        environment.put(Context.PROVIDER_URL, url);
        // Without a user, the context is anonymous. With a user but no password, an empty
        // credential is sent, since a Hashtable refuses null values.
        if (user != null) {
            environment.put(Context.SECURITY_PRINCIPAL, user);
            environment.put(Context.SECURITY_CREDENTIALS, credentials != null ? credentials : "");
        }
        return new InitialContext(environment);
    }

    private static void close(Context c) {
        if (c != null) {
            try {
                c.close();
            } catch (NamingException e) {
                // nothing to release
            }
        }
    }

    /**
     * Drops the connection and the proxies; the next service asked for is looked up anew, with
     * the same user.
     */
    public synchronized void reset() {
        // Proxies are dropped with the context they belong to. The user and the stored logon are
        // kept.
        proxies.clear();
        close(context);
        context = null;
    }

    // ------------------------------------------------------------------
    // logging on

    /**
     * Logs the user on: the services are looked up again on behalf of the user, and the server
     * checks the user and password. A refusal comes back as the server's exception; the caller
     * asks SecurityHandling.diagnoseLoginFailure why, and handleLoginFailedStatus reports it.
     */
    public synchronized void login(String userName, String password) throws MESException {
        // loggedIn goes false first, so a refused logon leaves the factory logged off.
        loggedIn = false;
        this.userName = userName;
        // Only the reversible form is sent, because the server must recover the clear text to
        // check it.
        this.encryptedPassword = password != null ? EncryptionUtils.getEncryptedPassword(password, true) : null;
        // Reset before the call, so the security proxy is looked up with the new user as
        // principal.
        reset();
        getSecurityProxy().login();
        loggedIn = true;
        // Stored only after the server accepted, so later factories for the same server never
        // start with a refused user.
        keepLogon();
    }

    /**
     * Logs off. The connection is dropped whether or not the server takes the logoff.
     */
    public synchronized void logout() throws MESException {
        // The finally block clears the state even when the server call throws; the exception still
        // reaches the caller.
        try {
            // No logoff call when not logged on, since it would look up a proxy with no user.
            if (loggedIn) {
                getSecurityProxy().logout();
            }
        } finally {
            synchronized (logons) {
                // The two-argument remove drops only this factory's own entry.
                logons.remove(iiopURL + " " + httpURL, logon);
            }
            loggedIn = false;
            userName = null;
            encryptedPassword = null;
            reset();
        }
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * On JBoss the logon of a session can be lost while the server shuts down: logs on again so
     * that the last calls of the client still go through.
     */
    public void reauthenticateOnShutdown(String userName, String password) throws MESException {
        // A full login: a refusal throws the same way, and the stored logon is replaced.
        login(userName, password);
    }

    /**
     * Turns the answer of SecurityHandling.diagnoseLoginFailure into the error of the refused
     * logon; returns quietly when the server found nothing wrong.
     */
    public void handleLoginFailedStatus(int status, String userName) throws MESException {
        String messageId;
        String text;
        // Codes not listed fall to the default and give the same error as
        // LOGIN_STATUS_INVALID_USER_OR_PASSWORD.
        switch (status) {
            case LOGIN_STATUS_NO_FAILURE:
                return;
            case LOGIN_STATUS_USER_DISABLED:
                messageId = IErrorMessageIDs.USER_HAS_BEEN_DISABLED;
                text = "User " + userName + " has been disabled.";
                break;
            case LOGIN_STATUS_USER_EXPIRED:
                messageId = IErrorMessageIDs.USER_IS_EXPIRED;
                text = "User " + userName + " has expired.";
                break;
            case LOGIN_STATUS_PASSWORD_EXPIRED:
                messageId = IErrorMessageIDs.USER_PASSWORD_EXPIRED;
                text = "The password of user " + userName + " has expired.";
                break;
            default:
                messageId = IErrorMessageIDs.INVALID_USER_ACCOUNT_OR_PASSWORD;
                text = "Invalid user account or password.";
                break;
        }
        DError error = new DError();
        error.setMessageId(messageId);
        error.setMessagePackName(IMessagePackNames.PLANT_OPERATIONS_ERROR_MSG);
        // The user name goes in as an argument even for the default message, whose text does not
        // name the user.
        error.setArguments(new String[] {userName});
        error.setFormattedMessage(text);
        throw new MESServerException(error);
    }

    /**
     * Changes the password of the logged-on user; when that is the user named, the connection
     * goes on with the new password.
     */
    public synchronized void changePassword(String userName, String oldPassword, String newPassword,
            DTimestamp time, String comment, DTrxInfo trxInfo) throws MESException {
        // Asked before the change, because the server call takes the provider type.
        String securityProvider = getSecurityHandlingProxy().getSecurityProviderType();
        String encryptedNewPassword = EncryptionUtils.getEncryptedPassword(newPassword, true);
        // The server checks the old password, so it too is sent reversibly encrypted.
        getSystemProxy().changePassword(EncryptionUtils.getEncryptedPassword(oldPassword, true),
                encryptedNewPassword, securityProvider, time, comment, trxInfo);
        // Only a change for the logged-on user moves the connection to the new password. Changing
        // another user's password leaves this logon as it is.
        if (userName != null && userName.equals(this.userName)) {
            encryptedPassword = encryptedNewPassword;
            keepLogon();
            // keepLogon first, so new factories also get the new password. The reset then makes
            // the next lookup authenticate with it.
            reset();
        }
    }

    /**
     * Whether the server answers a user at either URL; used to wait for a server that is
     * starting. Nothing of this factory's own connection changes.
     */
    public boolean isServerRunning(String userName, String password) {
        // The probe uses its own contexts and closes each one, so context, proxies and
        // activeProtocol stay untouched.
        String credentials = password != null ? EncryptionUtils.getEncryptedPassword(password, true) : null;
        for (String url : new String[] {iiopURL, httpURL}) {
            if (url == null || url.length() == 0) {
                continue;
            }
            Context probe = null;
            try {
                probe = createContext(url, userName, credentials);
                ((com.lorvetro.shopflow.common.services.System) probe.lookup(
                        getJndiName(com.lorvetro.shopflow.common.services.System.class))).getAppServerNodeName();
                return true;
            } catch (Exception e) {
                // not answering at this URL
            } finally {
                close(probe);
            }
        }
        return false;
    }

    /** The logged-on user's name, reversibly encrypted. */
    public synchronized String getEncryptedUser() {
        // Encrypted afresh on each call, because the name is kept in clear text.
        return userName != null ? EncryptionUtils.getEncryptedPassword(userName, true) : null;
    }

    /** The logged-on user's password, reversibly encrypted. */
    public synchronized String getEncryptedPassword() {
        // Already encrypted at login; null before login and after logout.
        return encryptedPassword;
    }

    // ------------------------------------------------------------------
    // the server and the client

    /** IIOP or HTTP: the URL the connection was made on; null before the first lookup. */
    public synchronized String getActiveProtocolString() {
        return activeProtocol;
    }

    /**
     * The vendor of the server (IJ2EEVendor), told by the JNDI provider that is configured; null
     * when the provider is none of theirs.
     */
    public String getJ2EEVendor() {
        Object factory = null;
        try {
            // Read once into a local, so a concurrent reset cannot null it between the test and
            // its use. Without a context, a default InitialContext shows the configured factory.
            Context c = context;
            factory = (c != null ? c : new InitialContext()).getEnvironment().get(Context.INITIAL_CONTEXT_FACTORY);
        } catch (NamingException e) {
            return null;
        }
        // Matched on the lowercased factory class name. A name that matches no vendor gives null.
        String name = factory != null ? factory.toString().toLowerCase() : "";
        if (name.contains("jboss") || name.contains("jnp")) {
            return IJ2EEVendor.J2EE_VENDOR_JBOSS;
        }
        if (name.contains("weblogic")) {
            return IJ2EEVendor.J2EE_VENDOR_WEBLOGIC;
        }
        if (name.contains("websphere") || name.contains("com.ibm")) {
            return IJ2EEVendor.J2EE_VENDOR_WEBSPHERE;
        }
        if (name.contains("glassfish") || name.contains("sun.enterprise")) {
            return IJ2EEVendor.J2EE_VENDOR_GLASSFISH;
        }
        return null;
    }

    public boolean isJ2EEServerJBoss() {
        String vendor = getJ2EEVendor();
        // Either JBoss constant counts as JBoss.
        return IJ2EEVendor.J2EE_VENDOR_JBOSS.equals(vendor) || IJ2EEVendor.J2EE_VENDOR_JBOSS_COMMUNITY.equals(vendor);
    }

    /** 1 for a thin client (the default), 2 for a thick one. */
    public void setClientType(short clientType) {
        this.clientType = clientType;
    }

    public short getClientType() {
        return clientType;
    }

    public void setSOAPAuthenticationRequired(boolean required) {
        this.soapAuthenticationRequired = required;
    }

    public boolean isSOAPAuthenticationRequired() {
        return soapAuthenticationRequired;
    }

    // ------------------------------------------------------------------
    // user transactions

    /**
     * The server's user transaction, wrapped to count nested begins. The node name picks a node
     * of a JBoss cluster; the connection is already bound to the node it was made with, so the
     * transaction is looked up there.
     */
    public TransactionSession getUserTransaction(String nodeName) throws NamingException {
        // Goes through the cached context, so the first call may choose the URL just as a service
        // lookup does. Each call returns a new session whose begin count is 0.
        return new TransactionSession((UserTransaction) lookup(USER_TRANSACTION_JNDI_NAME));
    }

    /**
     * A user transaction of the server. With nesting allowed, a begin inside a running
     * transaction only counts, and the matching commit only counts down; the outermost commit
     * commits. Suspend and resume need a server whose user transaction is also its transaction
     * manager.
     */
    public static class TransactionSession {

        private final UserTransaction userTransaction;
        private int beginCount;
        private boolean allowNesting;
        private Transaction suspended;

        protected TransactionSession(UserTransaction userTransaction) {
            this.userTransaction = userTransaction;
        }

        public void begin() throws NotSupportedException, SystemException {
            // With nesting off, a second begin reaches the server's begin, which refuses a running
            // transaction with NotSupportedException.
            if (beginCount > 0 && allowNesting) {
                beginCount++;
                return;
            }
            userTransaction.begin();
            // Counted only after the server began, so a failed begin leaves the count unchanged.
            beginCount++;
        }

        public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
                SystemException {
            // Inner commits only count down. For example, after three begins, the first two
            // commits return and the third one commits.
            if (beginCount > 1) {
                beginCount--;
                return;
            }
            try {
                userTransaction.commit();
            } finally {
                // The count goes to 0 even when commit throws, so a failed commit does not leave
                // later begins counted as nested.
                beginCount = 0;
            }
        }

        public void rollback() throws SystemException {
            try {
                userTransaction.rollback();
            } finally {
                // Rolls back the whole transaction at any nesting depth and clears the count.
                beginCount = 0;
            }
        }

        /** A javax.transaction.Status code. */
        public int getStatus() throws SystemException {
            return userTransaction.getStatus();
        }

        public int getBeginCount() {
            return beginCount;
        }

        public void setAllowNesting(boolean allowNesting) {
            this.allowNesting = allowNesting;
        }

        public void setRollbackOnly() throws SystemException {
            userTransaction.setRollbackOnly();
        }

        public void setTransactionTimeout(int seconds) throws SystemException {
            userTransaction.setTransactionTimeout(seconds);
        }

        public void suspend() throws SystemException {
            // Holds only one suspended transaction; a second suspend replaces the first.
            suspended = transactionManager().suspend();
        }

        public void resume() throws InvalidTransactionException, SystemException {
            transactionManager().resume(suspended);
            suspended = null;
        }

        private TransactionManager transactionManager() throws SystemException {
            // UserTransaction and TransactionManager are separate JTA interfaces. Only a server
            // object that implements both allows suspend and resume.
            if (userTransaction instanceof TransactionManager) {
                return (TransactionManager) userTransaction;
            }
            throw new SystemException("The server's user transaction cannot be suspended or resumed");
        }
    }
}
