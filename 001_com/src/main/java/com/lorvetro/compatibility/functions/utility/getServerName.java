/*
 * Exposes a no-argument script function that describes the connected server by its IIOP and HTTP
 * URLs.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the server name.
 */
public class getServerName extends PnutsFunctionEx {
    
    /**
     * Default constructor.
     */
    public getServerName() {
        super("getServerName", new int[] { 0 }, "getServerName()");
    }
    
    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                ServerInfo serverInfo = getServer(ctx).getServerInfo();
                // Missing server info is treated as not being logged in. The RuntimeException is
                // caught below and reaches the script as a PnutsException carrying this message.
                if (serverInfo == null) {
                    throw new RuntimeException("Server Information is not available.  Please log in.");
                }
                // The result has the form "IIOP URL=(a), HTTP URL=(b)", where a and b are the two
                // URLs; a null URL appears as "null".
                String serverName = "IIOP URL=(" + serverInfo.getIiopURL() + "), HTTP URL=("
                        + serverInfo.getHttpURL() + ")";
                return serverName;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }
    
}
