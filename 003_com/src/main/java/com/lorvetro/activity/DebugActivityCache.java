package com.lorvetro.activity;

import com.lorvetro.core.utility.Utility;

import java.io.Serializable;
import java.util.Vector;

/**
 * Activities that can be debugged.
 */
public class DebugActivityCache implements Serializable {
    /**
     * The entries are kept in insertion order; duplicates are not filtered.
     */
    private Vector activityInfo = new Vector();
    public DebugActivityCache(){
    }

    /** Add an activity.
     * @param debugActivityInfo Activity information.
     */
    public void addActivityInfo(DebugActivityInfo debugActivityInfo){
        this.activityInfo.add(debugActivityInfo);
    }

    /** Get configure activity info as an array.
     */
    public DebugActivityInfo[] getActivityInfo(){
        // Returns a typed array built from the list.
        return 
            Utility.toArray( DebugActivityInfo.class, activityInfo );
    }


    /** Set activity info.
     */
    public void setActivityInfo(DebugActivityInfo[] debugActivityInfo){
        // Replaces the list with a new one built from the given array.
        this.activityInfo = Utility.toVector( debugActivityInfo );
    }

    /** Reset activity info. */
    public void reset(){
        activityInfo.clear();
    }
}
