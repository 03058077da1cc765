package com.lorvetro.compatibility.ui.event;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;

import java.util.EventObject;

/**
 * Fired when a component is added to or removed from a container.
 */
public class CContainerEvent extends EventObject
{
    /**
     * This flag indicates that the first sub object event ID.
     */
    public static final int CONTAINER_FIRST = 800;
    
    
    /**
     * This flag indicates that the last sub object event ID.
     */
    public static final int CONTAINER_LAST = 801;
    
    
    /**
     * This flag indicates that the child has been added to the event source Container.
     */
    public static final int COMPONENT_ADDED = 800;
 
    
    /**
     * This flag indicates that the child has been removed from the event source Container.
     */
    public static final int COMPONENT_REMOVED = 801;
    

    /**
     * the sub object component associed to this event
     */
    private CComponent child;
    
    
    /**
     * The event type.
     */
    private int id;

    
    /**
     * constructeur
     * 
     * @param id indicates the type of the event
     * @param source the object on which the event initially occurred
     * @param child the subobject
     */
    public CContainerEvent(CComponent source, int id, CComponent child)
    {
        // The source must be a CContainer for getContainer to work, although the constructor only
        // asks for a CComponent.
        super(source);
        
        this.child = child;
        this.id = id;
    }

    /**
     * return the container source
     */
    public CContainer getContainer()
    {
        // Throws a ClassCastException if the event was built with a source that is not a
        // CContainer.
        return (CContainer)source;
    }

    /**
     * Return the sub item associed to this event
     */    
    public CComponent getChild()
    {
        return this.child;
    }

    /**
     * Returns the event type.
     */  
    public int getID()
    {
        return this.id;
    }

    /**
     * Returns a String representation of this EventObject.
     */       
    public String toString()
    {
        String srcName = null;
        // Falls back to the source's own string form when it is not a CComponent or has no name.
        if (source instanceof CComponent) 
        {
            srcName = ((CComponent)source).getName();
        }
    
        return getClass().getName() + "[" + paramString() + "] on " + (srcName != null? srcName : source);
    }

    /**
     * Returns a string representation of this event's type and child.
     */      
    public String paramString()
    {
        String typeStr;
    
        // CONTAINER_FIRST and CONTAINER_LAST share the values of the two known ids, so any id
        // outside 800 to 801 is reported as unknown.
        switch (id) 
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
        // Throws a NullPointerException when the event was built with a null child, and toString
        // calls this too.
        return typeStr + ",child=" + this.child.getName();
    }
}
