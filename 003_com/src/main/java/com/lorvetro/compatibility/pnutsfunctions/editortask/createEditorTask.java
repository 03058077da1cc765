/*
 * Script function that passes its single name argument to the editor task manager's
 * createEditorTask and returns the result to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEditorTask extends PnutsFunctionEx {
    public createEditorTask() {
        super("createEditorTask", new int[] {1}, "createEditorTask(String name)");
    }
    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            String name = (String) args[0];
            return getServer(ctx).getEditorTaskManager().createEditorTask(name);
        } catch (Exception e) {
            // Failures are printed to standard error first and then rethrown to the script as a
            // PnutsException.
            e.printStackTrace();
            throw new PnutsException(e, ctx);
        }
    }
}
