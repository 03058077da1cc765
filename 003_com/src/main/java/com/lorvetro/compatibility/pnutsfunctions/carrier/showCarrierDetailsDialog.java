package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgCarrierDetails;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function showCarrierDetailsDialog(Carrier carrier); shows the details of the carrier in a
 * dialog.
 */
public class showCarrierDetailsDialog extends PnutsFunctionEx {

    public showCarrierDetailsDialog() {
        super("showCarrierDetailsDialog", new int[] {1}, "showCarrierDetailsDialog(Carrier carrier)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        // This check runs before the try block, so a wrong argument, including null, gives a clear
        // IllegalArgumentException rather than a failed cast.
        if (!(args[0] instanceof Carrier)) {
            throw new PnutsException(new IllegalArgumentException("Carrier not provided"), ctx);
        }

        try {
            // The dialog is modal and owned by the host of the current form; any other environment
            // fails in the cast and is reported as a PnutsException.
            Component host = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
            new DlgCarrierDetails(host, getServer(ctx), (Carrier) args[0]).showDialog();
            // The script always gets null here, whatever the user does in the dialog.
            return null;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
