/*
 * Script function looking up one label variable by its numeric key through the server's
 * LabelDataDefinitionManager.
 */
package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves the LabelVariable based on primary key
 * @param long The desired LabelVariable's key
 * @return LabelVariable
 */
public class getLabelVariable extends PnutsFunctionEx {

  public getLabelVariable() {
    super("getLabelVariables", new int[]{1}, "getLabelVariables(long key)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {

    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      // Any Number is accepted and converted by longValue, so an integer 42 from the script
      // becomes key 42L; a non-numeric argument fails the cast inside the try and is rewrapped as
      // a PnutsException.
      return getServer(context).getLabelDataDefinitionManager().getLabelVariable(((Number) objects[0]).longValue());
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
