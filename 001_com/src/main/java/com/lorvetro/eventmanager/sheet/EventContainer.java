/*
 * Holds an ordered list of child event components that must all have one exact runtime class. Each
 * added child gets this container as its parent and as a property-change listener. Additions,
 * removals and renames are reported through getEventSheet(), whose listener list
 * fireEventSheetEvent walks. Containers nest, so getContainerForClass recurses through nested
 * containers, and start_ and stop_ fan out to the children in list order.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class EventContainer extends EventComponent
  implements PropertyChangeListener, Serializable
{

  /**
   * Fully qualified class name that a child's runtime class must equal exactly; isValidChild
   * rejects subclasses and, while this is null, every child.
   */
  protected String childClassStr;
  /**
   * Child components in insertion order; the indexes used by getChild(int) and removeChild(int)
   * refer to this order.
   */
  protected Vector children;
  /**
   * Only removeChild checks this flag; addChild ignores it.
   */
  protected boolean fixed;
  /**
   * Created on the first addEventListener call, so a container that never registers listeners
   * keeps it null.
   */
  private EventListenerList listeners;

public EventContainer()
{
    super();
    children = new Vector();
}

/**
 * Only children whose class is exactly the given type are accepted.
 */
public EventContainer(Class type)
{
    this();
    setChildClassString(type.getName());
}

public EventContainer(Class type, String name)
{
    this(type);
    setName(name);
}

/**
 * Both checks run before any state changes, so a rejected child keeps its old parent and
 * listeners. The duplicate test uses Vector.contains, which compares with equals. The sheet event
 * fires only after the child is in the list, so listeners can already find it.
 */
public void addChild(EventComponent child)
{
    if (!isValidChild(child))
    {
        throw new IllegalArgumentException("Wrong type of child object");
    }
    if (children.contains(child))
    {
        throw new IllegalArgumentException("Cannot add duplicate child object");
    }
    child.setParent(this);
    child.addPropertyChangeListener(this);
    children.add(child);
    if (getEventSheet() != null)
    {
        getEventSheet().fireEventSheetEvent(this, EventContainerEvent.EVENT_DEFINITION_ADDED, child);
    }
}

protected void addEventListener(Class type, EventListener listener)
{
    if (listeners == null)
    {
        listeners = new EventListenerList();
    }
    listeners.add(type, listener);
}

/**
 * Builds a single EventContainerEvent on the first matching listener and hands that same object to
 * all of them; with no matching listeners nothing is allocated. An id other than the three known
 * ones calls no listener method.
 */
protected void fireEventSheetEvent(EventContainer source, int id, EventComponent child)
{
    EventContainerEvent event = null;
    Object[] listeners = getListenerList();
    // Walk through the array of listeners, invoking the eventComponentAdded,
    // -Removed, or -Renamed method for each EventContainerListener.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
        // The listener list holds pairs of class and listener, so index i is the type and i + 1 is
        // the listener; walking from the end visits the latest registrations first.
        if (listeners[i] == EventContainerListener.class)
        {
            if (event == null)
            {
                event = new EventContainerEvent(source, id, child);
            }
            if (id == EventContainerEvent.EVENT_DEFINITION_ADDED)
            {
                ((EventContainerListener)listeners[i + 1]).eventComponentAdded(event);
            }
            else if (id == EventContainerEvent.EVENT_DEFINITION_REMOVED)
            {
                ((EventContainerListener)listeners[i + 1]).eventComponentRemoved(event);
            }
            else if (id == EventContainerEvent.EVENT_OBJECT_RENAMED)
            {
                ((EventContainerListener)listeners[i + 1]).eventComponentRenamed(event);
            }
        }
    }
}

public EventComponent getChild(int i)
{
    return (EventComponent)children.get(i);
}

/**
 * Returns the first child whose name equals name exactly, case-sensitive, or null when none
 * matches.
 */
public EventComponent getChild(String name)
{
    EventComponent child = null;
    for (int i = 0; i < children.size(); i++)
    {
        EventComponent ec = (EventComponent)children.get(i);
        if (ec.getName().equals(name))
        {
            child = ec;
            break;
        }
    }
    return child;
}

public EventComponent[] getChildren()
{
    return Utility.toArray(EventComponent.class, children);
}

public EventComponent getChildAt(int index)
{
    return (EventComponent)children.get(index);
}

public String getChildClassString()
{
    return childClassStr;
}

public int getChildCount()
{
    return children.size();
}

/**
 * Depth-first search that returns this when its child class name matches; otherwise it returns the
 * first match among nested containers in list order, or null.
 */
public EventContainer getContainerForClass(Class cls)
{
    if (cls.getName().equals(getChildClassString()))
    {
        return this;
    }
    for (int i = 0; i < children.size(); i++)
    {
        if (children.get(i) instanceof EventContainer)
        {
            EventContainer ec = ((EventContainer)children.get(i)).getContainerForClass(cls);
            if (ec != null)
            {
                return ec;
            }
        }
    }
    return null;
}

protected Object[] getListenerList()
{
    if (listeners == null)
    {
        return new Object[0];
    }
    return listeners.getListenerList();
}

/**
 * With no listener list, returns a zero-length array created with the requested component type, so
 * callers may cast it to that listener array type.
 */
protected EventListener[] getListeners(Class type)
{
    if (listeners != null)
    {
        return listeners.getListeners(type);
    }
    return (EventListener[])Array.newInstance(type, 0);
}

public boolean isFixed()
{
    return fixed;
}

protected boolean isValidChild(EventComponent ec)
{
    boolean result = false;
    if (ec != null && ec.getClass().getName().equals(childClassStr))
    {
        result = true;
    }
    return result;
}

/**
 * Only name changes of event definitions are forwarded, with the definition as the event's child;
 * container renames are announced by setName instead.
 */
public void propertyChange(PropertyChangeEvent evt)
{
    if (evt.getSource() instanceof EventDefinition
        && "name".equals(evt.getPropertyName()))
    {
        EventDefinition ed = (EventDefinition)evt.getSource();
        if (getEventSheet() != null)
        {
            // Must notify EventSheet so all tables are notified of
            // object name change.
            getEventSheet().fireEventSheetEvent(this, EventContainerEvent.EVENT_OBJECT_RENAMED, ed);
        }
    }
}

/**
 * A fixed container throws even when the child is not present; otherwise a child that is not in
 * the list is ignored and fires nothing.
 */
public void removeChild(EventComponent child)
{
    if (child != null)
    {
        if (isFixed())
        {
            throw new IllegalArgumentException("Cannot remove children from this container");
        }
        if (children.remove(child))
        {
            child.setParent(null);
            child.removePropertyChangeListener(this);
            if (getEventSheet() != null)
            {
                getEventSheet().fireEventSheetEvent(this, EventContainerEvent.EVENT_DEFINITION_REMOVED, child);
            }
        }
    }
}

/**
 * An index out of range throws from Vector.get before anything is removed.
 */
public void removeChild(int i)
{
    EventComponent child = getChild(i);
    removeChild(child);
}

/**
 * A name with no match yields null, which the other overload ignores, so this is then a no-op even
 * for a fixed container.
 */
public void removeChild(String name)
{
    EventComponent child = getChild(name);
    removeChild(child);
}

protected void removeEventListener(Class type, EventListener listener)
{
    if (listeners != null)
    {
        listeners.remove(type, listener);
    }
}

public void setChildClassString(String edcs)
{
    childClassStr = edcs;
}

/**
 * Replaces all children. Existing ones go through removeChild, so removal events fire and a fixed,
 * non-empty container throws. New entries skip isValidChild and the duplicate check, and each
 * one's added event fires before it joins the list.
 */
public void setChildren(EventComponent[] eca)
{
    // Iterate backwards because removeChild shrinks the vector.
    for (int i = children.size() - 1; i >= 0; i--)
    {
        EventComponent child = (EventComponent)children.get(i);
        removeChild(child);
    }
    // Empties the list even of entries that removeChild leaves in place, such as null elements.
    children.removeAllElements();
    for (int i = 0; i < eca.length; i++)
    {
        eca[i].setParent(this);
        eca[i].addPropertyChangeListener(this);
        if (getEventSheet() != null)
        {
            getEventSheet().fireEventSheetEvent(this, EventContainerEvent.EVENT_DEFINITION_ADDED, eca[i]);
        }
        children.add(eca[i]);
    }
}

public void setFixed(boolean value)
{
    fixed = value;
}

/**
 * The rethrow keeps the message for the rejected name but replaces the original exception object.
 */
public void setName(String name)
{
    try
    {
        super.setName(name);
    }
    catch (IllegalArgumentException iae)
    {
        throw new IllegalArgumentException(iae.getMessage());
    }
    // Renaming the EventSheet itself is handled by its own override; other
    // EventContainers announce their rename here.
    if (getEventSheet() != null
        && !name.equalsIgnoreCase(getEventSheet().getName()))
    {
        // Must notify EventSheet so all tables are notified of
        // object name change.
        getEventSheet().fireEventSheetEvent(
            this, EventContainerEvent.EVENT_OBJECT_RENAMED, null);
    }
}

/**
 * Starts children in list order; nested containers pass the call on to their own children.
 */
protected void start_()
{
    for (int i = 0; i < children.size(); i++)
    {
        EventComponent ec = getChild(i);
        ec.start_();
    }
}

protected void stop_()
{
    for (int i = 0; i < children.size(); i++)
    {
        EventComponent ec = getChild(i);
        ec.stop_();
    }
}

/**
 * Keeps the simple class name after the last dot, e.g. child class
 * com.lorvetro.eventmanager.sheet.TimerEventContainer with name TimerEvents gives
 * TimerEventContainer [TimerEvents]; a string without dots is kept whole because lastIndexOf
 * returns -1.
 */
public String toString()
{
    int index = childClassStr.lastIndexOf(".");
    String cName = childClassStr.substring(index + 1);
    return cName + " [" + getName() + "]";
}

}
