/*
 * Script function that resolves its one argument to an editor task Filter and returns the matching
 * objects from the editor task manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEditorTasks extends PnutsFunctionEx {
    public getFilteredEditorTasks() {
        super("getFilteredEditorTasks", new int[] {1}, "getFilteredEditorTasks(Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        // When the argument count is rejected, the call goes to undefined and null is returned
        // without any server query.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            Filter filter = retrieveFilterFromArgument(args[0], EditorTask.class, ctx);
            return getServer(ctx).getEditorTaskManager().getObjects(filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
