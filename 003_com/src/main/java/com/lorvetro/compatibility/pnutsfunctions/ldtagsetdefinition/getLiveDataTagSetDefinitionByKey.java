/*
 * Script function fetching one tag set definition by numeric key from the server's
 * LDTagSetDefinitionManager, with failures rewrapped as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves the LiveDataTagSetDefinition based on primary key
 * @param long The desired LiveDataTagSetDefinition's key
 * @return A retrieved LiveDataTagSetDefinition
 */
public class getLiveDataTagSetDefinitionByKey extends PnutsFunctionEx {
    public getLiveDataTagSetDefinitionByKey() {
            super("getLiveDataTagSetDefinitionByKey", new int[] { 1 }, "getLiveDataTagSetDefinitionByKey(long key)");
    }

  @Override
  protected Object exec(Object[] objects, Context context) {
      if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        }
        try {
            // The key may be any Number; longValue converts it, so a script value 7 looks up key
            // 7L, and a non-numeric argument throws ClassCastException inside the try.
            return getServer(context).getLDTagSetDefinitionManager().getObject(((Number)objects[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
  }

}
