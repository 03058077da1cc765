/*
 * Builds and caches, in a static field shared by all instances, the Castor Mapping used for
 * component import and export. The first getMapping call loads mapping.xml from the class's
 * package and then adds one generated class entry for each activity control listed by
 * ActivityList; loadNewActivityMapping adds entries to an already built mapping, and
 * rebuildMapping clears the cache so the next getMapping starts over.
 */
package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.io.StringReader;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.xml.sax.InputSource;

public class MappingSource {
    
    private static final String header = "<?xml version=\"1.0\"?><mapping>";
    private static final String footer = "</mapping>";
    
    /**
     * Stays null until getMapping succeeds, and again after rebuildMapping or a failed build.
     */
    private static Mapping mapping = null;

    //==========================================================================
    // getMapping
    //==========================================================================
    public Mapping getMapping() {

        if (mapping == null) {
            try {
                mapping = new Mapping();
                // getResource resolves the name relative to this class's package.
                URL url = this.getClass().getResource("mapping.xml");
                mapping.loadMapping(url);

                String activityMapping = buildActivityMapping();
                if (activityMapping != null && activityMapping.length() > 0) {
                    StringReader sr = new StringReader(activityMapping);
                    InputSource is = new InputSource(sr); 
                    is.setSystemId("activity-mapping");
                    mapping.loadMapping(is);
                }
            }
            catch (Exception e) {
                // Any failure leaves the cache empty, so the call returns null and the next call
                // tries the whole build again.
                mapping = null;
            }
        }

        return mapping;
    }
    
    //==========================================================================
    // buildActivityMapping
    //==========================================================================
    private String buildActivityMapping() {
        
        String[] controls = ActivityList.getActivityControlList();
        // With no controls no extra mapping is loaded; if every class fails, the result is just
        // header and footer and is still loaded.
        if (controls.length == 0) return null;
        
        StringBuffer sb = new StringBuffer();
        sb.append(header);
        
        for (int i=0; i < controls.length; i++) {
            sb.append(buildControlMapping(controls[i]));
        }
        
        sb.append(footer);
        
        return sb.toString();
    }
    
    //==========================================================================
    // buildControlMapping
    //==========================================================================
    private String buildControlMapping(String cls) {
        
        try {
            // Loads the class first so that one that cannot be loaded or initialized is logged and
            // skipped, returning an empty string, rather than breaking the whole mapping.
            Class.forName(cls);
            
            StringBuffer sb = new StringBuffer();
            sb.append("<class name=\"");
            sb.append(cls);
            sb.append("\" extends=\"com.lorvetro.compatibility.ui.ActivityControl\"><map-to xml=\"");
            // The element name is the lower-cased result of Utility.stripClassName; if that yields
            // ScanControl, the entry maps to scancontrol.
            sb.append(Utility.stripClassName(cls).toLowerCase());
            sb.append("\"/></class>");
            
            return sb.toString();
        }
        catch (Throwable e) {
            EventLog.logException(e, MappingSource.class, "Ignore class mapping, because class could not be constructed: " + cls);
            return "";
        }
    }
    
    //==========================================================================
    // loadNewActivityMapping
    //==========================================================================
    public void loadNewActivityMapping(String cls) {
        
        // Does nothing until getMapping has built the cache, and any exception below is ignored.
        if (mapping != null) {
            try {
                StringBuffer sb = new StringBuffer();
                sb.append(header);
                sb.append(buildControlMapping(cls));
                sb.append(footer);
                
                
                if (sb != null && sb.length() > 0) {
                    StringReader sr = new StringReader(sb.toString());
                    InputSource is = new InputSource(sr); 
                    // Gives each added source its own system id, naming the class.
                    is.setSystemId("activity-mapping:" + cls);
                    mapping.loadMapping(is);
                }
            }
            catch (Exception e) {
            }
        }
    }
    
    //==========================================================================
    // rebuildMapping
    //==========================================================================
    public void rebuildMapping() {
        mapping = null;
    }
}
