/*
 * Provides a script function that creates a process bill of materials and links it to the part it
 * produces. With one argument, the name and revision come from the part. With three arguments, the
 * name and revision are given explicitly. Manager failures and wrong argument types surface as
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * createProcessBillOfMaterials represents a PNUTS function used to
 * create a new ProcessBillOfMaterials for a Part.
 * 
 */
public class createProcessBillOfMaterials 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>createProcessBillOfMaterials</code> function representation.
     */
    public createProcessBillOfMaterials()
    {
        super("createProcessBillOfMaterials", new int[] {1, 3}, "createProcessBillOfMaterials(Part object, ...)");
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
        
        if(argsp.length == 1)
        {
            try 
            {
                // A first argument that is not a Part throws ClassCastException, which the catch
                // below wraps in PnutsException.
                Part part = (Part)argsp[0];
                // The default name is the part number followed by " BoM", so part number A100
                // gives "A100 BoM"; the revision is the part's own revision.
                ProcessBillOfMaterials bom = getServer(context).getProcessBomManager().createProcessBOM(part.getPartNumber() + " BoM" , part.getPartRevision());
                // The produced part is linked only after creation, on the returned object, so the
                // same object that is returned carries the link.
                bom.setPartProduced(part);
                return bom;
            }
            catch(Exception ex)
            {
                throw new PnutsException(ex, context);
            }
        }
        if(argsp.length == 3)
        {
            try 
            {
                Part part = (Part)argsp[0];
                // Name and revision must be Strings; any other type fails the cast and is rethrown
                // as PnutsException.
                String bomName = (String)argsp[1];
                String bomRev = (String)argsp[2];
                ProcessBillOfMaterials bom = getServer(context).getProcessBomManager().createProcessBOM(bomName , bomRev);
                bom.setPartProduced(part);
                return bom;
            }
            catch(Exception ex)
            {
                throw new PnutsException(ex, context);
            }
        }

        // Invalid arguments
        undefined(argsp, context);
        // Reached for any argument count other than one or three; the arguments are reported as
        // undefined and no object is created.
        return null;
    }
}
