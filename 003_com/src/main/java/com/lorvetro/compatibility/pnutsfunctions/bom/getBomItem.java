/*
 * Pnuts script function that scans a Vector of BomItem objects for the one whose part key equals
 * the given key string. It returns that item, or null when none matches or the vector is empty.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Find BomItem object in Vector by partKey.
 */
public class getBomItem extends PnutsFunctionEx 
{
    public getBomItem()
    {
        super("getBomItem", new int[] { 2 }, "getBomItem(Vector bomItems, String partKey)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            Vector bomItems = (Vector) args[0];
            String partKey = (String) args[1];
            
            // The key arrives as a String and is parsed to a long, so a non-numeric value throws
            // and surfaces as a PnutsException.
            long pKey = Long.parseLong(partKey);
            BomItem bomItem = null;
            for(int i = 0; i < bomItems.size(); i++) {
                BomItem bi = (BomItem) bomItems.elementAt(i);
                if (bi.getPartKey() == pKey) {
                    bomItem = bi;
                    // The scan stops at the first match, so if keys are duplicated the earliest
                    // element wins.
                    break;
                }
            }
            
            return bomItem;
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
