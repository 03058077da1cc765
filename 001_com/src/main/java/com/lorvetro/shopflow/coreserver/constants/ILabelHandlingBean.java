/*
 * Holds three string constants, each value spelling its own identifier exactly.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface ILabelHandlingBean {
	String LabelHandlingBean = "LabelHandlingBean";
	String save = "save";
	String doLabelHistory = "doLabelHistory";
}
