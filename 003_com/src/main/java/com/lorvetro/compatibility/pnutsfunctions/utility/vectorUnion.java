package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function vectorUnion(Vector source1, Vector source2); returns a new Vector of the
 * elements of source1 followed by those of source2, each once. Elements are compared with equals.
 */
public class vectorUnion
  extends PnutsFunctionEx
{
  public vectorUnion()
  {
    super( "vectorUnion", new int[]{ 2 }, "vectorUnion(Vector source1, Vector source2)" );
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
      Vector[] sources = { ( Vector)args[0], ( Vector)args[1] };
      Vector result = new Vector();
      // Example: [a, b, a] and [b, c] give [a, b, c]; duplicates inside one source are dropped
      // too. Neither source is changed, and a null source fails as a PnutsException.
      for( int s = 0; s < sources.length; s++ )
      {
        for( int i = 0; i < sources[s].size(); i++ )
        {
          Object o = sources[s].elementAt( i );
          if( !result.contains( o ) )
          {
            result.addElement( o );
          }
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
