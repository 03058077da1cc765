/*
 * Script function returning the live data templates that match one filter argument:
 * retrieveFilterFromArgument turns the argument into a Filter for LDTemplate, and the server's
 * LDTemplateManager supplies the matching objects.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves a list of LDTemplates based on a filter.
 * @param object filter
 * @return List of LDTemplates
 */
public class getFilteredLiveDataTemplates extends PnutsFunctionEx {

  public getFilteredLiveDataTemplates() {
    super("getFilteredLiveDataTemplates", new int[]{1}, "getFilteredLiveDataTemplates(Object filter)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    // A rejected argument count is handed to undefined and answered with null before any server
    // call.
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      Object filter = retrieveFilterFromArgument(objects[0],LDTemplate.class,context);

      return getServer(context).getLDTemplateManager().getObjects((Filter) filter);
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }

}
