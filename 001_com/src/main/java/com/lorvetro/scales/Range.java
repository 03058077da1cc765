/*
 * Describes one weighing range: inclusive lower and upper bounds plus a resolution, all sharing
 * one unit and one decimal scale. Static helpers pick the range for a value from an array whose
 * order the caller sets. format renders the bounds with a pattern that is localized through the
 * server messages when they are available. The server handle is static and is shared by every
 * range.
 */
package com.lorvetro.scales;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;

import java.text.MessageFormat;

public class Range {
	IMeasuredValue lower;
	IMeasuredValue upper;
	IMeasuredValue d;
	
	/**
	 * Set by the first constructed Range whose unit manager returns a server, and reused by every
	 * later one.
	 */
	private static ServerImpl server = null;
	private String format_string = "[{0}..{1}]";
	
	/**
	 * The checks run in this order: resolution present and positive, equal scales, a unit on
	 * lower, equal units, and lower not above upper. A failure throws IllegalArgumentException
	 * before any field is set.
	 */
	public Range(IMeasuredValue lower,IMeasuredValue upper,IMeasuredValue d) throws Exception,Error{
		if(d==null) throw new IllegalArgumentException("Resolution is null");
		if(d.signum()<1) throw new IllegalArgumentException("Resolution<=0"); 
		if(lower.getScale()!=upper.getScale() ||
		   lower.getScale()!=d.getScale()) 
			throw new IllegalArgumentException("Different scale");
		if(lower.getUnitOfMeasure()==null) throw new IllegalArgumentException("No uom");
		if(!lower.getUnitOfMeasure().equals(upper.getUnitOfMeasure()) ||
		   !lower.getUnitOfMeasure().equals(d.getUnitOfMeasure())) 
			throw new IllegalArgumentException("Different uom");
		if(lower.compareTo(upper)>0) throw new IllegalArgumentException("lower>uppper");
		
		this.lower = lower;
		this.upper = upper;
		this.d = d;
		
		if(server==null) server = ((UnitOfMeasureManager)lower.getUnitOfMeasureManager()).getServer();
		if(server==null) throw new RuntimeException("No server");
		DsMessages co = getDsMessages();
		if(co!=null){
			format_string = co.getValue("SCALE_RANGE_FORMAT");
		}
	}
	private DsMessages getDsMessages(){
		try {
			if(server==null) return null;
			return (DsMessages)server.getMessagesManager().getUIMessages();
		} catch (MESException e) {
			return null;
		}
	}
	
	public boolean isIn(IMeasuredValue check) throws Exception{
		if(lower.compareTo(check)<=0 && upper.compareTo(check)>=0) return true;
		return false;
	}
	
	public int getScale(){
		return lower.getScale();
	}
	public IUnitOfMeasure getUnitOfMeasure(){
		return lower.getUnitOfMeasure();
	}
	public String getSymbol(){
		return lower.getUnitOfMeasure().getSymbol();
	}
	
	/**
	 * Returns the first range, in array order, that contains the absolute value, so a shared
	 * boundary belongs to the earlier range. For example, with 0..6 kg and 6..15 kg, -7 kg becomes
	 * 7 and gets the second range, while 6 gets the first. A null value gets the first range; no
	 * match or a failed comparison returns null.
	 */
	public static Range getRange(Range[] ranges,IMeasuredValue check){
		if(check==null) return ranges[0];
		try {
			IMeasuredValue absCheck=check.abs();
			for(int i=0;i<ranges.length;i++){
				if(ranges[i].isIn(absCheck)) return ranges[i];
			}
		} catch (Exception x) {
			return null;
		}
		return null;
	}
	/**
	 * @param ranges Should be not null and array of at least one range.
	 */
	public static Range getRangeInfinite(Range[] ranges,IMeasuredValue check) throws Exception{
		Range range = getRange(ranges,check);
		// With no containing range, a signed value at or below the first lower bound gets the
		// first range and anything else gets the last. With ranges 0..15 kg, 20 kg gets the last
		// range, while -20 kg misses after taking its absolute value, compares below 0 and gets
		// the first.
		if(range==null){
			if(ranges[0].lower.compareTo(check)>=0) return ranges[0];
			else return ranges[ranges.length-1]; 
		} else return range;
	}
	
	public static int getScale(Range[] ranges,IMeasuredValue check) throws Exception{
		if(check==null) return ranges[0].getScale();
		Range range = getRangeInfinite(ranges,check);
		if(range==null) return check.getScale();
		else return range.getScale();
	}

	public String format(MeasuredValueFormat mvFormatter){
		return MessageFormat.format
				(format_string,new String[]{mvFormatter.format(lower),mvFormatter.format(upper)});		
	}
	
	
	public IMeasuredValue getLower() {
		return lower;
	}
	public IMeasuredValue getUpper() {
		return upper;
	}
	public IMeasuredValue getResolution() {
		return d;
	}
}
