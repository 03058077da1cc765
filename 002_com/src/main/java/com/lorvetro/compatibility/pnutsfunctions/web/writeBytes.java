package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web variant of writeBytes: the web module is loaded after pnuts.io and hides the i/o functions of
 * pnuts.io from browser sessions, so every call fails as unsupported, whatever its arguments.
 */
public class writeBytes extends PnutsFunctionEx
{
    public writeBytes()
    {
        // No counts are listed since the call is refused for every argument shape.
        super("writeBytes", new int[] {}, "writeBytes(...)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        // Thrown unconditionally; the bytes passed in are never looked at.
        throw new PnutsException(new FunctionNotSupportedException("writeBytes"), ctx);
    }
}
