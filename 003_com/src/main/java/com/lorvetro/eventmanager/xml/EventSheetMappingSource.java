package com.lorvetro.eventmanager.xml;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.ui.xml.MappingSource;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.io.StringReader;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.xml.sax.InputSource;

public class EventSheetMappingSource
{
    /**
     * Each dynamically built fragment is wrapped in this header and footer to make a complete
     * mapping document.
     */
    private static final String header =
        "<?xml version=\"1.0\"?><mapping>";
    private static final String footer =
        "</mapping>";

    // The mapping source (singleton)
    private static Mapping mapping = null;

    /**
     * Constructor.
     */
    public EventSheetMappingSource() { }

    /**
     * Get the mapping from the URL reference.
     */
    protected Mapping getMapping() {
        // This is lazy, unsynchronized init of the static mapping; if the load fails, it stays
        // null and is retried on the next call.
        if (mapping == null) {
            try {
                mapping = new Mapping();
                URL url = getClass().getResource("eventsheet-mapping.xml");
                mapping.loadMapping(url);
            }
            catch (Exception e) {
                mapping = null;
            }
        }
        return mapping;
    }

    /**
     * Internal method used to build (dynamic creation)
     * @return The mapping source as a string
     */
    private String buildActivityMapping() {
        
        // Declares an array of string to map the class names and the XML names
        String controls[] = ActivityList.getActivityControlList();
        
        // Return null if no controls were found in the Activity Package
        // nothing needs to be dynamically mapped
        if (controls.length == 0)
            return null;

        StringBuffer sb = new StringBuffer();
        sb.append(header);
        // For each control in the Control Package
        // generate its xml mapping
        for (int i = 0; i < controls.length; i++)
        {
            sb.append(buildControlMapping(controls[i]));
        }

        // Append the footer
        sb.append(footer);

        // Convert to a string and return
        return sb.toString();
    }

    /**
     * @param cls The class name
     */
    private String buildControlMapping(String cls) {

        try
        {
            // Class.forName makes sure the class can be loaded before it is mapped;
            // classes that cannot be loaded are skipped.
            Class.forName(cls);

            StringBuffer sb = new StringBuffer();
            sb.append("<class ");
            sb.append("name=\"");
            sb.append(cls);
            sb.append("\" extends=\"com.lorvetro.compatibility.ui.ActivityControl\">");
            sb.append("<map-to xml=\"");
            // The XML element name is the lowercased stripped class name, so two classes whose
            // stripped names differ only in case map to the same element.
            sb.append(Utility.stripClassName(cls).toLowerCase());
            sb.append("\"/></class>");
            return sb.toString();
        }
        catch (Throwable e)
        {
            EventLog.logException(e, MappingSource.class,  "Ignore class mapping, because class could not be constructed: " + cls);
            // A class that cannot be loaded contributes an empty string, leaving an empty mapping
            // wrapper.
            return "";
        }
    }

    /**
     * Loads a mapping for a single additional control class into the
     * existing mapping, without rebuilding the whole mapping.
     * 
     * @param addOnClassName The name of the add-on class
     */
    public void loadNewActivityMapping(String addOnClassName) {
        try {
            // This does nothing until getMapping has loaded the base mapping.
            if (mapping != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(header);
                sb.append(buildControlMapping(addOnClassName));
                sb.append(footer);
                if (sb != null && sb.length() > 0) {
                    StringReader sr = new StringReader(sb.toString());
                    InputSource is = new InputSource(sr);
                    // Load errors, such as a duplicate class mapping, are swallowed silently.
                    mapping.loadMapping(is);
                }
            }
        }
        catch (Exception e) {
            /* Ok */
        }
    }        

    /**
     * Set the current mapping to null.
     * Forces a reload of the mapping on the next getMapping call.
     */
    public void rebuildMapping() {
        // This only clears the shared reference; mappings already handed out are left unchanged.
        mapping = null;
    }

}
