/*
 * Script function returning the label variables that match one filter argument: the argument is
 * converted to a Filter for the LabelVariable type, then passed to getObjects on the
 * LabelDataDefinitionManager.
 */
package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves a list of LabelVariables based on a filter.
 * @param object filter
 * @return List of LabelVariables
 */
public class getFilteredLabelVariables extends PnutsFunctionEx {

  public getFilteredLabelVariables() {
    super("getFilteredLabelVariables", new int[]{1}, "getFilteredLabelVariables(Object filter)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      // Any exception from this conversion, like one from the query, reaches the script as a
      // PnutsException.
      Object filter = retrieveFilterFromArgument(objects[0],LabelVariable.class,context);

      return getServer(context).getLabelDataDefinitionManager().getObjects((Filter) filter);
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
