/*
 * Exposes a script lookup of one label design. A single String argument is looked up by name with
 * a null revision, a single number by key, and two arguments by name and revision. The result
 * stays null when no branch applies.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelDesign extends PnutsFunctionEx
{

  public getLabelDesign()
  {
    super("getLabelDesign", new int[] {1,2}, "getLabelDesign(String labelDesignName, String labelDesignRevision) || getLabelDesign(long key)");
    
  }

  protected Object exec(Object[] args, Context context)
  {
    LabelDesign labelDesign = null;
    
    if (!defined(args.length))
    {
      undefined(args,context);
    }
    else
    {
      try
      {
        if (args.length == 1)
        {
          if (args[0] instanceof String)
          {
            String labelDesignName = (String)args[0];
            // With one String argument the revision is passed as null, and the manager decides
            // what a null revision selects.
            labelDesign = getServer(context).getLabelDesignManager().getLabelDesign(labelDesignName,null);
          }
          else
          {
            // A single non-String argument is read as a Number, so 7.8 becomes key 7. Other types
            // fail the cast and become a PnutsException.
            labelDesign = (LabelDesign)getServer(context).getLabelDesignManager().getObject(((Number)args[0]).longValue());
          }
        }
        else
        {
          // With two arguments the first must be a String. Otherwise neither lookup runs and null
          // is returned without an error.
          if (args[0] instanceof String)
          {
            String labelDesignName = (String)args[0];
            String labelDesignRevision = (String)args[1];
            labelDesign = getServer(context).getLabelDesignManager().getLabelDesign(labelDesignName,labelDesignRevision);
          }
        }
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return labelDesign;
  }
  
}
