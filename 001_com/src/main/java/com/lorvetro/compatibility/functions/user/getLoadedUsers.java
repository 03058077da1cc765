package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedUsers; takes no arguments and reads only the cache, with no query to
 * the server.
 */
public class getLoadedUsers extends PnutsFunctionEx {
  //////////////////////////////////////////////////////////////////////////////////////////
  // Function definition
  //////////////////////////////////////////////////////////////////////////////////////////

  public getLoadedUsers() {
    super("getLoadedUsers",
      new int[] { 0 },
      "getLoadedUsers()");
  }

	/**
	 * Returns all the cached Users from the User cache.
	 *
	 * @param args no parameters
	 * @param context the pnuts context object
	 */
  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
  	   // Return all the cached objects.
      List l = getServer(context).getUserManager().getCachedObjects();

	  // Copy the cached users into a new Vector and return this.
      return new Vector(l);
    }
    catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
