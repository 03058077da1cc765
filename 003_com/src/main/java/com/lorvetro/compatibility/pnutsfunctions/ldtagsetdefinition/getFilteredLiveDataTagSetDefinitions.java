/*
 * Script function returning the tag set definitions that match one filter argument. The argument
 * is converted to a Filter for LDTagSetDefinition and handed to getObjects on the
 * LDTagSetDefinitionManager.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves a list of LiveDataTagSetDefinitions based on a filter.
 * @param object filter
 * @return List of LiveDataTagSetDefinitions
 */
public class getFilteredLiveDataTagSetDefinitions extends PnutsFunctionEx {
    public getFilteredLiveDataTagSetDefinitions() {
            super("getFilteredLiveDataTagSetDefinitions", new int[] { 1 }, "getFilteredLiveDataTagSetDefinitions(Object filter)");
    }

  @Override
  protected Object exec(Object[] objects, Context context) {
   
      if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        }
        try {
          // The result is held as Object and cast to Filter only at the call. Both the conversion
          // and the query run inside the try, so either failure reaches the script as a
          // PnutsException bound to this context.
          Object filter = retrieveFilterFromArgument(objects[0], LDTagSetDefinition.class, context);
          
          return getServer(context).getLDTagSetDefinitionManager().getObjects((Filter) filter);
      } catch (Exception e) {
            throw new PnutsException(e, context);
        }
  }

}
