package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

public class getProductionLineByName extends DorvilinFunctionEx {
    public getProductionLineByName() {
        super("getProductionLineByName", new int[]{1}, "getProductionLineByName(String name)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                // A non-string argument fails the cast and becomes a DorvilinException.
                return this.getServer(context).getProductionLineManager().getObject((String) args[0]);
            } catch (Exception e) {
                throw new DorvilinException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
