/*
 * Holds one Castor Mapping in a static field, shared by all instances and built lazily from the
 * mapping.xml resource beside this class plus generated entries for each activity control class
 * that ActivityList reports. Add-on control classes can be merged into the built mapping later.
 * rebuildMapping clears it so the next getMapping starts over.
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
	 * Null means not yet built or the last build failed.
	 */
	private static Mapping mapping = null;
	
	public Mapping getMapping() {
		if (mapping == null) {
			try {

				mapping = new Mapping();

				URL url = getClass().getResource("mapping.xml");
				mapping.loadMapping(url);

				String activityMapping = buildActivityMapping();
				if (activityMapping != null && activityMapping.length() > 0) {
					StringReader sr = new StringReader(activityMapping);
					InputSource is = new InputSource(sr);
					mapping.loadMapping(is);
				}
			} catch (Exception e) {
				// A failed load leaves null, so the caller gets null and the next call retries
				// from the start.
				mapping = null;
			}
		}

		return mapping;
	}

	/**
	 * Build a custom activity mapping on the fly.
	 */
	private String buildActivityMapping() {		
		String[] controls = ActivityList.getActivityControlList();
		// With no controls, no extra mapping is loaded after mapping.xml.
		if(controls.length == 0){
			return null;			
		}		
		StringBuffer sb = new StringBuffer();
		sb.append(header);

		for (int i = 0; i < controls.length; i++) {
			sb.append(buildControlMapping(controls[i]));
		}
		sb.append(footer);
		return sb.toString();
	}
	/**
	 * Build the mapping entry for a single activity control class.
	 */
	private String buildControlMapping(String cls) {		
		try{
			// Loading the class first means a control that cannot be loaded is logged and
			// contributes an empty string instead of an entry.
			Class.forName(cls);		
			StringBuffer sb = new StringBuffer();
			sb.append("<class name=\"");
			sb.append(cls);
			sb.append("\" extends=\"com.lorvetro.compatibility.ui.ActivityControl\">");
			sb.append("<map-to xml=\"");
			// The XML element name is the lower-cased result of Utility.stripClassName for the
			// class.
			sb.append(Utility.stripClassName(cls).toLowerCase());
			sb.append("\"/>");
			sb.append("</class>");		
			return sb.toString();
		}catch(Throwable e){
			EventLog.logException(e,MappingSource.class,"Ignore class mapping, because class could not be constructed: "+cls);
			return "";
		}					
	}	
	
	
	public void loadNewActivityMapping(String cls) {		
		// Nothing is added until getMapping has built the mapping; errors while loading are
		// ignored.
		if (mapping != null) {
			try {			
				StringBuffer sb = new StringBuffer();
				sb.append(header);		
					sb.append(buildControlMapping(cls));
				sb.append(footer);	
												
				// sb always holds at least the header and footer, so this always loads, giving an
				// empty mapping when the class could not be loaded.
				if (sb != null && sb.length() > 0) {					
					StringReader sr = new StringReader(sb.toString());
					InputSource is = new InputSource(sr);
					mapping.loadMapping(is);
				}
				
			} catch (Exception e) {				
			}
		}
	}
	
	public void rebuildMapping(){		
		mapping = null;
	}	
}
