/*
 * Counts the messages that match a filter. The filter is built from the argument for DsMessages,
 * and getCount on the server's messages manager does the counting. The count is returned boxed as
 * a Long.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMessagesCount extends PnutsFunctionEx {

    public getFilteredMessagesCount() {
        super("getFilteredMessagesCount", new int[]{1}, "getFilteredMessagesCount(Object filter)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        try {
            Object filter = retrieveFilterFromArgument(args[0], DsMessages.class, c);
            // The primitive count is boxed into a Long so the Pnuts caller receives an object
            // value. Failures from building the filter or from counting are wrapped below.
            return new Long(getServer(c).getMessagesManager().getCount((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec
} // getFilteredMessagesCount
