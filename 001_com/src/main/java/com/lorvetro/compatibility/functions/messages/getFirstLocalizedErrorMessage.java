/*
 * Turns a Response into readable text. A response that is not an error gives an empty string.
 * Otherwise the first of its errors is formatted by
 * getLocalizedErrorMessageByError.getLocalizedError.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFirstLocalizedErrorMessage extends PnutsFunctionEx {

    public getFirstLocalizedErrorMessage() {
        super("getFirstLocalizedErrorMessage", new int[]{1}, "getFirstLocalizedErrorMessage(Response response)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        try {
            Response r = (Response) args[0];
            // The "no error" case returns an empty string, not null, so callers can test the
            // result or concatenate it without a null check.
            if (!r.isError()) {
                return "";
            }
            // Only index 0 is read. An empty error array would throw
            // ArrayIndexOutOfBoundsException, which is wrapped in a PnutsException.
            return getLocalizedErrorMessageByError.getLocalizedError(r.getErrors()[0]);
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec
} // getFirstLocalizedErrorMessage
