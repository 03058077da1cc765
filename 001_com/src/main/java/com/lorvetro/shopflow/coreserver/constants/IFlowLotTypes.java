/*
 * Defines two lot types, each as a string name and a short code.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IFlowLotTypes {
	String LOT_TYPE_STR_FLOW = "Flow";
	String LOT_TYPE_STR_PARTIAL = "Partial";
	short LOT_TYPE_FLOW = 4;
	short LOT_TYPE_PARTIAL = 5;	
}
