package com.lorvetro.compatibility.ui.grid;

import java.util.EventListener;

/**
 * Event handler for navigating grid cells.
 * 
 */
public interface CellEventHandler extends EventListener
{
	/**
	 * Dispatch an desired event.
	 * 
	 * @param ce cell event
	 */
  public void dispatch(CellEvent ce);
}
