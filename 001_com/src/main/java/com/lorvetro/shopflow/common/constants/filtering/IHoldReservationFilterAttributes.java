package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of filter criteria attributes for DO HoldReservation
 * 
 */

public interface IHoldReservationFilterAttributes extends IBaseFilterAttributes {

	/**
	 * Indexes 2 to 5 sit directly on the base attributes, so QUEUE_KEY has the same value that KEY
	 * has in keyed interfaces.
	 */
	short QUEUE_KEY = 2;

	short HOLD_REASON = 3;

	short CREATIONTIME = 4;

	short TOBJ_KEY = 5;

}
