/*
 * Creates an array of the requested length, with every slot holding a new ColumnDefinition. Bad
 * input, such as a non-Number argument, is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class createGridColumnDefinitionArray extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

	try{
    int numColumns = ((Number)object[0]).intValue();
    // A count of zero or less returns null, not an empty array. So
    // createGridColumnDefinitionArray(0) gives null.
    if(numColumns <= 0){
      return null;
    }

    com.lorvetro.compatibility.ui.grid.ColumnDefinition[] cds = new com.lorvetro.compatibility.ui.grid.ColumnDefinition[numColumns];
    // Each slot gets its own fresh instance, so no element is null and no two elements share an
    // object.
    for(int i=0;i<numColumns;i++){
      cds[i] = new com.lorvetro.compatibility.ui.grid.ColumnDefinition();
    }
    return cds;
	}catch(Exception e){
		throw new pnuts.lang.PnutsException(e, context);
	}
	}

	public createGridColumnDefinitionArray() {
			super("createGridColumnDefinitionArray",
																				new int[]{1},
																				"createGridColumnDefinitionArray(int numColumns)");
  }
}
