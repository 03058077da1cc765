/*
 * Looks up the text for an error code in the message pack named "PlantOperationsErrorMessage",
 * which comes from the server's messages manager. The text is returned without formatting, so any
 * placeholders are left as written.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocalizedErrorMessageByCode extends PnutsFunctionEx {

    public getLocalizedErrorMessageByCode() {
        super("getLocalizedErrorMessageByCode", new int[]{1}, "getLocalizedErrorMessageByCode(int errorCode)");
    }

    protected Object exec(Object[] args, Context c) {
        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        try {
            // The argument is cast to String and used directly as the key into the pack.
            String code = (String) args[0];
            DsMessages dsm = (DsMessages) getServer(c).getMessagesManager().getObject("PlantOperationsErrorMessage");
            // A missing pack gives null. A code missing from the pack gives whatever getValue
            // returns for it.
            if (dsm == null) {
                return null;
            }
            String tmsg = dsm.getValue(code);
            return tmsg;
        } catch (Exception e) {
            throw new PnutsException(e, c);
        }
    } // exec
} // getLocalizedErrorMessageByCode
