/*
 * Lets listeners register with and unregister from a source of ControlEvent notifications.
 */
package com.lorvetro.compatibility.ui.controls;

public
interface IControlEvent
{
    void addEventListener(IControlEventListener l);
    void removeEventListener(IControlEventListener l);
}
