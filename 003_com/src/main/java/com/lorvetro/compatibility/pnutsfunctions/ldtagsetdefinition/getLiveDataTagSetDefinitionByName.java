/*
 * Script function fetching one tag set definition by name through the String overload of getObject
 * on the server's LDTagSetDefinitionManager.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves the LiveDataTagSetDefinition based on name
 * @param String The desired LiveDataTagSetDefinition's name
 * @return A retrieved LiveDataTagSetDefinition
 */
public class getLiveDataTagSetDefinitionByName extends PnutsFunctionEx {
    public getLiveDataTagSetDefinitionByName() {
            super("getLiveDataTagSetDefinitionByName", new int[] { 1 }, "getLiveDataTagSetDefinitionByName(String name)");
    }

  @Override
  protected Object exec(Object[] objects, Context context) {
      if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        }
        try {
            // The argument must be a String; anything else fails the cast inside the try and is
            // rethrown as a PnutsException, as is any error from the manager.
            return getServer(context).getLDTagSetDefinitionManager().getObject((String)objects[0]);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
  }

}
