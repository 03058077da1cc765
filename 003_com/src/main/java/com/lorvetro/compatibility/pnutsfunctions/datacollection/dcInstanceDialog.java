package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgDCInstance;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function dcInstanceDialog(RuntimeDCS dataCollectionSet, DCInstance data); lets the user
 * enter the values of the data collection instance in a dialog and returns the Response, or null
 * when the dialog is cancelled.
 */
public class dcInstanceDialog extends PnutsFunctionEx {

    public dcInstanceDialog() {
        super("dcInstanceDialog", new int[] {2}, "dcInstanceDialog(RuntimeDCS dataCollectionSet, DCInstance data)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // Both arguments are checked in order before the try block, so a wrong first argument is
        // reported even when the second is also wrong. Null fails instanceof as well.
        if (!(args[0] instanceof RuntimeDCS)) {
            throw new PnutsException(new IllegalArgumentException("RuntimeDCS not provided"), ctx);
        }
        if (!(args[1] instanceof DCInstance)) {
            throw new PnutsException(new IllegalArgumentException("DCInstance not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            // Whatever showDialog returns goes straight back to the script, with no conversion.
            return new DlgDCInstance(host, getServer(ctx), (RuntimeDCS) args[0], (DCInstance) args[1]).showDialog();
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
