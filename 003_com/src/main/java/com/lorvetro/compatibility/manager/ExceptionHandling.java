/*
 * Static helpers turn a throwable into a MESException, or an exception into an error Response. If
 * the throwable is not already a MESException and a server can be found, they first reset the
 * ServerImpl. The server is passed in directly or taken from the Keyed object or Filter, and a
 * null source skips the reset.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.utility.ErrorHandling;

class ExceptionHandling {

    final static MESException toMESException(Throwable x, Server server) {
        if (!(x instanceof MESException) && server != null) {
            // Always Reset on *unhandled* exception.
            ((ServerImpl) server).reset();
        }
        return ErrorHandling.createMESException(x, server);
    }

    final static MESException toMESException(Throwable x, Keyed obj) {
        // A null obj yields no server, so no reset happens, but the null obj is still passed on to
        // the conversion.
        Server s = (obj != null) ? obj.getServer() : null;
        if (!(x instanceof MESException) && s != null) {
            // Always Reset on *unhandled* exception.
            ((ServerImpl) s).reset();
        }
        return ErrorHandling.createMESException(obj, x);
    }

    final static MESException toMESException(Throwable x, Filter obj) {
        Server s = (obj != null) ? obj.getServer() : null;
        if (!(x instanceof MESException) && s != null) {
            // Always Reset on *unhandled* exception.
            ((ServerImpl) s).reset();
        }
        return ErrorHandling.createMESException(obj, x);
    }

    /**
     * Follows the same reset rule, but returns the error wrapped in a Response instead of as an
     * exception.
     */
    final static Response toResponse(Exception x, Server server) {
        if (!(x instanceof MESException) && server != null) {
            // Always Reset on *unhandled* exception.
            ((ServerImpl) server).reset();
        }
        return new Response(new com.lorvetro.compatibility.client.Error(x, server));
    }

    final static Response toResponse(Exception x, Keyed obj) {
        Server s = (obj != null) ? obj.getServer() : null;
        if (!(x instanceof MESException) && s != null) {
            // Always Reset on *unhandled* exception.
            ((ServerImpl) s).reset();
        }
        return new Response(new com.lorvetro.compatibility.client.Error(obj, x));
    }
}
