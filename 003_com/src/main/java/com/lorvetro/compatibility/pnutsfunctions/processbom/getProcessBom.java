package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getProcessBom represents a PNUTS function used to 
 * retrieve a single ProcessBillOfMaterials object with the given
 * name and revision.
 * 
 */
public class getProcessBom 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getProcessBom</code> function representation.
     */
    public getProcessBom()
    {
        // The revision is optional; one or two arguments are accepted.
        super("getProcessBom", new int[] {1, 2}, "getProcessBom(String bomName, [String bomRevision])");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - the MBean response.
     */
    protected Object exec(Object argsp[], Context context)
    {
        if(!defined(argsp.length))
        {
            undefined(argsp, context);
            return null;
        }
        
        try 
        {
            // With only a name, null is passed as the revision and the manager decides which
            // revision to return.
            if(argsp.length == 1)
            {
                return getServer(context).getProcessBomManager().getProcessBOM((String)argsp[0], null);
            }
            // Both arguments are cast to String, so a non-string name or revision raises a
            // ClassCastException, rethrown as PnutsException.
            return getServer(context).getProcessBomManager().getProcessBOM((String)argsp[0], (String)argsp[1]);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
