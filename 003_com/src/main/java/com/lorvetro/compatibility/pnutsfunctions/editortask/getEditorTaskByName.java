package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Registered under the script name getFormTaskByName and looks the name up through the form task
 * manager, not the editor task manager.
 */
public class getEditorTaskByName extends DorvilinFunctionEx {
    public getEditorTaskByName() {
        super("getFormTaskByName", new int[] {1}, "getFormTaskByName(String formTaskName)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument fails this cast, and the failure reaches the script as a
            // PnutsException.
            String formTaskName = (String) args[0];
            return getServer(ctx).getFormTaskManager().getObject(formTaskName);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
