/*
 * Looks up one editor task by name for scripts and returns the manager's getObject result as is,
 * so whatever it gives for an unknown name reaches the script unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Registered under the script name getEditorTaskByName and looks the name up through the editor
 * task manager.
 */
public class getEditorTaskByName extends PnutsFunctionEx {
    public getEditorTaskByName() {
        super("getEditorTaskByName", new int[] {1}, "getEditorTaskByName(String editorTaskName)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument fails this cast, and the ClassCastException is caught below
            // and rethrown as a PnutsException.
            String editorTaskName = (String) args[0];
            return getServer(ctx).getEditorTaskManager().getObject(editorTaskName);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
