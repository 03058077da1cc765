package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web variant of CreateObject: browser sessions cannot create COM objects, so every call fails as
 * unsupported, whatever its arguments.
 */
public class CreateObject extends PnutsFunctionEx
{
    public CreateObject()
    {
        // The empty count list pairs with an exec that never calls defined(), so no argument count
        // gets a usage report.
        super("CreateObject", new int[] {}, "CreateObject(...)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        throw new PnutsException(new FunctionNotSupportedException("CreateObject"), ctx);
    }
}
