package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for DsForm's deleteProperty function, removes the specified property from the form's tag.
 *
 * <code>deleteFormProperty([Form form], String name)</code>
 *
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 * @see com.lorvetro.compatibility.ui.Form
 */
public class deleteFormProperty extends PnutsFunctionEx {
    /**
     * Class constructor.
     */
    public deleteFormProperty() {
        // With one argument the form is the active one; with two, the form comes first, unlike
        // getButton, where it comes last.
        super("deleteFormProperty", new int[] {1, 2}, "deleteFormProperty([Form form], String name)");
    }

    /**
     * Deletes a property value from the form's tag.
     *
     * @param args
     *         String name -or-
     *         Form form, String name.
     * @param context
     *         Pnuts Context
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            if (args.length == 1) {
                // The active form is used only here, so the FormEnvironment cast applies only to
                // the one-argument call.
                Form f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);
                f.deleteProperty((String)args[0]);
            }
            else if (args.length == 2) {
                // A null form argument throws a NullPointerException, which is rethrown as a
                // PnutsException.
                Form f = (Form)args[0];
                f.deleteProperty((String)args[1]);
            }
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }

        return null;
    }
}
