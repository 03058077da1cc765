/*
 * Adds, removes and lists the WorkInstruction objects attached to an implementer.
 */
package com.lorvetro.compatibility.client;

import java.util.Vector;

public interface IWorkInstruction
{
    public void addWorkInstruction(WorkInstruction wi);
    
    public void removeWorkInstruction(WorkInstruction wi);
    
    public Vector getWorkInstructions();
}
