/*
 * Number property editor whose only addition is setting type to BigDecimal.
 */
package com.lorvetro.shopflow.property.editor;

import java.math.BigDecimal;

public class BigDecimalPropertyEditor extends NumberPropertyEditor {

	/**
	 * Creates property editor for BigDecimal.
	 */
	public BigDecimalPropertyEditor() {
		super();
		type = BigDecimal.class;
	}
}
