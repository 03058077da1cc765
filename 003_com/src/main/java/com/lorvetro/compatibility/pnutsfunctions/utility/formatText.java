/*
 * Returns a script's string argument unchanged and turns null into an empty string. A non-String
 * argument fails the cast and is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class formatText extends PnutsFunctionEx {

    public formatText() {
        super("formatText", new int[] {1}, "formatText(String text)");
    }

    protected Object exec(Object args[], Context context) {
        // A rejected argument count returns null, not an empty string.
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            String text = (String) args[0];
            if (text !=null)
            {
              return text;
            }
            else
            {
              return  "";
            }
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
