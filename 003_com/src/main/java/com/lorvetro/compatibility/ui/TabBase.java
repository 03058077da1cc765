package com.lorvetro.compatibility.ui;

import java.awt.Point;

import javax.swing.JTabbedPane;

/**
 * This is the abstract base class of TabControl and TabPage.
 */
public abstract class TabBase extends CContainer 
{
	
	/**
	 * Returns null when the wrapped component is not a JTabbedPane, so every tab accessor below
	 * would then throw NullPointerException.
	 */
	private JTabbedPane getTabbedPane(){
		JTabbedPane tp = null;
		if( getJComponent() instanceof JTabbedPane ){
			tp = (JTabbedPane)getJComponent();
		}
		return tp;
	}

	/**
	 * Gets/sets the alignment of the tabs.
	 * Controlled by TabAlignment.
	 */
	public final int getAlignment(){
		// A placement outside the four sides leaves 0, the top alignment.
		int value = 0;
		// Maps the Swing tab placement to the TabAlignment value
		switch( getTabbedPane().getTabPlacement() ){
		case JTabbedPane.TOP: value = 0; break;
		// TabAlignment numbers left as 2 and bottom as 1, unlike the Swing constant order, so the
		// two switches must stay mirrored.
		case JTabbedPane.LEFT: value = 2; break;
		case JTabbedPane.BOTTOM: value = 1; break;
		case JTabbedPane.RIGHT: value = 3; break;
		}
		return value;
	}

	/**
	 * Gets/sets the VFP Appearance property
	 * Controlled by TabAppearance.
	 * Legacy property not implemented in JVFP. At this time appearance is normal.
	 */
	public final int getAppearance(){ 
		return TabAppearance.NORMAL; 
	}

	/**
	 * Gets/sets the VFP MultiLine property
	 * If multiline is true the tabs wrap around to the next line
	 * else they don't and users can scroll through them.
	 */
	public final boolean getMultiline(){
		// Any policy other than wrap, namely scroll, reads as false.
		return getTabbedPane().getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT;
	}

	/**
	 * Gets/sets the amount of padding around the tab.
	 * Padding added to the tabs relative to the control, expressed in pixels.
	 * Not implemented in JVFP. Returns null.
	 */
	public final Point getPadding(){ 
		return null; 
	}

	/**
	 * Gets the number of rows of tabs currently displayed.
	 * If there is a single row of tabs, the property value is 1.
	 */
	public final int getRowCount(){		
		// Counts tab runs, so a scroll layout or one row of tabs gives 1.
		return getTabbedPane().getTabRunCount();
	}

	/**
	 * Gets/sets the currently selected tab in the control by index.
	 * Note that this is zero-based, so the first index is 0, second is 1 and so on.
	 */
	public final int getSelectedIndex(){
		// Swing returns -1 when there are no tabs.
		return getTabbedPane().getSelectedIndex();
	}
	
	/**
	 * Gets/sets the tab size mode used
	 * Controlled by TabSizeMode.
	 * Not implemented in JVFP. Returns normal.
	 */
	public final int getSizeMode(){ 
		return TabSizeMode.NORMAL; 
	}

	/**
	 * Returns a value that determines whether a ToolTip will be displayed for a tab button.
	 * Not implemented in JVFP. Returns true.
	 */
	public final boolean getShowToolTips(){
		return true;  
	}

	/**
	 * The number of tabs.
	 */
	public final int getTabCount(){		
		return getTabbedPane().getTabCount();
	}


	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CContainer#removeAll()
	 */
	public final void removeAll(){
		super.removeAll();
	}

	
	/**
	 * Gets/sets the alignment of the tabs.
	 * Controlled by TabAlignment.
	 * @param alignment
	 */
	public final void setAlignment(int alignment) {
		// Validation runs before reading the old value, so a bad alignment throws without changing
		// the placement or firing an event.
		TabAlignment.checkValid(alignment);		
		int old = getAlignment();
		// Maps the TabAlignment value to the Swing tab placement
		switch( alignment ){
		// Must match the reverse mapping in getAlignment, or the fired old and new values disagree
		// with what is read back.
		case 0: getTabbedPane().setTabPlacement(JTabbedPane.TOP); break;
		case 1: getTabbedPane().setTabPlacement(JTabbedPane.BOTTOM); break;
		case 2: getTabbedPane().setTabPlacement(JTabbedPane.LEFT); break;
		case 3: getTabbedPane().setTabPlacement(JTabbedPane.RIGHT); break;
		}
		// The event fires even when the alignment is unchanged.
		firePropertyChange("alignment", old, alignment);
	}

	/**
	 * Gets/sets the VFP Appearance property
	 * Controlled by TabAppearance.
	 * Legacy property not implemented in JVFP. At this time appearance is normal.
	 */
	public final void setAppearance(int value) { 
	}

	/**
	 * Gets/sets the VFP MultiLine property.
	 * If multiline is true the tabs wrap around to the next line
	 * else they don't and users can scroll through them.
	 */
	public final void setMultiline(boolean value){
		// Read before the change so the listeners get the true previous policy.
		boolean old = getMultiline();
		if( value == true ){
			getTabbedPane().setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		}
		else {
			getTabbedPane().setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		}
		firePropertyChange("multiline", old, value);
	}

	/**
	 * Gets/sets the amount of padding around the tab.
	 * Padding added to the tabs relative to the control, expressed in pixels.
	 * Not implemented in JVFP.
	 */
	public final void setPadding(Point value){ 
	}

	/**
	 * Gets/sets the currently selected tab in the control by index.
	 * Note that this is zero-based, so the first index is 0, second is 1 and so on.
	 */
	public void setSelectedIndex(int index){
		// Unlike setAlignment this fires no property change; Swing throws for an index outside -1
		// to tab count minus 1.
		getTabbedPane().setSelectedIndex(index);
	}

	/**
	 * Gets/sets the tab size mode used
	 * Controlled by TabSizeMode.
	 * Not implemented in JVFP.
	 */
	public final void setSizeMode(int value) { 
	}

	/**
	 * Sets a value that determines whether a ToolTip will be displayed for a tab button.
	 * Not implemented in JVFP.
	 * @param showToolTips
	 */		
	public final void setShowToolTips(boolean showToolTips){
	}

}
