/*
 * Finds a DsChart by name in a form. The form is the optional second argument, or the active form
 * from the FormEnvironment when omitted. Errors are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.chart.DsChart;

import pnuts.lang.Context;

public class getChart extends PnutsFunctionEx {
  protected Object exec(Object object[], Context context){
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

    try{
      Form f = null;
      // A second argument must be a Form, or the cast fails inside the try block and is wrapped.
      if (object.length == 2)
        f = (Form)object[1];
      else
        f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);

      String name = (String)object[0];

      // Only controls of class DsChart with this name are matched.
      return f.findNamedControl(DsChart.class, name);

    }catch(Exception e){
      throw new pnuts.lang.PnutsException(e, context);
    }
  } //exec


  /**
   * Default Constructor
   */
  public getChart(){
    super("getChart",new int[]{1,2},"getChart(String name [, Form form])");
  }
}
