package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get Unit Of Measure By Symbol
 * <p>
 * Returns a Unit Of Measure by its symbol.
 * 
 * Usage:
 * <pre>
 * Script:
 *   (getUnitOfMeasureBySymbol symbol)
 *
 * Java:
 *   getUnitOfMeasureBySymbol(String symbol);
 * <pre>
 *
 */
public class getUnitOfMeasureBySymbol extends PnutsFunctionEx{

	public getUnitOfMeasureBySymbol(){
		super("getUnitOfMeasureBySymbol", new int[] { 1 }, "getUnitOfMeasureBySymbol(String symbol)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// A null symbol or an unknown symbol is passed on to the manager as is; nothing is
			// checked here.
			return this.getServer(context).getUnitOfMeasureManager().getUnitOfMeasureBySymbol((String)args[0]);
		} catch(Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
