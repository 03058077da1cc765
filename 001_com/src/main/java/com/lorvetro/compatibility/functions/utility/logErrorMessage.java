/*
 * Exposes a one-argument script function that writes a message to the event log as an error,
 * tagged with the current user's name when a user is present.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import pnuts.lang.Context;

/**
 * Create an error log entry for the specified message.
 */
public class logErrorMessage extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public logErrorMessage() {
        super("logErrorMessage", new int[] { 1 }, "logErrorMessage(String message)");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {

            // There is no try block, so a lookup failure or a non-String argument propagates as
            // thrown instead of being wrapped in a PnutsException.
            User user = getServer(ctx).getUserManager().getCurrentUser();
            // Without a current user, the single-argument writeError is used and no name is
            // attached.
            if (user == null) {
                EventLog.writeError((String) args[0]);
            } else {
                EventLog.writeError((String) args[0], user.getName());
            }
        }
        return null;
    }
}
