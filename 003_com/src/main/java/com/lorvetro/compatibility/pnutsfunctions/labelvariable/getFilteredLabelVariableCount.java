/*
 * Script function that counts label variables matching one filter argument.
 * retrieveFilterFromArgument first turns the argument into a Filter for the LabelVariable type,
 * and the server's LabelDataDefinitionManager then counts the matches. Any exception on that path
 * is rewrapped as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves a count given a Filter.
 * @param object The filter
 * @return A long of the count based on the filter
 */
public class getFilteredLabelVariableCount extends PnutsFunctionEx {

  public getFilteredLabelVariableCount() {
    super("getFilteredLabelVariableCount", new int[]{1},
        "getFilteredLabelVariableCount(Object filter)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }

    try {
      Object filter = retrieveFilterFromArgument(objects[0],LabelVariable.class,context);

      // The count is boxed as a Long so the script receives an object.
      return new Long(
          getServer(context).getLabelDataDefinitionManager().getCount((Filter) filter));
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
