package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLabelVariables(LabelDataDefinition parent); returns the label variables of
 * one definition, where getAllLabelVariables returns every variable in the database.
 */
public class getLabelVariables extends PnutsFunctionEx {

  public getLabelVariables() {
    // Exactly one argument is accepted. Other counts go to undefined() and the call yields null.
    super("getLabelVariables", new int[]{1},
        "getLabelVariables(LabelDataDefinition labelDataDefinition)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    try {
      // A wrong argument type fails the cast and reaches the script as a PnutsException.
      LabelDataDefinition parent = (LabelDataDefinition) objects[0];
      // A null argument passes the cast and then throws NullPointerException here. The catch wraps
      // that as well.
      return parent.getAllLabelVariables();
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
