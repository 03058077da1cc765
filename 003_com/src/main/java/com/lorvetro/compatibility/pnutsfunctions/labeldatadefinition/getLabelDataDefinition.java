/*
 * Exposes a one-argument script lookup of a label data definition. A String argument is looked up
 * by name and any other argument by numeric key. The found object is cast to LabelDataDefinition
 * and returned.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelDataDefinition extends PnutsFunctionEx
{

  public getLabelDataDefinition()
  {
    super("getLabelDataDefinition", new int[] {1}, "getLabelDataDefinition(String name) || getLabelDataDefinition(long key)");
  }

  protected Object exec(Object[] args, Context context)
  {
    LabelDataDefinition ldd = null;
    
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
            String name = (String)args[0];
            ldd = (LabelDataDefinition)getServer(context).getLabelDataDefinitionManager().getObject(name);
          }
          else
          {
            // Any non-String argument is read as a Number through longValue, so 42.9 becomes key
            // 42. Other types fail the cast and surface as a PnutsException.
            ldd = (LabelDataDefinition)getServer(context).getLabelDataDefinitionManager().getObject(((Number)args[0]).longValue());
          }
        }
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
      
    }
    
    return ldd;
  }
  
}
