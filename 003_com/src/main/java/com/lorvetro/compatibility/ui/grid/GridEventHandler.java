/*
 * Listener that receives each GridEvent through its single dispatch method.
 */
package com.lorvetro.compatibility.ui.grid;

import java.util.EventListener;

public interface GridEventHandler extends EventListener
{
    public void dispatch( GridEvent ge );
}
