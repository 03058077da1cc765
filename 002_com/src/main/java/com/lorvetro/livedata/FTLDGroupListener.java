/*
 * Callbacks a group invokes from its notify methods for value changes and for completed reads,
 * writes and cancels.
 */
package com.lorvetro.livedata;

import java.util.EventListener;

public interface FTLDGroupListener
   extends EventListener
{

    public void dataChange(FTLDGroupDataEvent event);
    public void readComplete(FTLDGroupDataEvent event);
    public void writeComplete(FTLDGroupWriteEvent event);
    public void cancelComplete(FTLDGroupCancelEvent event);
}
