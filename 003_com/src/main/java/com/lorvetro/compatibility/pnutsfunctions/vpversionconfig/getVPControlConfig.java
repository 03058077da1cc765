/*
 * Script function that takes no arguments and returns the first global property value stored under
 * VERSIONING_ENGAGE.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getVPControlConfig extends PnutsFunctionEx {
  public getVPControlConfig() {
    super("getVPControlConfig", new int[]{0}, "getVPControlConfig()");
  }

  protected Object exec(Object[] args, Context ctx) {
    try {
      if (!defined(args.length)) {
        undefined(args, ctx);
        return null;
      }
      // Only one key is requested, so get(0) is its entry; exceptions here are rethrown as
      // PnutsException.
      return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(new String[]{"VERSIONING_ENGAGE"}).get(0);
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
