/*
 * Exposes a one-argument script function that writes an informational entry to the event log,
 * adding the current user's name when one is available.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import pnuts.lang.Context;

/**
 * Create information log entry for the entered message.
 */
public class logInfoMessage extends PnutsFunctionEx {
    /**
     * Default constructor.
     */
    public logInfoMessage() {
        super("logInfoMessage", new int[] { 1 }, "logInfoMessage(String message)");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            // There is no try block here, so any exception, including a failed cast of the
            // message, propagates unwrapped. With no current user, the single-argument Write is
            // used.
            User user = getServer(ctx).getUserManager().getCurrentUser();
            if (user == null) {
                EventLog.Write((String) args[0]);
            } else {
                EventLog.Write((String) args[0], user.getName());
            }
        }
        return null;
    }
}
