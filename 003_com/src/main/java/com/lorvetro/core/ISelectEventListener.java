package com.lorvetro.core;

import java.util.EventListener;

/**
 * Receives the SelectEvents fired when the selection of a control or editor changes.
 */
public interface ISelectEventListener extends EventListener
{
    public void onSelectEvent(SelectEvent e);
}
