/*
 * Supplies the Castor mapping for event sheets. A base mapping is read once from the
 * eventsheet-mapping.xml resource beside this class and kept in a static field shared by every
 * instance, and class mappings for activity controls are added to it at run time.
 * loadNewActivityMapping extends that cached mapping in place, and rebuildMapping clears it so the
 * next getMapping call reads the base file again.
 */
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
  private static final String header = "<?xml version=\"1.0\"?><mapping>";
  private static final String footer = "</mapping>";
    
  private static Mapping mapping = null;
  
  protected Mapping getMapping() 
  {
    // A failed load leaves the field null, so the next call tries the resource again.
    if(mapping == null) {
      try {
        mapping = new Mapping();
        URL url = getClass().getResource("eventsheet-mapping.xml");
        mapping.loadMapping(url);
      }
      catch (Exception e) { mapping = null; }
    }
    return mapping;
  }

  // returns a string with the control mappings, or null if none to append
  private String buildActivityMapping()
  {
    String[] controls = ActivityList.getActivityControlList();
    if (controls.length == 0) { return null; }

    StringBuffer sb = new StringBuffer();
    sb.append(header);
    for(int i = 0; i < controls.length; i++) {
      sb.append(buildControlMapping(controls[i]));
    }
    sb.append(footer);
    return sb.toString();
  }

  /**
   * Produces one class element mapping cls as a subclass of ActivityControl, with its XML element
   * name taken from Utility.stripClassName in lower case. Class.forName first checks that the
   * class can be loaded, and any failure is logged and yields an empty string.
   */
  private String buildControlMapping(String cls)
  {
    try {
      Class.forName(cls);
      StringBuffer sb = new StringBuffer();
      sb.append("<class name=\"");
      sb.append(cls);
      sb.append("\" extends=\"com.lorvetro.compatibility.ui.ActivityControl\"");
      sb.append("><map-to xml=\"");
      sb.append(Utility.stripClassName(cls).toLowerCase());
      sb.append("\"/></class>");
      return sb.toString();
    }
    catch(Throwable t) {
    EventLog.logException(t,MappingSource.class,
      "Ignore class mapping, because class could not be constructed: "+cls);
    }
    return "";
  }

  public void loadNewActivityMapping(String cls) 
  {
    // Does nothing until getMapping has loaded the base mapping. When cls cannot be loaded, an
    // empty mapping document is loaded instead, and parse errors are ignored.
    if(mapping != null) {
      try {
        StringBuffer sb = new StringBuffer();
        sb.append(header);
        sb.append(buildControlMapping(cls));
        sb.append(footer);

        if (sb != null && sb.length() > 0) {
          StringReader sr = new StringReader(sb.toString());
          InputSource is = new InputSource(sr);
          mapping.loadMapping(is);
        }
      }
      catch (Exception e) { }
    }
  }
  
  /**
  * Drops the cached mapping so that the next getMapping call loads it again.
  */
  public void rebuildMapping() { mapping = null; }
}
