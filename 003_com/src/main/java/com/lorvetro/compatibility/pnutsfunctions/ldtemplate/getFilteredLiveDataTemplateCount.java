package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves a count given a Filter.
 * @param object The filter
 * @return A long of the count based on the filter
 */
public class getFilteredLiveDataTemplateCount extends PnutsFunctionEx {

  public getFilteredLiveDataTemplateCount() {
    super("getFilteredLiveDataTemplateCount", new int[]{1},
        "getFilteredLiveDataTemplateCount(Object filter)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    // Exactly one argument, the filter, is accepted; other counts go to undefined() and return
    // null.
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      // The argument is resolved into a filter for LDTemplate; a failure is rethrown below as a
      // PnutsException.
      Filter filter = retrieveFilterFromArgument(objects[0], LDTemplate.class,
          context);

      // The count is boxed as a Long because the function returns an Object.
      return new Long(getServer(context).getLDTemplateManager().getCount(filter));
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }

}
