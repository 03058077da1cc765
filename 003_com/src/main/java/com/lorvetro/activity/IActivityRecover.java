package com.lorvetro.activity;

import com.lorvetro.compatibility.pnuts.Environment;

/**
 * Implemented by activities that can restore themselves for a given transaction id.
 */
public interface IActivityRecover {

	/**
	 * activityRecover
	 * @param 	environment Environment Object
	 * @param 	transactionId int transaction id
	 *        	
	 * @return   boolean
	 */
	public boolean activityRecover(Environment environment,int  transactionId);
}
