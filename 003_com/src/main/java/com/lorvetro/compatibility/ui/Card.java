/*
 * A borderless panel that stores the scripts for its "hidden" and "shown" events and evaluates
 * them through hidden() and shown(). When started outside web mode, it links the focus components
 * of its tab list into a closed cycle.
 */
package com.lorvetro.compatibility.ui;

import java.util.Vector;

public class Card extends Panel {
	public static final String HIDDEN = "hidden";
	public static final String SHOWN = "shown";
	/**
	 * Event names returned by getEvents; HIDDEN and SHOWN also serve as the storage keys for the
	 * scripts.
	 */
	private static final String[] events = {"formPropertyChanged", "globalPropertyChanged", HIDDEN, SHOWN};
	
	public Card() {
		super();
		setBorderStyle(0);
	}
	public String getBaseName() {return "card";}
	public String[] getEvents() {
		return(events);
	}

	public String getHiddenScript() {
		return(retrieve(HIDDEN));
	}
	public String getShownScript() {
		return(retrieve(SHOWN));
	}
	
	protected Object hidden() {
		return fireEvaluateScript(HIDDEN, null);
	}

	public void setHiddenScript(String value) {
		put(HIDDEN, value);
	}
	public void setShownScript(String value ) {
		put(SHOWN, value);
	}
	
	protected Object shown() {
		return fireEvaluateScript(SHOWN, null);
	}
	/**
	 * The parent start runs first; focus chaining applies only in desktop mode.
	 */
	protected  void start_(boolean lean) {
		super.start_(lean);
		if(!isWeb()) setTabOrder();
	}
	
	/**
	 * Each control's focus component points to the next one in createTabList order, and the last
	 * points back to the first; with A, B and C this gives A to B, B to C and C to A. With a
	 * single control last stays null, so no link is made.
	 */
	private void  setTabOrder() {
		Vector tabList = createTabList();
		if(tabList.size() == 0) return;
		CControl first = (CControl) tabList.get(0);
		CControl next = null;
		CControl last = null;
		
		if(tabList.size() > 1) {
			last = first;
			for(int i = 1; i < tabList.size(); i++) {
				next = (CControl) tabList.get(i);
				getFocusComponent(last).setNextFocusableComponent(getFocusComponent(next));
				last = next;
			}
		}
		if(first != null && last != null) {
			getFocusComponent(last).setNextFocusableComponent(getFocusComponent(first));
		}
	}
}
