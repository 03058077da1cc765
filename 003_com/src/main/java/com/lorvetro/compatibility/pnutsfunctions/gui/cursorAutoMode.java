/*
 * Passes one script flag to the form environment's cursor auto mode switch. Any failure, including
 * a non-form environment, reaches the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Simple boolean switch to run code in a block (swing thread) with the wait cursor.
 */
public class cursorAutoMode extends PnutsFunctionEx {
    public cursorAutoMode() {
        super("cursorAutoMode", new int[] {1}, "cursorAutoMode(boolean flag)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        // This cast runs outside the try, so a non-Boolean argument raises a plain
        // ClassCastException instead of a PnutsException.
        Boolean flag = (Boolean)args[0];

        try {
        	((FormEnvironment)getEnvironment(context)).setCursorAutoMode(flag);
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }

        return null;
    }
}
