package com.lorvetro.compatibility.ui;

import java.awt.Point;

import javax.swing.JTabbedPane;

/**
 * Serves as the base class for all Tab Controls.
 *
 */
public abstract class TabBase extends CContainer
{
  /**
   * The getTabbedPane method returns the JTabbedPane object which is the JComponent for the Tab control.
   * @return the JTabbedPane, or null if the JComponent is not a JTabbedPane
   */
  private JTabbedPane getTabbedPane()
  {
    // Stays null when the component is not a JTabbedPane; every caller below dereferences it
    // without a check.
    JTabbedPane tp = null;
    if (getJComponent() instanceof JTabbedPane)
      tp = (JTabbedPane)getJComponent();
    return tp;
  }

  //PROPERTIES
  /**
   * Determines the alignment of the tabs. 
   * @return int value
   */
  public final int getAlignment()
  {
    int value = 0;
    // Maps Swing placement to the alignment codes 0 top, 1 bottom, 2 left, 3 right; any other
    // placement yields 0.
    switch (getTabbedPane().getTabPlacement())
    {
    	case JTabbedPane.TOP:
    		value = 0;
    		break;
    	case JTabbedPane.LEFT:
    		value = 2;
    		break;
    	case JTabbedPane.BOTTOM:
    		value = 1;
    		break;
    	case JTabbedPane.RIGHT:
    		value = 3;
    		break;
    }
    return value;
  }

  /**
   * Determines if the visual appearance of the Tab control is different from normal. Not Implemented.
   * @return int value
   */
  public final int getAppearance()
  {
    return 0;
  }

  public final boolean getMultiline()
  {
   // Only wrap layout counts as multiline; scroll layout reports false.
   if(getTabbedPane().getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT )
     return true;
   return false;
  }

  /** Not implemented.
   * @return  Point value. 
   */
  public final Point getPadding()
  {
    return null;
  }

  /** Returns the number of rows of tabs. 
   * @return value
   */
  public final int getRowCount()
  {
   // Number of tab runs in wrap layout, so a single row reports 1.
   return getTabbedPane().getTabRunCount();
  }

  /** Returns the zero-based index of the current tab.
   * 
   * @return int value
   */
  public final int getSelectedIndex()
  {
    return getTabbedPane().getSelectedIndex();
  }

  /** Could not map this property. Not Implemented. 
   * 
   * @return int  value
   */
  public final int getSizeMode()
  {
      
      return 0;
  }

  /**
   * Determines whether tool tips are displayed by the tabs. Not implemented.
   * @return  boolean value
   */
  public final boolean getShowToolTips()
  {
      return true;
  }

  /** Returns the number of tabs on the tab control
   * @return int value
   */
  public final int getTabCount()
  {
   return getTabbedPane().getTabCount();
  }

  @Override
  public final void removeAll()
  {
    super.removeAll();
  }

  public final void setAlignment(int alignment)
  {
    // Validates before reading the old value, so an invalid code throws before any state changes
    // or an event is fired.
    TabAlignment.checkValid(alignment);
    int oldAlignment = getAlignment();
    // Inverse of the mapping in getAlignment; the two switches must stay in step.
    switch (alignment)
    {
    	case 0:
    		getTabbedPane().setTabPlacement(JTabbedPane.TOP);
    		break;
    	case 1:
    		getTabbedPane().setTabPlacement(JTabbedPane.BOTTOM);
    		break;
    	case 2:
    		getTabbedPane().setTabPlacement(JTabbedPane.LEFT);
    		break;
    	case 3:
    		getTabbedPane().setTabPlacement(JTabbedPane.RIGHT);
    		break;
    }
    // Event values use the alignment codes, not the Swing placement constants.
    this.firePropertyChange("alignment", oldAlignment, alignment);
  }

  /**
   * Sets the visual appearance of the Tab control. Not Implemented.
   */
  public final void setAppearance(int appearance)
  {
  }

  public final void setMultiline(boolean multiline)
  {
	  boolean oldMultiLine = getMultiline();
    if(multiline)
      getTabbedPane().setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT );
    else
    	getTabbedPane().setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT );
    firePropertyChange("multiline", oldMultiLine ,multiline);
  }

  /** 
   * Not implemented.
   */
  public final void setPadding(Point padding)
  {
   
  }

  /** Selects the tab at the given zero-based index.
   */
  public void setSelectedIndex(int selIndex)
  {
    getTabbedPane().setSelectedIndex(selIndex);
  }

  /** Could not map this property. Not Implemented. 
   */
  public final void setSizeMode(int sizeMode)
  {
  }

  /**
   * Determines whether tool tips are displayed by the tabs. Not implemented.
   */
  public final void setShowToolTips(boolean showToolTip)
  {
   
  }
  
}
