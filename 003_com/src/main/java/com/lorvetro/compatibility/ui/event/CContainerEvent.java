/*
 * Event for a child added to or removed from a container, with an id of 800 or 801; the source is
 * the container and child is the affected component.
 */
package com.lorvetro.compatibility.ui.event;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;

import java.util.EventObject;

public class CContainerEvent extends EventObject
{
    public static final int CONTAINER_FIRST    = 800;
    public static final int CONTAINER_LAST     = 801;
    
    public static final int COMPONENT_ADDED    = CONTAINER_FIRST;
    public static final int COMPONENT_REMOVED  = 1 + CONTAINER_FIRST;
    
    private CComponent child;
    private int id;    

    public CContainerEvent(CComponent source, int id, CComponent child) 
    {
        super(source);
        this.child = child;
        this.id = id;        
    }
    
    public CContainer getContainer() 
    {
        // Requires the source to be a CContainer; any other source makes this cast throw
        // ClassCastException.
        return (CContainer)source;
    }
    
    public CComponent getChild()
    {
        return child;
    }    

    public int getID()
    {
        return id;
    }

    public String toString()
    {
        String srcName = null;
        
        // Uses the component's name when it has one, otherwise the source's own string form.
        if (source instanceof CComponent) 
        {
            srcName = ((CComponent)source).getName();
        }
        return getClass().getName() + 
        	   "[" + paramString() + "] on " +
               (srcName != null? srcName : source);
    }

    public String paramString()
    {
        String typeStr;

        // Ids other than the two constants print as unknown type, and child must be non-null for
        // getName.
        switch(id)
        {
            case COMPONENT_ADDED:
                typeStr = "COMPONENT_ADDED";
                break;
            case COMPONENT_REMOVED:
                typeStr = "COMPONENT_REMOVED";
                break;
            default:
                typeStr = "unknown type";
        }
        
        return typeStr + ",child=" + child.getName();
    }

}
