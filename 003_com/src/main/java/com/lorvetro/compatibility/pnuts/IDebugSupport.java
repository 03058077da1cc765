/*
 * Declares debugger hooks: clearing breakpoints, showing an exception or method help, and getting
 * or replacing breakpoint lists held as ArrayLists for a name, an EventDefinition, or a
 * component's named event.
 */
package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.eventmanager.sheet.EventDefinition;

import java.util.ArrayList;

public interface IDebugSupport {
	
	public void clearAllBreakpoints();
	public void showException (Exception ex);
	public void showMethodHelp(Class clas, String methodName); 
	public ArrayList getBreakpoints(String name); 
	public ArrayList getBreakpoints(EventDefinition ed);
	public ArrayList getBreakpoints(CComponent comp, String eventName); 
	public void setBreakpoints(String name, ArrayList breakpoints); 
	public void setBreakpoints(EventDefinition ed, ArrayList breakpoints); 
	public void setBreakpoints(CComponent comp, String eventName, ArrayList breakpoints);
	
}
