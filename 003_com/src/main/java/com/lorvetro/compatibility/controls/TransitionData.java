/*
 * Keeps one flag record per transition, keyed by transition name, marking in and out at top and
 * bottom. initASTrnsitionData seeds an all-false record for each transition of an activity set;
 * callers then update, add, delete or fetch records by name, and a repeated name replaces the
 * earlier record. Null-pointer failures are printed and either skipped or reported as a false
 * return.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTransition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TransitionData {

	Map trDataMap=new HashMap();
	
	public TransitionData() {	
	}
	
	public void initASTrnsitionData(ActivitySet as) {
		
		ActivitySeTtransitionData trData;
		ActivitySetTransition tr;
		
	try {	
		// If the set or its transition list is null, the exception is printed and the map keeps
		// whatever entries were added before it.
		Iterator trActiter=as.getTransitions().iterator();
		while (trActiter.hasNext()) {
			tr=(ActivitySetTransition) trActiter.next();
			trData=new ActivitySeTtransitionData(tr.getName());
			trDataMap.put(tr.getName(),trData);	
		}}
	catch (NullPointerException e) {
		e.printStackTrace();	
	}
	}

	public boolean updateTransitionData(String trName,boolean in_top,boolean in_bottom, 
										boolean out_top,boolean out_bootom) {
		try {										
		// Unknown names return false without creating a record, so a record must be added first.
		if(!trDataMap.containsKey(trName)) 
				return false;
		ActivitySeTtransitionData trData=(ActivitySeTtransitionData)trDataMap.get(trName);	
		trData.setIn_top(in_top);
		trData.setIn_bottom(in_bottom);
		trData.setOut_top(out_top);
		trData.setOut_bottom(out_bootom);
		trDataMap.put(trName,trData);
			}
		catch (NullPointerException e) {
			e.printStackTrace();	
			return false;
		}	
		return true;
	}
	
	public boolean addTransitionData(String trName) {		
		try {
			// Always overwrites any existing record for the name with fresh all-false flags.
			ActivitySeTtransitionData trData=new ActivitySeTtransitionData(trName);
			trDataMap.put(trName,trData);	
		}
		catch (NullPointerException e) {
			e.printStackTrace();
			return false;	
		}	
		return true;
	}
	
	public boolean deleteTransitionData(String trName) {
		try {		
		if(!trDataMap.containsKey(trName))
			return false;
		trDataMap.remove(trName);
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		   return false;
		}
		return true;
	}
	
	
	public ActivitySeTtransitionData get(String trname) {
		return (ActivitySeTtransitionData) trDataMap.get(trname);
	}
	
	public void put(ActivitySeTtransitionData tr) {
		// Keys by the record's own name, so a record renamed with setTrname is stored under the
		// new name while any entry under the old name remains.
		trDataMap.put(tr.getTrname(),tr);
	}
	
	
	public class ActivitySeTtransitionData {
		ActivitySeTtransitionData(String trname) {
			setTrname(trname);
			setIn_bottom(false);
			setIn_top(false);
			setOut_bottom(false);
			setOut_top(false);
		}
		String trname;
		public String getTrname() {
			return trname;
		}
		public void setTrname(String trname) {
			this.trname = trname;
		}
		boolean in_top=false,in_bottom=false,out_top=false,out_bottom=false;
		public boolean isIn_top() {
			return in_top;
		}
		public void setIn_top(boolean inTop) {
			in_top = inTop;
		}
		public boolean isIn_bottom() {
			return in_bottom;
		}
		public void setIn_bottom(boolean inBottom) {
			in_bottom = inBottom;
		}
		public boolean isOut_top() {
			return out_top;
		}
		public void setOut_top(boolean outTop) {
			out_top = outTop;
		}
		public boolean isOut_bottom() {
			return out_bottom;
		}
		public void setOut_bottom(boolean outBottom) {
			out_bottom = outBottom;
		}
		
		
	}
		
	
}
