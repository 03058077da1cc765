package com.lorvetro.compatibility.ui.grid;

import java.util.EventListener;

/**
 * Event handler for navigating grid columns.
 * 
 */
public interface ColumnEventHandler extends EventListener
{
    /**
     * Dispatch an desired event.
     * 
     * @param ce column event
     */
   public void dispatch(ColumnEvent ce);
}
