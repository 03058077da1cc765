/*
 * Reads one message text by pack name and message ID. The pack is fetched from the server's
 * messages manager, and its getValue result for the ID is returned. Any exception is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMessage extends PnutsFunctionEx {

    public getMessage() {
        super("getMessage",
                new int[]{2},
                "getMessage(String name, String id)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }
        try {
            DsMessages o = (DsMessages) getServer(c).getMessagesManager().getObject((String) args[0]);
            // An ID that the pack does not hold gives back whatever getValue returns for it.
            return o.getValue((String) args[1]);
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec
} // getMessage
