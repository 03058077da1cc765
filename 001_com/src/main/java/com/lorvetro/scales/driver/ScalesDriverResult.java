package com.lorvetro.scales.driver;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Represents a result of the IScalesDriver methods.
 * Each method has a measured value as possible result value of it.
 * This wrapper contains also an return code (of the scales driver) 
 * and a description text.
 * In case the ReturnCode is equal RC_OK it means that the method was
 * successful and the measured value holds the expected result.
 */

public class ScalesDriverResult {
	private static final int RC_OK = 0;
	private int returnCode;    //returnCode 
	private static final int NO_SCALE = -1;
	private String result;     //result 
	private String unit;       //unit 
	private int scale;         //scale
	
	/**
	 * The return code decides isOk(); only 0 counts as success.
	 */
	public ScalesDriverResult(int returnCode,String result,String unit,int scale){
		this.returnCode = returnCode;
		this.result = result;
		this.unit = unit;
		this.scale = scale;
	}
	// Constructor for id
	public ScalesDriverResult(String result){
		// Used for an identifier, so it is always successful and has no unit and scale -1.
		this(RC_OK,result,"",NO_SCALE);
	}
	// Constructor for weighing
	public ScalesDriverResult(IMeasuredValue value,MeasuredValueFormat mvFormatter){
		// Builds a successful result from a measured value, with its formatted text, unit symbol
		// and scale.
		this(RC_OK,mvFormatter.format(value),value.getSymbol(),value.getScale());
	}
	
	public boolean isOk(){
		if (this.returnCode==RC_OK) return true;
		else return false;
	}
	public String getResult(){
		return result;
	}
	public String getUnit(){
		return unit;
	}
	public int getScale(){
		return scale;
	}
	public int getReturnCode(){
		return returnCode;
	}
}
