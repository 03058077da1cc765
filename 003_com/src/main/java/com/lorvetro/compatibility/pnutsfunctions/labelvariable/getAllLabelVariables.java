/*
 * Script function with no arguments that returns the result of getAllVariablesInDB on the server's
 * LabelDataDefinitionManager, wrapping any failure in a PnutsException tied to the calling
 * context.
 */
package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves all LabelVariables from the Database.
 */
public class getAllLabelVariables extends PnutsFunctionEx {

  public getAllLabelVariables() {
    super("getAllLabelVariables", new int[]{0}, "getAllLabelVariables()");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    // When defined rejects the argument count, undefined handles the call and the function yields
    // null.
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      return getServer(context).getLabelDataDefinitionManager().getAllVariablesInDB();
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
