/*
 * Script function taking no arguments that returns the box manager's cached boxes as a new Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedBoxes extends PnutsFunctionEx
{

    public getLoadedBoxes()
    {
        super("getLoadedBoxes", new int[] {
            0
        }, "getLoadedBoxes()");
    }

    protected Object exec(Object args[], Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        try
        {
            List l = getServer(context).getBoxManager().getCachedObjects();
            // Copying into a Vector gives the script its own list; adding or removing entries
            // there leaves the manager's cached list unchanged.
            return new Vector(l);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
