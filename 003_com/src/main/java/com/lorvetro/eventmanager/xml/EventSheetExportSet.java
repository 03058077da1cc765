package com.lorvetro.eventmanager.xml;

import com.lorvetro.eventmanager.sheet.EventSheet;

/**
 * Root object that Castor marshals and unmarshals; the importer asks the unmarshaller for this
 * class, so its shape must match the mapping file.
 */
public class EventSheetExportSet
{
    /**
     * The array is held as given, so later changes to the caller's array show up in the export.
     */
    private EventSheet[] eventSheets; // array of EventSheet to export

    public EventSheetExportSet() { }

    public EventSheetExportSet(EventSheet[] eventSheets) {
        setEventSheets(eventSheets);
    }

    /**
     * Get the EventSheets to export.
     * @return array of EventSheet
     */
    public EventSheet[] getEventSheets() {
        return eventSheets;
    }

    /**
     * Set the EventSheet to export.
     * @param eventSheets The array of EventSheet to export
     */
    public void setEventSheets(EventSheet[] eventSheets) {
        this.eventSheets = eventSheets;
    }
}
