/*
 * Script function counting tag set definitions that match one filter argument.
 * retrieveFilterFromArgument converts the argument into a Filter for the LDTagSetDefinition type.
 * The server's LDTagSetDefinitionManager counts the matches, and the result comes back boxed as a
 * Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves a count given a Filter.
 * @param object The filter
 * @return A long of the count based on the filter
 */
public class getFilteredLiveDataTagSetDefinitionCount  extends PnutsFunctionEx {
  public getFilteredLiveDataTagSetDefinitionCount() {
            super("getFilteredLiveDataTagSetDefinitionCount", new int[] { 1 }, "getFilteredLiveDataTagSetDefinitionCount(Object filter)");
    }

  @Override
  protected Object exec(Object[] objects, Context context) {
   
      // If defined rejects the argument count, undefined takes over and null is returned without
      // reaching the server.
      if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        }
        try {
          Filter filter = retrieveFilterFromArgument(objects[0], LDTagSetDefinition.class, context);
          
          return new Long(getServer(context).getLDTagSetDefinitionManager().getCount(filter));
      } catch (Exception e) {
            throw new PnutsException(e, context);
        }
  }
}
