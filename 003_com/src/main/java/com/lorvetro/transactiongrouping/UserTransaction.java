package com.lorvetro.transactiongrouping;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.exceptions.MESException;
import com.lorvetro.shopflow.proxies.ProxyFactory;
import com.lorvetro.shopflow.proxies.ProxyFactoryAbstract;

import javax.transaction.Status;

public class UserTransaction
{
    /**
     * The node name is only looked up on JBoss; elsewhere the proxy factory receives null.
     */
    public UserTransaction(ServerImpl server) throws Throwable
    {
        this.server = server;
        ProxyFactory proxyFactory = server.getProxyFactory();
        String nodeName = null;
        if (proxyFactory.isJ2EEServerJBoss()) 
        {
            nodeName = proxyFactory.getSystemProxy().getAppServerNodeName();
        }
        trxSession = proxyFactory.getUserTransaction(nodeName);
    }    

    public UserTransaction(ServerImpl server, 
                           boolean allowNesting) throws Throwable
    {
        // Nesting is set after the session is obtained by the main constructor.
        this(server);
        trxSession.setAllowNesting(allowNesting);
    }

    ServerImpl server = null;
    ProxyFactoryAbstract.TransactionSession trxSession;

    /**
     * begin
     *
     * This function begins a new user transaction
     *
     * @return Response An empty response object with any exceptions added
     */
    public Response begin()
    {
        Response r = new Response();

        try
        {
            trxSession.begin();
        }
        catch (Throwable ex)
        {
            // Application errors keep their own message id and are written to the event log; any
            // other throwable is reported as error "0022" with its text as argument.
            if (ex instanceof MESException)
            {
                DError derr = ((MESException) ex).getDError();

                com.lorvetro.compatibility.client.Error
                    error =
                        new com.lorvetro.compatibility.client.Error(derr.getMessageId(),
                                                               null,
                                                               server);

                r.addError(error);

                EventLog.writeError(error.getLocalizedErrorMessage());

            }
            else
            {
                EventLog.logException(ex, this, "begin()");

                String[] args = new String[] { ex.toString() };

                com.lorvetro.compatibility.client.Error
                    error =
                        new com.lorvetro.compatibility.client.Error("0022", args,
                                                               server);

                r.addError(error);

            }
        }

        return r;

    }

    /**
     * commit
     *
     * This function attempts to commit the user transaction
     *
     * @return Response An empty response object with any exceptions added
     */
    public Response commit()
    {
        // Failures are never thrown to the caller; they arrive as errors on the returned Response,
        // so callers must check it.
        Response r = new Response();

        try
        {
            trxSession.commit();
        }
        catch (Throwable ex)
        {
            EventLog.logException(ex, this, "commit()");

            String[] args = new String[] { ex.toString() };

            com.lorvetro.compatibility.client.Error
                error =
                    new com.lorvetro.compatibility.client.Error("0022", args,
                                                           server);

            r.addError(error);

        }

        return r;

    }

    /**
     * rollback
     *
     * This function attempts to rollback the user transaction
     *
     * @return Response An empty response object with any exceptions added
     */
    public Response rollback()
    {
        Response r = new Response();

        try
        {
            trxSession.rollback();
        }
        catch (Throwable ex)
        {
            EventLog.logException(ex, this, "rollback()");

            String[] args = new String[] { ex.toString() };

            com.lorvetro.compatibility.client.Error
                error =
                    new com.lorvetro.compatibility.client.Error("0022", args,
                                                           server);

            r.addError(error);

        }

        return r;

    }

    /**
     * suspend
     *
     * This function attempts to suspend the user transaction
     *
     * @return Response An empty response object with any exceptions added
     */
    public Response suspend()
    {
        Response r = new Response();

        try
        {
            trxSession.suspend();
        }
        catch (Throwable ex)
        {
            EventLog.logException(ex, this, "suspend()");

            String[] args = new String[] { ex.toString() };

            com.lorvetro.compatibility.client.Error
                error =
                    new com.lorvetro.compatibility.client.Error("0022", args,
                                                           server);

            r.addError(error);

        }

        return r;

    }

    /**
     * resume
     *
     * This function attempts to resume the user transaction
     *
     * @return Response An empty response object with any exceptions added
     */
    public Response resume()
    {
        Response r = new Response();

        try
        {
            trxSession.resume();
        }
        catch (Throwable ex)
        {
            EventLog.logException(ex, this, "resume()");

            String[] args = new String[] { ex.toString() };

            com.lorvetro.compatibility.client.Error
                error =
                    new com.lorvetro.compatibility.client.Error("0022", args,
                                                           server);

            r.addError(error);

        }

        return r;

    }

    /**
     * getBeginCount
     *
     * This function returns how many times the UserTransaction has been
     * begun.
     *
     * @return integer The current count, where 1 or more says we are in a
     *                 uTransaction
     */
    public int getBeginCount()
    {
        return trxSession.getBeginCount();
    }

    // The following methods mirror the methods of
    // EJB TransactionInterface

    public int getStatus() throws Exception
    {
        try
        {
            // Returns the javax.transaction.Status code from the session.
            int status = trxSession.getStatus();

            return status;
        }
        catch (Throwable ex)
        {
            EventLog.logException(ex, this, "getStatus()");

            // Any failure is reported as no active transaction instead of being thrown.
            return Status.STATUS_NO_TRANSACTION;
        }
    }

    public void setRollbackOnly() throws Exception
    {
        try
        {
            trxSession.setRollbackOnly();
        }
        catch (Throwable ex)
        {
            // Failures are only logged, so the caller cannot tell whether rollback-only was set.
            EventLog.logException(ex, this, "setRollbackOnly()");
        }
    }

    /**
     * Set the transaction timeout value in seconds.
     */
    public void setTransactionTimeout(int seconds) throws Exception
    {
        try
        {
            // Errors are logged and swallowed; the timeout may be left unchanged without notice.
            trxSession.setTransactionTimeout(seconds);
        }
        catch (Throwable ex)
        {
            EventLog.logException(ex, this, 
                                  "setTransactionTimeout(int seconds)");
        }
    }
}
