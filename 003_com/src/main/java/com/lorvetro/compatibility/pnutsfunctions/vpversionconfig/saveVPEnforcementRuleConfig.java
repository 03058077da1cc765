/*
 * Script function that takes a GlobalPropertyConfig and an AccessPrivilege and passes both to the
 * global property manager's setGlobalProperty, returning null when it succeeds.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class saveVPEnforcementRuleConfig extends PnutsFunctionEx {
  public saveVPEnforcementRuleConfig() {
    super("saveVPEnforcementRuleConfig", new int[] { 2 }, "saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege ap)");
  }

  protected Object exec(Object[] args, Context ctx) {
    try {
      if (!defined(args.length)) {
        undefined(args, ctx);
        return null;
      }
      // The arguments are cast unchecked, so a wrong type raises ClassCastException, which the
      // catch rethrows as a PnutsException; null values get through the casts and reach
      // setGlobalProperty.
      GlobalPropertyConfig config = (GlobalPropertyConfig) args[0];
      AccessPrivilege ap = (AccessPrivilege) args[1];
      getServer(ctx).getGlobalPropertyConfigManager().setGlobalProperty(config, ap);
      return null;
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
