/*
 * Script function taking a name and a LabelDataDefinition; after the argument-count check it casts
 * both arguments and asks that definition to create the new label variable, returning whatever
 * createNewLabelVariable gives back.
 */
package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Creates the Label Variable.
 * @param name
 * @param labelDataDefinition
 * @return Created LabelVariable
 */
public class createLabelVariable extends PnutsFunctionEx {

  public createLabelVariable() {
    super("createLabelVariable", new int[]{2},
        "createLabelVariable(String labelVariableName, LabelDataDefinition labelDataDefinition)");
  }

  @Override
  protected Object exec(Object[] objects, Context context) {
    if (!defined(objects.length)) {
      undefined(objects, context);
      return null;
    }
    String name = (String) objects[0];
    // These casts sit outside any try block, so a wrong argument type reaches the caller as a
    // ClassCastException, not a PnutsException.
    LabelDataDefinition parent = (LabelDataDefinition) objects[1];
    return parent.createNewLabelVariable(name);
  }
}
