/*
 * Script function that looks up a data collection set by name on the server and wraps it in a
 * RuntimeDCS by calling ManagerSupport.createRuntimeDCS with null as its second argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStandAloneDCS extends PnutsFunctionEx {

  public createStandAloneDCS() {
    super( "createStandAloneDCS", new int[]{1}, "createStandAloneDCS(String dcsName)");
  }

  protected Object exec( Object[] args, Context ctx ) {
     if ( ! defined( args.length )) {
      undefined( args, ctx );
      return null;
    }

    RuntimeDCS rdcs = null;
    try {
        //fetch the dcs.
        DataCollectionSet dcs = (DataCollectionSet)getServer( ctx ).getDcsManager().getObject((String)args[0]);
        //create a RuntimeDcs from the found dcs
        if (dcs!=null)
          rdcs = ManagerSupport.createRuntimeDCS(dcs, null);
    } catch ( Exception e ) {
      throw new PnutsException( e, ctx );
    }
    // rdcs stays null when no set has the given name, so an unknown name returns null instead of
    // raising an error.
    return rdcs;
  }
}
