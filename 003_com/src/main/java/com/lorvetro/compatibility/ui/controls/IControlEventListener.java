/*
 * Callback receiving ControlEvent notifications, such as connect events, from a source.
 */
package com.lorvetro.compatibility.ui.controls;

import java.util.EventListener;

public
interface IControlEventListener extends EventListener
{
    public void onControlEvent(ControlEvent e);
}
