package com.lorvetro.compatibility.pnutsfunctions.checklist;

import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgChecklist;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function editChecklistDialog(Object data, Checklist checklist); lets the user fill in the
 * checklist for the given object in a dialog and returns the Response of the save, or null when
 * the dialog is cancelled.
 */
public class editChecklistDialog extends PnutsFunctionEx {

    public editChecklistDialog() {
        super("editChecklistDialog", new int[] {2}, "editChecklistDialog(Object data, Checklist checklist)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // The type is checked before any dialog is built, so a wrong second argument fails without
        // opening a window. args[0] is passed on unchecked.
        if (!(args[1] instanceof Checklist)) {
            throw new PnutsException(new IllegalArgumentException("Checklist not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // The final true opens the dialog for editing. The result of showDialog is returned to
            // the script.
            return new DlgChecklist(host, getServer(ctx), args[0], (Checklist) args[1], true).showDialog();
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
