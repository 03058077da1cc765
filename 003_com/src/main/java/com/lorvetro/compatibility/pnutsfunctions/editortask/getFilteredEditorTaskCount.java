/*
 * Script function that counts editor tasks matching a filter argument and returns the count boxed
 * as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEditorTaskCount extends PnutsFunctionEx {
    public getFilteredEditorTaskCount() {
        super("getFilteredEditorTaskCount", new int[] {1}, "getFilteredEditorTaskCount(Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // retrieveFilterFromArgument turns the raw script argument into a Filter and is given
            // EditorTask.class as the object type.
            Filter filter = retrieveFilterFromArgument(args[0], EditorTask.class, ctx);
            // The primitive count is boxed so the script receives an object value.
            return new Long(getServer(ctx).getEditorTaskManager().getCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
