/*
 * Describes a debugger breakpoint location as one of three kinds, form, subroutine or event sheet,
 * fixed by which constructor is used. Instances compare by kind, parent name and line, plus
 * container path and event name for the two non-subroutine kinds. They render as a slash-separated
 * path or as a dotted label with the line.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.core.utility.Utility;

public class BreakpointInfo {
    //-------------- Constants --------------
    private static final int FORM_INFO = 1;
    private static final int SUBROUTINE_INFO = 2;
    private static final int EVENT_SHEET_INFO = 3;

    //-------------- Instance Variables --------------
    private String[] containerName = null;
    private String eventName = null;
    private String parentName = null;
    private int infoType; // - Form, subroutine or event sheet
    private int lineNo;

    //-------------- Constructors --------------
    public BreakpointInfo(String parentName, Integer line) {
        // Subroutine breakpoint: it has no container or event, so equality and getUrlFile use only
        // the parent name and line.
        this.parentName = parentName;
        lineNo = line.intValue();

        infoType = SUBROUTINE_INFO;
    }

    public BreakpointInfo(String parentName, String containerName, String eventName, Integer line) {
        this.parentName = parentName;
        // The single form container is wrapped in a one-element array, so the array comparison and
        // getContainerName serve both form and event-sheet kinds.
        this.containerName = new String[] {containerName};
        this.eventName = eventName;
        lineNo = line.intValue();

        infoType = FORM_INFO;
    }
    
    public BreakpointInfo(String parentName, String[] containerName, String eventName, Integer line) {
        this.parentName = parentName;
        // The event-sheet path array is stored as given, so later changes the caller makes to it
        // show up here.
        this.containerName = containerName;
        this.eventName = eventName;
        lineNo = line.intValue();

        infoType = EVENT_SHEET_INFO;
    }

    //-------------- Methods --------------
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof BreakpointInfo) {
            BreakpointInfo that = (BreakpointInfo) obj;

            // Kind, parent name and line must match first; for a subroutine that decides equality,
            // otherwise the container path and event name must match too.
            if (that.infoType == infoType &&
                    equals(parentName, that.parentName) &&
                    that.lineNo == lineNo) {

                if (infoType == SUBROUTINE_INFO)
                    result = true;
                else // - FORM_INFO or EVENT_SHEET_INFO
                    result =  (equals(containerName, that.containerName) &&
                               equals(eventName, that.eventName));
            }
        }

        return result;
    }

    public int hashCode() {
        int result = infoType;
        result = 31 * result + (parentName == null ? 0 : parentName.hashCode());
        result = 31 * result + lineNo;
        return result;
    }

    /**
     * Null-safe string comparison in which two nulls are equal.
     */
    private boolean equals(String s1, String s2) {
        if (s1 == null)
            return s2 == null;

        return s1.equals(s2);
    }
    
    private boolean equals(String[] a, String[] b) {
        // Two null arrays match and one null does not; otherwise the lengths and each element in
        // order must match.
        if (a == null && b == null)
            return true;
        
        if (a == null || b == null)
            return false;
        
        if (a.length != b.length)
            return false;

        for (int i = 0; i < a.length; i++)
            if (!equals(a[i], b[i]))
                return false;

        return true;
    }

    public String getContainerName() {
        // Only the first container is returned, although an event-sheet path may hold more.
        return containerName[0];
    }
    
    public String getEventName() {
        return eventName;
    }

    public String getParentName() {
        return parentName;
    }

    public int getLineNo() {
        return lineNo;
    }

    public String getUrlFile() {
        String urlFile = null;

        switch (infoType) {
            case FORM_INFO:
                // E.g. parent Main, container btnOk and event click give /form/Main/btnOk/click.
                urlFile = "/form/" + parentName + "/" +
                containerName[0] + "/" + eventName;
                break;

            case EVENT_SHEET_INFO:
                // The container path is joined by Utility.concat with "/" and placed between the
                // parent and event names.
                urlFile = "/eventsheet/" + parentName + "/" + Utility.concat(containerName, "/") + "/" +
                    eventName;
                break;

            case SUBROUTINE_INFO:
                urlFile = "/subroutine/" + parentName;
                break;
        }

        // Stays null only for a kind that none of the constructors sets.
        return urlFile;
    }

    public boolean isForm() {
        return infoType == FORM_INFO;
    }
    
    public boolean isSubroutine() {
        return infoType == SUBROUTINE_INFO;
    }

    public boolean isEventSheet() {
        return infoType == EVENT_SHEET_INFO;
    }

    public String toString() {
        String result;

        switch (infoType) {
            case FORM_INFO:
                result = parentName + "." + containerName[0] +
                     "." + eventName + " - Line " + lineNo;
                break;
                
            case SUBROUTINE_INFO:
                result = parentName + " - Line " + lineNo;
                break;
                
            case EVENT_SHEET_INFO:
                result = parentName + "." + Utility.concat(containerName, ".") + "." +
                         eventName + " - Line " + lineNo;
                break;
            default:
                // Not reached from instances made by the constructors, which set only the three
                // known kinds.
                result = "unknown type";
        }

        return result;
    }
}
