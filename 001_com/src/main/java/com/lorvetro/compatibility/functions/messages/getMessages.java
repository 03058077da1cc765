/*
 * Returns the whole message pack stored under a name, straight from the server's messages manager
 * and without a cast. Scripts can read several IDs from it or pass it to createMessageFromID.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMessages extends PnutsFunctionEx {

    public getMessages() {
        super("getMessages",
                new int[]{1},
                "getMessages(String name)");
    }

    protected Object exec(Object[] args, Context c) {

        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }
        try {
            return getServer(c).getMessagesManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec
} // getMessages
