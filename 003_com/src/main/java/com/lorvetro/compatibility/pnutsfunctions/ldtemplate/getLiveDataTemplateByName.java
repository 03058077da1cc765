package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves the LDTemplate based on name
 * @param String The desired LDTemplate's name
 * @return A retrieved LDTemplate
 */
public class getLiveDataTemplateByName extends PnutsFunctionEx {

  public getLiveDataTemplateByName() {
    super("getLiveDataTemplateByName", new int[]{1}, "getLiveDataTemplateByName(String name)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    // Exactly one argument, the name, is accepted; other counts return null after undefined().
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      // A non-String argument fails the cast and is rethrown as a PnutsException.
      return getServer(context).getLDTemplateManager().getObject((String) objects[0]);
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }

}
