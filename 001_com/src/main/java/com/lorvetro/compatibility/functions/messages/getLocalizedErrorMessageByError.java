/*
 * Formats an Error object into localized text. The error's own message pack supplies the pattern
 * for its message ID, and MessageFormat fills the placeholders with the error's arguments. The
 * static getLocalizedError is also called by getFirstLocalizedErrorMessage for the first error of
 * a Response.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocalizedErrorMessageByError extends PnutsFunctionEx {

    public getLocalizedErrorMessageByError() {
        super("getLocalizedErrorMessageByError", new int[]{1}, "getLocalizedErrorMessageByError(Error error)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        try {
            // The fully qualified name is needed because the simple name Error would refer to
            // java.lang.Error, which every file imports implicitly.
            return getLocalizedError((com.lorvetro.compatibility.client.Error) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec


    /**
     * For example, the pattern "Lot {0} not found" with the arguments {"L12"} gives "Lot L12 not
     * found". It is declared to throw Exception, so callers handle the wrapping.
     */
    public static String getLocalizedError(com.lorvetro.compatibility.client.Error error) throws Exception {
        DsMessages dsm = error.getMessagePack();
        String msg = dsm.getValue(error.getMessageId());
        String message = MessageFormat.format(msg, error.getArguments());
        return message;
    }
} // getLocalizedErrorMessageByError
