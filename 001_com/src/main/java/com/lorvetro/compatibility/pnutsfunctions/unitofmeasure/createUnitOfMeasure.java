package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Create Unit Of Measure
 * <p>
 * 
 * Usage:
 * <pre>
 * Script:
 *   (createUnitOfMeasure symbol fullName dimension system targetUomSymbol factor offset) 
 *
 * Java:
 *   createUnitOfMeasure(String symbol, String fullName, String dimension, String system, String targetUomSymbol, BigDecimal factor, BigDecimal offset)   
 * <pre>
 *
 */
public class createUnitOfMeasure extends PnutsFunctionEx{

	public createUnitOfMeasure(){
		super("createUnitOfMeasure", new int[] { 7 }, "createUnitOfMeasure(String symbol, String fullName, String type, String system ,String targetUomSymbol, BigDecimal factor,BigDecimal offset)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// This step is outside the try block, so an error here is not wrapped in a PnutsException.
		UnitOfMeasure sUom = this.getServer(context).getUnitOfMeasureManager().createUnitOfMeasure((String)args[0],(String)args[1],(String)args[2],(String)args[3]);
		UoMConversion uomConversion;
		try {
			// The conversion maps this unit onto the target symbol using the given factor and
			// offset, which must be BigDecimal values.
			uomConversion = sUom.createUoMConversion((String)args[4],(BigDecimal)args[5],(BigDecimal)args[6]);
			// If creating the conversion fails, the new unit of measure is not returned to the
			// script.
			sUom.setUoMConversion(uomConversion);
			return sUom;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
