/*
 * Stores breakpoint line numbers for three kinds of code in static nested maps: form, component
 * and event for forms; sheet, parent and event name for event sheets; and subroutine name alone
 * for subroutines. A static flattened list of BreakpointInfo entries backs this Swing list model,
 * and every instance reads the same list. Each setBreakpoints call replaces one stored list, then
 * its updateModel compares the old and new lists, appends or removes flat entries and fires the
 * matching interval events. Until an instance has been constructed, updateModel returns early, so
 * the flat list is only rebuilt from the maps by the constructor. The hasBreakpoint methods test
 * whether any stored line falls in an inclusive range.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class BreakpointModel extends javax.swing.AbstractListModel
{
    /**
     * Form name to component name to event name to an ArrayList of Integer line numbers; null
     * until the first form setBreakpoints call, and set back to null by clearAllBreakpoints.
     */
    private static HashMap formBreakpoints;
    /**
     * Subroutine name to an ArrayList of Integer line numbers; same null lifecycle as
     * formBreakpoints.
     */
    private static HashMap subroutineBreakpoints;
    /**
     * Flattened entries shared by every instance; getSize and getElementAt read it, so all
     * instances show the same content.
     */
    private static ArrayList breakpoints;
    /**
     * Most recently constructed instance; the static update methods fire list events through it
     * and do nothing while it is null.
     */
    private static BreakpointModel model = null;
    /**
     * Enabled by setAction only while the flattened list holds at least one entry; may be null.
     */
    private AbstractAction clearBreakpointsAction;

    /**
     * Event sheet name to the name of the definition's direct parent to event name to an ArrayList
     * of Integer line numbers.
     */
    private static HashMap eventSheetBreakpoints;

    /**
     * The first construction creates the shared list. Every construction, the first included, refills
     * it with one entry per stored line number from all three maps.
     */
    public BreakpointModel(AbstractAction clearBreakpointsAction)
    {
        this.clearBreakpointsAction = clearBreakpointsAction;
        int first = 0;
        int last = 0;
        if(breakpoints == null)
        {
            breakpoints = new ArrayList();
        }
        {
            // Clearing first keeps a second construction from duplicating entries that the first
            // one already added.
            breakpoints.clear();
            if(formBreakpoints != null && formBreakpoints.size() > 0)
            {
                // Keys are copied to arrays and read in HashMap iteration order, so rebuilt
                // entries need not follow the order in which breakpoints were set.
                Object[] forms = formBreakpoints.keySet().toArray();
                for(int i = 0; i < forms.length; i++)
                {
                    HashMap cmap = (HashMap) formBreakpoints.get(forms[i]);
                    Object[] components = cmap.keySet().toArray();
                    for(int j = 0; j < components.length; j++)
                    {
                        HashMap emap = (HashMap) cmap.get(components[j]);
                        Object[] events = emap.keySet().toArray();
                        for(int k = 0; k < events.length; k++)
                        {
                            ArrayList bp = (ArrayList) emap.get(events[k]);
                            for(int l = 0; l < bp.size(); l++)
                            {
                                breakpoints.add(new BreakpointInfo(forms[i].toString(), components[j].toString(), events[k].toString(), (Integer) bp.get(l)));
                            }
                        }
                    }
                }
            }

            if(subroutineBreakpoints != null && subroutineBreakpoints.size() > 0)
            {
                Object[] subroutines = subroutineBreakpoints.keySet().toArray();
                for(int i = 0; i < subroutines.length; i++)
                {
                    String subroutineName = subroutines[i].toString();
                    ArrayList bp = (ArrayList) subroutineBreakpoints.get(subroutines[i]);
                    for(int j = 0; j < bp.size(); j++)
                    {
                        breakpoints.add(new BreakpointInfo(subroutineName, (Integer) bp.get(j)));
                    }
                }
            }

            if(eventSheetBreakpoints != null && eventSheetBreakpoints.size() > 0)
            {
                Object[] eventSheets = eventSheetBreakpoints.keySet().toArray();
                for(int i = 0; i < eventSheets.length; i++)
                {
                    HashMap ecmap = (HashMap) eventSheetBreakpoints.get(eventSheets[i]);
                    Object[] eds = ecmap.keySet().toArray();
                    for(int j = 0; j < eds.length; j++)
                    {
                        HashMap emap = (HashMap) ecmap.get(eds[j]);
                        Object[] events = emap.keySet().toArray();
                        for(int k = 0; k < events.length; k++)
                        {
                            ArrayList bp = (ArrayList) emap.get(events[k]);
                            for(int l = 0; l < bp.size(); l++)
                            {
                                // Here the container array holds only the stored parent key, while
                                // updateModel for event definitions builds it with
                                // getParentContainerNames.
                                breakpoints.add(new BreakpointInfo(eventSheets[i].toString(), new String[] {eds[j].toString()}, events[k].toString(), (Integer) bp.get(l)));
                            }
                        }
                    }
                }
            }
        }

        // Later static updates notify only this instance; older instances still read the shared
        // list but receive no events.
        model = this;
        // Called after the refill so the clear action matches the rebuilt count.
        setAction();
    }

    protected void setAction()
    {
        if(clearBreakpointsAction != null)
        {
            clearBreakpointsAction.setEnabled(breakpoints.size() > 0);
        }
    }

    /**
     * Dropping the maps makes every getBreakpoints return null until a setBreakpoints call
     * recreates them; the fired range covers the old indexes, for example 0 to 4 when five entries
     * were cleared.
     */
    protected static void clearAllBreakpoints()
    {
        int first = 0;
        int last = 0;
        formBreakpoints = null;
        subroutineBreakpoints = null;
        eventSheetBreakpoints = null;

        if(breakpoints == null)
        {
           breakpoints = new ArrayList();
        }
        else
        {
            // Taken before clear, since the size is 0 afterwards.
            last = breakpoints.size() - 1;
            { breakpoints.clear(); }
        }

        if(model != null)
        {
            model.fireContentsChanged(model, first, last);
        }
    }

    /**
     * Follows the top parent's name, the component's name and the event; returns null when any
     * argument or any map level is missing, otherwise the stored list object itself.
     */
    protected static ArrayList getBreakpoints(CComponent c, String event)
    {
        ArrayList bps = null;
        if(formBreakpoints != null && c != null && event != null)
        {
            String formName = c.getTopParent().getName();
            HashMap fb = (HashMap) formBreakpoints.get(formName);
            if(fb != null)
            {
                String cName = c.getName();
                HashMap cb = (HashMap) fb.get(cName);
                if(cb != null)
                {
                    bps = (ArrayList) cb.get(event);
                }
            }
        }

        return bps;
    }

    /**
     * Keys are the definition's sheet name, its direct parent's name and its own name; null when
     * ed, the map or any level is missing.
     */
    protected static ArrayList getBreakpoints(EventDefinition ed)
    {
        ArrayList bps = null;
        if(eventSheetBreakpoints != null && ed != null)
        {
            String eventSheetName = ed.getEventSheet().getName();
            HashMap esb = (HashMap) eventSheetBreakpoints.get(eventSheetName);
            if(esb != null)
            {
                String edParentName = ed.getParent().getName();
                HashMap edb = (HashMap) esb.get(edParentName);
                if(edb != null)
                {
                    bps = (ArrayList) edb.get(ed.getName());
                }
            }
        }

        return bps;
    }

    /**
     * Returns null when no subroutine map exists yet or the name is null.
     */
    protected static ArrayList getBreakpoints(String subroutineName)
    {
        ArrayList bps = null;
        if(subroutineBreakpoints != null && subroutineName != null)
        {
            bps = (ArrayList) subroutineBreakpoints.get(subroutineName);
        }

        return bps;
    }

    /**
     * Pass a fresh list: if bps is the same object getBreakpoints returned, old and new are
     * identical and no entries are added or removed. The component must not be null, since its
     * names are read without a check.
     */
    protected static void setBreakpoints(CComponent c, String event, ArrayList bps)
    {
        if(formBreakpoints == null)
        {
            formBreakpoints = new HashMap();
        }

        // Read before the put so the comparison in updateModel sees the previous list rather than
        // bps.
        ArrayList old = getBreakpoints(c, event);
        String formName = c.getTopParent().getName();
        HashMap fb = (HashMap) formBreakpoints.get(formName);
        if(fb == null)
        {
            fb = new HashMap();
            formBreakpoints.put(formName, fb);
        }

        String cName = c.getName();
        HashMap cb = (HashMap) fb.get(cName);
        if(cb == null)
        {
            cb = new HashMap();
            fb.put(cName, cb);
        }

        // Replaces the whole list for this event; intermediate maps were created on demand above.
        cb.put(event, bps);

        updateModel(c, event, bps, old);
    }

    protected static void setBreakpoints(EventDefinition ed, ArrayList bps)
    {
        if(eventSheetBreakpoints == null)
        {
            eventSheetBreakpoints = new HashMap();
        }

        // Fetched before the put for the same reason as in the form version.
        ArrayList old = getBreakpoints(ed);
        String eventSheetName = ed.getEventSheet().getName();
        HashMap esb = (HashMap) eventSheetBreakpoints.get(eventSheetName);
        if(esb == null)
        {
            esb = new HashMap();
            eventSheetBreakpoints.put(eventSheetName, esb);
        }

        String edParentName = ed.getParent().getName();
        HashMap edb = (HashMap) esb.get(edParentName);
        if(edb == null)
        {
            edb = new HashMap();
            esb.put(edParentName, edb);
        }

        // The parent key is only the direct parent's name, matching what
        // getBreakpoints(EventDefinition) looks up.
        edb.put(ed.getName(), bps);
        updateModel(ed, bps, old);
    }


    protected static void setBreakpoints(String subroutineName, ArrayList bps)
    {
        if(subroutineBreakpoints == null)
        {
            subroutineBreakpoints = new HashMap();
        }

        // The previous list, or null the first time, feeds the comparison.
        ArrayList old = getBreakpoints(subroutineName);
        subroutineBreakpoints.put(subroutineName, bps);

        updateModel(subroutineName, bps, old);
    }

    private static void updateModel(CComponent c, String event, ArrayList newList, ArrayList oldList)
    {
        if(model == null) return;

        oldList = (oldList == null ? new ArrayList() : oldList);

        ArrayList added = getAdded(newList, oldList);
        ArrayList removed = getRemoved(newList, oldList);

        String formName = c.getTopParent().getName();
        String componentName = c.getName();

        //Add
        BreakpointInfo bi;
        int index;
        for(int i = 0; i < added.size(); i++)
        {
            bi = new BreakpointInfo(formName, componentName, event, (Integer) added.get(i));
            index = breakpoints.size();
            breakpoints.add(bi);
            // One added event per entry, with a single index, because each entry goes to the
            // current end of the list.
            model.fireIntervalAdded(model, index, index);
        }

        //Remove
        for(int i = 0; i < removed.size(); i++)
        {
            bi = new BreakpointInfo(formName, componentName, event, (Integer) removed.get(i));
            index = breakpoints.indexOf(bi);
            // A line with no equal entry in the flat list is skipped without an event.
            if(index >= 0)
            {
                breakpoints.remove(index);
                model.fireIntervalRemoved(model, index, index);
            }
        }

        // Refreshes the clear action after the list has changed size.
        model.setAction();
    }

    /**
     * Works like the form version; the entries' container array is the definition's full ancestor
     * chain from getParentContainerNames.
     */
    private static void updateModel(EventDefinition ed, ArrayList newList, ArrayList oldList)
    {
        if(model == null) return;

        oldList = (oldList == null ? new ArrayList() : oldList);

        ArrayList added = getAdded(newList, oldList);
        ArrayList removed = getRemoved(newList, oldList);

        String eventSheetName = ed.getEventSheet().getName();
        String[] containerName = getParentContainerNames(ed);
        String event = ed.getName();

        //Add
        BreakpointInfo bi;
        int index;
        for(int i = 0; i < added.size(); i++)
        {
            bi = new BreakpointInfo(eventSheetName, containerName, event, (Integer) added.get(i));
            index = breakpoints.size();
            breakpoints.add(bi);
            model.fireIntervalAdded(model, index, index);
        }

        //Remove
        for(int i = 0; i < removed.size(); i++)
        {
            bi = new BreakpointInfo(eventSheetName, containerName, event, (Integer) removed.get(i));
            index = breakpoints.indexOf(bi);
            if(index >= 0)
            {
                breakpoints.remove(index);
                model.fireIntervalRemoved(model, index, index);
            }
        }

        model.setAction();
    }

    /**
     * Walks up while the parent is an EventContainer and inserts each name at the front, skipping
     * EventSheet ancestors, so the outermost name comes first. Example: a definition in container
     * B inside container A gives {"A", "B"}.
     */
    private static String[] getParentContainerNames(EventDefinition target)
    {
        EventComponent ec = target;
        java.util.List result = new java.util.Vector();
        while(ec.getParent() instanceof EventContainer)
        {
            ec = (EventComponent) ec.getParent();
            if(!(ec instanceof EventSheet))
            {
                result.add(0, ec.getName());
            }
        }

        return Utility.toArray(String.class, result);
    }


    /**
     * Same diff and event steps as the other updateModel methods, with entries keyed by subroutine
     * name alone.
     */
    private static void updateModel(String subroutineName, ArrayList newList, ArrayList oldList)
    {
        if(model == null) return;

        oldList = (oldList == null ? new ArrayList() : oldList);

        ArrayList added = getAdded(newList, oldList);
        ArrayList removed = getRemoved(newList, oldList);

        //Add
        BreakpointInfo bi;
        int index;
        for(int i = 0; i < added.size(); i++)
        {
            bi = new BreakpointInfo(subroutineName, (Integer) added.get(i));
            index = breakpoints.size();
            breakpoints.add(bi);
            model.fireIntervalAdded(model, index, index);
        }

        //Remove
        for(int i = 0; i < removed.size(); i++)
        {
            bi = new BreakpointInfo(subroutineName, (Integer) removed.get(i));
            index = breakpoints.indexOf(bi);
            if(index >= 0)
            {
                breakpoints.remove(index);
                model.fireIntervalRemoved(model, index, index);
            }
        }

        model.setAction();
    }

    /**
     * Keeps newList order and uses equals through contains. Example: new [7, 9] against old [4, 7]
     * gives [9]; a line repeated in newList and absent from old is listed twice.
     */
    private static ArrayList getAdded(ArrayList newList, ArrayList oldList)
    {
        ArrayList added = new ArrayList();
        for(int i = 0; i < newList.size(); i++)
        {
            Object item = newList.get(i);
            if(!oldList.contains(item))
            {
                added.add(item);
            }
        }

        return added;
    }

    /**
     * The reverse of getAdded: lines in oldList that newList lacks, in oldList order.
     */
    private static ArrayList getRemoved(ArrayList newList, ArrayList oldList)
    {
        ArrayList removed = new ArrayList();
        for(int i = 0; i < oldList.size(); i++)
        {
            Object item = oldList.get(i);
            if(!newList.contains(item))
            {
                removed.add(item);
            }
        }

        return removed;
    }

    /**
     * Range is inclusive at both ends. Example: stored [12, 30] gives false for 20 to 25 and true
     * for 10 to 12; a missing list, or begin greater than end, gives false.
     */
    protected static boolean hasBreakpoint(CComponent c, String event, int begin, int end)
    {
        boolean value = false;
        ArrayList l = getBreakpoints(c, event);
        if(l != null)
        {
            Iterator i = l.iterator();
            int bp;
            while(i.hasNext())
            {
                bp = ((Integer) i.next()).intValue();
                if(bp >= begin)
                {
                    if(bp <= end)
                    {
                        value = true;
                        break;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Same inclusive range test on the event definition's stored lines.
     */
    protected static boolean hasBreakpoint(EventDefinition ed, int begin, int end)
    {
        boolean value = false;
        ArrayList l = getBreakpoints(ed);
        if(l != null)
        {
            Iterator i = l.iterator();
            int bp;
            while(i.hasNext())
            {
                bp = ((Integer) i.next()).intValue();
                if(bp >= begin)
                {
                    if(bp <= end)
                    {
                        value = true;
                        break;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Same inclusive range test on the subroutine's stored lines.
     */
    protected static boolean hasBreakpoint(String subroutineName, int begin, int end)
    {
        boolean value = false;
        ArrayList l = getBreakpoints(subroutineName);
        if(l != null)
        {
            Iterator i = l.iterator();
            int bp;
            while(i.hasNext())
            {
                bp = ((Integer) i.next()).intValue();
                if(bp >= begin)
                {
                    if(bp <= end)
                    {
                        value = true;
                        break;
                    }
                }
            }
        }

        return value;
    }


    public int getSize()
    {
        return breakpoints.size();
    }

    /**
     * Returns a BreakpointInfo; an index outside 0 to size - 1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public Object getElementAt(int index)
    {
        return breakpoints.get(index);
    }
}
