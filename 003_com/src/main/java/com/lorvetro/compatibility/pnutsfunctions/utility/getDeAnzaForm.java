/*
 * Looks up a form by name through the server's form manager and returns it to the script as a
 * DeAnzaForm. An object of another type fails the cast, and that or any lookup failure is rethrown
 * as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDeAnzaForm extends PnutsFunctionEx {

    public getDeAnzaForm() {
        super("getDeAnzaForm", new int[] {1}, "getDeAnzaForm(String name)");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            return (DeAnzaForm)getServer(context).getFormManager().getObject((String)args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
