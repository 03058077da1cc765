/*
 * Script function that returns a sorted copy of a Vector, ordered by the result of a no-argument
 * method named by the caller. The first element's result picks the comparator: numeric for numbers
 * and numeric strings, string for other strings, and time for Time values. The input Vector itself
 * is never reordered.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import pnuts.lang.Context;

public class sortVector
  extends PnutsFunctionEx
{
  public sortVector()
  {
    super( "sortVector", new int[]{3}, "sortVector(Vector aVector, String methodName, boolean bAscending)" );
  }

  protected Object exec(Object[] args, Context context)
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    // Wrong argument types are reported through undefined and null is returned, just as for a bad
    // count.
    if( args[0] instanceof Vector &&
        args[1] instanceof String &&
        args[2] instanceof Boolean )
    {
      Vector aVector = (Vector)args[0];
      String methodName = (String)args[1];
      boolean bAscending = ((Boolean)args[2]).booleanValue();

      return sortvector( aVector, methodName, bAscending );
    }

    undefined( args, context );
    return null;
  }

  protected static Vector sortvector( Vector aVector, String methodName, boolean bAscending )
  {
    Object result = null;

    try
    {
      // An empty Vector, a missing method or an invocation failure returns the original Vector
      // itself, not a copy.
      Object obj = aVector.elementAt( 0 );
      Method method = obj.getClass().getMethod( methodName, null );
      result = method.invoke( obj, null );
    }
    catch( Exception e )
    {
      return aVector;
    }

    Comparator comp = null;

    if( result instanceof String )
    {
      try
      {
        // For example, "12.5" parses and selects NumericComparison, while "abc" throws and falls
        // back to StringComparison.
        Double.valueOf( (String)result );
        comp = new NumericComparison( methodName, bAscending );
      }
      catch( NumberFormatException n )
      {
        comp = new StringComparison( methodName, bAscending );
      }
    }
    else if( result instanceof Time )
    {
      comp = new TimeComparison( methodName, bAscending );
    }
    else if( result instanceof Integer || result instanceof Long ||
             result instanceof Float || result instanceof Double ||
             result instanceof BigDecimal )
    {
      comp = new NumericComparison( methodName, bAscending );
    }

    Vector newVector = (Vector)aVector.clone();
    if( comp != null )
    {
      Collections.sort( newVector, comp );
    }

    return newVector;
  }
}
