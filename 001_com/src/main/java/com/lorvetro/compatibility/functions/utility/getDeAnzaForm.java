/*
 * Exposes a script function that looks up a form by name through the server's form manager and
 * returns it as a DeAnzaForm. A non-String name, or a returned object of another type, fails a
 * cast and is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDeAnzaForm extends PnutsFunctionEx
{
    public getDeAnzaForm()
    {
        super("getDeAnzaForm", new int[] { 1 },
            "getDeAnzaForm(String name)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        DeAnzaForm deanzaForm;

        try
        {
            deanzaForm = (DeAnzaForm) getServer(context).getFormManager()
                .getObject((String) args[0]);
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return deanzaForm;
    }
}
