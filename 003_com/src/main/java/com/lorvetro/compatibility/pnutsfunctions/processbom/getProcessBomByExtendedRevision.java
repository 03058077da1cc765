package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getProcessBomByExtendedRevision represents a PNUTS function used to 
 * retrieve a single ProcessBillOfMaterials object with the given
 * name and virtual part extended revision.
 * 
 */
public class getProcessBomByExtendedRevision 
    extends PnutsFunctionEx
{

  /**
   * Create a new <code>getProcessBomByExtendedRevision</code> function representation.
   */
  public getProcessBomByExtendedRevision()
  {
    // One argument is declared as allowed, but exec always reads the second element.
    super("getProcessBomByExtendedRevision",
        new int[] {1, 2},
        "getProcessBomByExtendedRevision(String name, String extendedRevision)");
  }

  /**
   * Execute the PNUTS function. 
   * @param Object argsp[] - function arguments
   * @param Context context - PNUTS context
   * @return Object the process bom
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
      // Both arguments are cast to String and passed on as name and extended revision.
      return getServer(context).getProcessBomManager().getProcessBomWithVPVersion((String)argsp[0], (String) argsp[1]);
    }
    catch(Exception ex)
    {
      throw new PnutsException(ex, context);
    }           
  }
}
