/*
 * Holds the array of activities that the exporter marshals to XML and the importer unmarshals
 * back; the array is stored as given, not copied.
 */
package com.lorvetro.activityset.xml;

import com.lorvetro.activity.IActivity;

public class ActivityContainerExportSet {
    private IActivity[] activityContainers;

    public ActivityContainerExportSet() {
    }

    public ActivityContainerExportSet(IActivity[] objects) {
        setActivityContainers(objects);
    }


    public IActivity[] getActivityContainers() {
        return activityContainers;
    }

    public void setActivityContainers(IActivity[] activityContainers) {
        this.activityContainers = activityContainers;
    }

}
