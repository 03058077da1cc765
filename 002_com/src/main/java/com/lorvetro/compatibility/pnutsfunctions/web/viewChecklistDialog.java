package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web variant of viewChecklistDialog: the browser session has no such dialog, device or local file
 * access, so a call of the right shape always fails as unsupported; a wrong count reports usage.
 */
public class viewChecklistDialog extends PnutsFunctionEx
{
    public viewChecklistDialog()
    {
        // Two arguments required; the data and checklist are never read, only counted.
        super("viewChecklistDialog", new int[] {2}, "viewChecklistDialog(Object data, Checklist checklist)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        // A count other than two reports usage; any two values, even nulls, fall through to the
        // throw.
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }
        throw new PnutsException(new FunctionNotSupportedException("viewChecklistDialog"), ctx);
    }
}
