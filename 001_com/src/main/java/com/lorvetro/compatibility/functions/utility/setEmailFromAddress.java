/*
 * Stores the sender address that sendEmail reads as an environment property, then announces the
 * change as a current-object event under the same key. Only String arguments are accepted;
 * anything else, null included, raises a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setEmailFromAddress extends PnutsFunctionEx {

    /**
     * sendEmail reads the address back from the environment under this same key.
     */
    public static final String EMAIL_FROM_ADDRESS = "_EMAIL_FROM_ADDRESS_";

    public setEmailFromAddress() {
        super("setEmailFromAddress", new int[]{1}, "setEmailFromAddress(String fromAddress)");
    }

    protected Object exec(Object[] args, Context context) {

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        if (args[0] instanceof String) {
            Environment env = getEnvironment(context);
            
            env.setProperty(EMAIL_FROM_ADDRESS, args[0]);

            env.fireCurrentObjectEvent(EMAIL_FROM_ADDRESS, args[0]);

            return null;
        } else {
            throw new PnutsException(new IllegalArgumentException("From email address a String object"), context);
        }
    }
}
