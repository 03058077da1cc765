/*
 * Copies a ScriptEvent's source, event and args into a new event; a source other than a CComponent
 * fails the cast.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptEvent;

public class CComponentEvent extends ScriptEvent{
    public CComponentEvent(ScriptEvent scriptEvent){
        super((CComponent)scriptEvent.getSource(),scriptEvent.getEvent(),scriptEvent.getArgs());
    }
}
