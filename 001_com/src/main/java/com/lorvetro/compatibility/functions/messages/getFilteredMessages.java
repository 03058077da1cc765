/*
 * Returns the messages that match a filter. The script argument is first turned into a filter for
 * DsMessages by retrieveFilterFromArgument, then passed to getObjects on the server's messages
 * manager. Any failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMessages extends PnutsFunctionEx {

    public getFilteredMessages() {
        super("getFilteredMessages", new int[]{1}, "getFilteredMessages(Object filter)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        try {
            // DsMessages.class tells the helper which kind of object the filter targets. Its
            // Object result is cast to Filter, so a result of another type fails here and is
            // wrapped below.
            Object filter = retrieveFilterFromArgument(args[0], DsMessages.class, c);
            return getServer(c).getMessagesManager().getObjects((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec
} // getFilteredMessages
