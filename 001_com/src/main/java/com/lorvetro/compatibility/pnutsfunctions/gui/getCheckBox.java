/*
 * Finds a FlatCheckBox by name in a form. The form is the optional second argument, or the active
 * form from the FormEnvironment when omitted. Errors are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;

public class getCheckBox extends PnutsFunctionEx {
  protected Object exec(Object object[], Context context){
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

    try{
      Form f = null;
      // With one argument the active form is used. A second argument must be a Form.
      if (object.length == 2)
        f = (Form)object[1];
      else
        f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);

      String name = (String)object[0];

      // Only controls of class FlatCheckBox with this name are matched. The result is returned as
      // found.
      return f.findNamedControl(FlatCheckBox.class, name);

    }catch(Exception e){
      throw new pnuts.lang.PnutsException(e, context);
    }
  } //exec


  /**
   * Default Constructor
   */
  public getCheckBox(){
    super("getCheckBox",new int[]{1,2},"getCheckBox(String name [, Form form])");
  }
}
