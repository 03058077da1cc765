/*
 * Listeners implement this interface to be told through dieSelected when a die is chosen.
 */
package com.lorvetro.shopflow.swing;

import java.util.EventListener;

public interface DieEventListener extends EventListener
{

	void dieSelected( DieEvent e );

}
