/*
 * Script function that builds a DCInstanceFilter in one of two ways. It can start from a data
 * collection set name, optionally narrowed to one target object, after checking that the set
 * exists on the server. It can also start from a RuntimeDCS. Any other kind of first argument is
 * passed to undefined, and the function returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDCInstanceFilter extends PnutsFunctionEx {

  public createDCInstanceFilter() {
    super( "createDCInstanceFilter", new int[]{1,2}, "createDCInstanceFilter(String name, [Object target]) || " +
                                                 "createDCInstanceFilter(RuntimeDCS rdcs)");
  }

  protected Object exec( Object[] args, Context ctx ) {
     if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    if (args[0] instanceof String) {
      try{
        // An unknown set name stops the call with a PnutsException that carries an
        // IllegalArgumentException naming the set.
        if (getServer( ctx ).getDcsManager().getObject((String)args[0]) == null)
          throw new PnutsException( new IllegalArgumentException("No DCS named " + args[0]),ctx );
        DCInstanceFilter filter = new DCInstanceFilter((String) args[0], getServer( ctx ));
        // A Keyed target narrows the filter by its key, by a name and by its class name run
        // through Utility.stripClassName; for a Unit the name compared is its serial number, so a
        // Unit with serial SN1 adds a name criterion of SN1.
        if ((args.length == 2 )&& args[1] != null && args[1] instanceof Keyed){
          Keyed obj=(Keyed) args[1];
          filter.forObjectKeyEqualTo(obj.getKey());
          if (obj instanceof Unit)
            filter.forObjectNameEqualTo(((Unit) obj).getSerialNumber());
          else
            filter.forObjectNameEqualTo(obj.getName());
          filter.forObjectTypeEqualTo(Utility.stripClassName(obj.getClass().getName()));
        }
        else if((args.length == 2 )&& args[1] == null)
          filter.forObjectTypeEqualTo("StandAlone");
        return filter;
      }
      catch(Exception ex){
        throw new PnutsException( ex, ctx );
      }
    }
    if (args[0] instanceof RuntimeDCS){
      // This form needs no server lookup and sits outside the try, so its errors are not wrapped
      // in a PnutsException.
      return new DCInstanceFilter((RuntimeDCS) args[0]);
    }
    undefined( args, ctx );
    return null;
  }

}
