package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieves the LDTemplate based on primary key
 * @param long The desired LDTemplate's key
 * @return A retrieved LDTemplate
 */
public class getLiveDataTemplateByKey extends PnutsFunctionEx {

  public getLiveDataTemplateByKey() {
    super("getLiveDataTemplateByKey", new int[]{1}, "getLiveDataTemplateByKey(long key)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    // Exactly one argument, the key, is accepted; other counts return null after undefined().
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      // Any Number is narrowed with longValue(), so 12.0 looks up key 12; a non-number fails the
      // cast.
      return getServer(context).getLDTemplateManager().getObject(((Number) objects[0]).longValue());
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }

}
