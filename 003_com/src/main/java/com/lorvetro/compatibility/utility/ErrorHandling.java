package com.lorvetro.compatibility.utility;

import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.manager.ObjectManager;

/**
 * Builds the MESException and Response objects that the client API hands to its callers.
 * <p>
 * The owner is the object that reports the error. A Keyed owner is named in the error (its
 * key, name and type); for the other owners (filters, managers, client objects) only their
 * server is used to resolve the message. An exception that already is an MESException is
 * passed on unchanged, so it is not wrapped twice.
 */
public final class ErrorHandling {

    private ErrorHandling() {
    }

    /**
     * Wraps an exception, without an owner.
     */
    public static MESException createMESException(Throwable x) {
        // The cast selects the (Throwable, Server) overload. A bare null would also fit (Object,
        // Throwable), and the call would not compile.
        return createMESException(x, (Server) null);
    }

    /**
     * Wraps an exception, resolving its message with the given server.
     */
    public static MESException createMESException(Throwable x, Server server) {
        // An MESException is returned as it is, so passing it up through several layers never
        // nests responses.
        if (x instanceof MESException) {
            return (MESException) x;
        }
        return new MESException(new Response(new Error(x, server)));
    }

    /**
     * Wraps an exception raised while the owner was doing its work.
     */
    public static MESException createMESException(Object owner, Throwable x) {
        // Same rule as above: an MESException is never wrapped again.
        if (x instanceof MESException) {
            return (MESException) x;
        }
        return new MESException(createResponse(owner, x));
    }

    /**
     * Creates the exception for the error message messageId of the standard message pack,
     * with the arguments args (null for none).
     */
    public static MESException createMESException(String messageId, String[] args, Server server) {
        return new MESException(new Response(new Error(messageId, args, server)));
    }

    /**
     * Creates the exception for the error message messageId about the owner.
     */
    public static MESException createMESException(Object owner, String messageId, String[] args) {
        // A Keyed owner is named in the error. Any other owner contributes only its server, which
        // may be null.
        Error error = (owner instanceof Keyed)
            ? new Error((Keyed) owner, messageId, args)
            : new Error(messageId, args, getServer(owner));
        return new MESException(new Response(error));
    }

    /**
     * The response of a failed call of the owner; an MESException gives its own response.
     */
    public static Response createResponse(Object owner, Throwable x) {
        // The response the exception already carries is reused, not rebuilt.
        if (x instanceof MESException) {
            return ((MESException) x).getResponse();
        }
        Error error = (owner instanceof Keyed)
            ? new Error((Keyed) owner, x)
            : new Error(x, getServer(owner));
        return new Response(error);
    }

    /**
     * Like createResponse(owner, x), but with the server given directly and no owner to name.
     */
    public static Response createResponse(Throwable x, Server server) {
        if (x instanceof MESException) {
            return ((MESException) x).getResponse();
        }
        return new Response(new Error(x, server));
    }

    /**
     * True for a negative value; setters use it to ignore values that make no sense.
     */
    public static boolean isNegative(long value) {
        // Zero is not negative, so setters keep it.
        return value < 0;
    }

    /**
     * The server of the owner, or null when the owner has none; an error without a server
     * resolves its message with the default server.
     */
    private static Server getServer(Object owner) {
        // The first matching type wins. Any other owner, including null, gives null.
        if (owner instanceof AbstractClient) {
            return ((AbstractClient) owner).getServer();
        } else if (owner instanceof Filter) {
            return ((Filter) owner).getServer();
        } else if (owner instanceof ObjectManager) {
            return ((ObjectManager) owner).getServer();
        } else if (owner instanceof Server) {
            return (Server) owner;
        }
        return null;
    }
}
