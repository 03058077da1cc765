package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function vectorIntersect(Vector source1, Vector source2); returns a new Vector of the
 * elements of source1 that source2 also holds, in source1's order, each once. Elements are
 * compared with equals.
 */
public class vectorIntersect
  extends PnutsFunctionEx
{
  public vectorIntersect()
  {
    super( "vectorIntersect", new int[]{ 2 }, "vectorIntersect(Vector source1, Vector source2)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      Vector source1 = ( Vector)args[0];
      Vector source2 = ( Vector)args[1];
      Vector result = new Vector();
      // Example: source1 [a, b, a, c] and source2 [c, a] give [a, c]; the result check drops the
      // second a. Neither source is changed. The cost grows with the product of the sizes.
      for( int i = 0; i < source1.size(); i++ )
      {
        Object o = source1.elementAt( i );
        if( source2.contains( o ) && !result.contains( o ) )
        {
          result.addElement( o );
        }
      }
      return result;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
