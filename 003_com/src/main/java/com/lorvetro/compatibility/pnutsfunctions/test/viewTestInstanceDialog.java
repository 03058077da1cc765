package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgTestInstance;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function viewTestInstanceDialog(TestInstance testInstance); shows the test instance in a
 * read-only dialog.
 */
public class viewTestInstanceDialog extends PnutsFunctionEx {

    public viewTestInstanceDialog() {
        // Exactly one argument, the test instance to show.
        super("viewTestInstanceDialog", new int[] {1}, "viewTestInstanceDialog(TestInstance testInstance)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // Checked before the try, so the error is wrapped only once; a null argument also fails
        // instanceof.
        if (!(args[0] instanceof TestInstance)) {
            throw new PnutsException(new IllegalArgumentException("TestInstance not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // Passes null for the data object and false for read-only mode; the result of
            // showDialog is ignored, so the script always gets null.
            new DlgTestInstance(host, getServer(ctx), null, (TestInstance) args[0], false).showDialog();
            return null;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
