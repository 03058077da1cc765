/*
 * Turns exported event-sheet XML into EventSheet arrays with Castor, and manages the mapping that
 * drives that unmarshalling. fromByteArray gunzips its bytes and fromFile opens a file, and both
 * hand the stream to open, which binds the XML to an EventSheetExportSet through the mapping from
 * EventSheetMappingSource. That mapping is a single static object, so add-on class mappings added
 * through getMapping, insertAddOnClassNamesToMap or reloadMap apply to every later open call.
 * Every import method prints any exception and returns null instead of throwing.
 */
package com.lorvetro.eventmanager.xml;

import com.lorvetro.eventmanager.sheet.EventSheet;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Unmarshaller;

public class EventSheetImporter
{
  public EventSheetImporter()
  {
  }

  /**
   * Expects gzip-compressed XML; input that is not gzip fails in the GZIPInputStream constructor,
   * and the result stays null.
   */
  public EventSheet[] fromByteArray
    (byte[] input)
  {
    EventSheet[] esa = null;
    try {
    	ByteArrayInputStream bais = new ByteArrayInputStream
        	(input);
    	GZIPInputStream zis = new GZIPInputStream(bais);
    	BufferedInputStream bis = new BufferedInputStream(zis);
    	DataInputStream dis = new DataInputStream(bis);
    	esa = open(dis);
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
    return esa;
  }
  
  public EventSheet[] open(InputStream is)
  {
    EventSheet[] esa = null;
    try {
        // The unmarshalled object is cast to EventSheetExportSet, so XML whose root maps to
        // another class ends in a ClassCastException, which the catch below turns into a null
        // result.
        Unmarshaller unmarshaller = new Unmarshaller(EventSheetExportSet.class);
        EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
        org.exolab.castor.mapping.Mapping mapping = mappingSrc.getMapping();
        unmarshaller.setMapping(mapping);
        // The bytes are always decoded as UTF-8, whatever encoding the XML declaration names,
        // because the parser receives a character Reader rather than a byte stream.
        Reader reader = new InputStreamReader(is, "UTF-8"); 
        EventSheetExportSet es = (EventSheetExportSet) unmarshaller.unmarshal
          (new org.xml.sax.InputSource(reader));
        esa = es.getEventSheets();
      }
      catch (Exception e) { 
        e.printStackTrace(); 
      }
      
    return esa;
  }

  public EventSheet[] fromFile(File f)
  {
 
      EventSheet[] esa = null;
      try {
          esa = open(new FileInputStream(f));
      }
      catch (Exception e) { 
        e.printStackTrace(); 
      }
      return esa;
    
  }

  
  /**
   * Returns the shared mapping after adding the named add-on class; the returned object is the one
   * just extended, since both calls reach the same static mapping. If the base mapping could not
   * be loaded, the result is null and the name is ignored.
   */
  public Mapping getMapping(String addOnClassName) 
  {
    EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
    org.exolab.castor.mapping.Mapping m = mappingSrc.getMapping();
    if(addOnClassName!=null) {
            mappingSrc.loadNewActivityMapping(addOnClassName);
    }
    
    return m;
    
  }
  
  public Mapping insertAddOnClassNamesToMap(Object[] addOnClassNames){
      EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
      org.exolab.castor.mapping.Mapping m = mappingSrc.getMapping();
    
      if(addOnClassNames!=null) {
          for(int aa=0; aa< addOnClassNames.length; aa++){
            mappingSrc.loadNewActivityMapping(addOnClassNames[aa].toString());
        }
            return m;
    }
     else{
              return m;
     }
      
  
  
  }
  
  /**
   * Unlike insertAddOnClassNamesToMap, this first drops the cached mapping so the base file is
   * read again, which discards add-ons loaded earlier; only the names passed now are added back,
   * each taken from the element's toString().
   */
  public Mapping reloadMap(Object[] addOnClassNames){
      EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
      mappingSrc.rebuildMapping();
      Mapping m = mappingSrc.getMapping();
 
      if(addOnClassNames!=null) {
        for(int aa=0; aa< addOnClassNames.length; aa++){
            mappingSrc.loadNewActivityMapping(addOnClassNames[aa].toString());
            
        }    

      return m;
    }
     else{
              return m;
     }
      
    
  }  
  
}
