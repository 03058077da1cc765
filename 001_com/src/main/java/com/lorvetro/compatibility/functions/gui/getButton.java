/*
 * Finds a FlatButton by name in a form. The form is the optional second argument, or the active
 * form from the FormEnvironment when omitted. Errors are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;

public class getButton extends PnutsFunctionEx {
  protected Object exec(Object object[], Context context){
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

    try{
      Form f = null;
      // Only a two-argument call takes the form from the arguments. With one argument the active
      // form is used.
      if (object.length == 2)
        f = (Form)object[1];
      else
        f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);

      String name = (String)object[0];

      // The search is limited to controls of class FlatButton with the given name. Whatever
      // findNamedControl returns is passed back unchanged.
      return f.findNamedControl(FlatButton.class, name);

    }catch(Exception e){
      throw new pnuts.lang.PnutsException(e, context);
    }
  } //exec


  /**
   * Default Constructor
   */
  public getButton(){
    super("getButton",new int[]{1,2},"getButton(String name [, Form form])");
  }
}
