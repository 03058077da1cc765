/*
 * Reads components back from the XML that ComponentExporter writes, from a GZIP byte array, a file
 * or any stream, by unmarshalling an ExportSet with Castor and returning its array. The remaining
 * methods register extra activity control classes in the static Mapping that MappingSource caches,
 * so later imports and exports can handle them; reloadMap first discards that cache and builds it
 * afresh.
 */
package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.compatibility.ui.CComponent;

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
import org.xml.sax.InputSource;

public class ComponentImporter {
    
    //==========================================================================
    // fromByteArray
    //==========================================================================
    public CComponent[] fromByteArray(byte[] bytes) throws Exception {
        CComponent[] ca = null; 

        // Undoes toByteArray; the GZIP header is checked when zis is created, so bytes that are
        // not GZIP data throw an IOException here.
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        GZIPInputStream zis = new GZIPInputStream(bais);
        BufferedInputStream bis = new BufferedInputStream(zis);
        DataInputStream dis = new DataInputStream(bis);
        ca = open(dis);
        return ca;
    }

    //==========================================================================
    // open
    //==========================================================================
    public CComponent[] open(InputStream is) throws Exception {
        CComponent[] ca = null;

        // ExportSet is the expected root class, matching the object the exporter marshals.
        Unmarshaller unmarshaller = new Unmarshaller(ExportSet.class);

        MappingSource ms =  new MappingSource();
        Mapping mapping = ms.getMapping();
        unmarshaller.setMapping(mapping);
        // Keeps whitespace in text content instead of trimming it, so string values come back as
        // they were written.
        unmarshaller.setWhitespacePreserve(true);

        // UTF-8 matches ComponentExporter.ENCODING; any exception from parsing or mapping
        // propagates to the caller.
        Reader reader = new InputStreamReader(is, "UTF-8");
        ExportSet es = (ExportSet) unmarshaller.unmarshal(new InputSource(reader));

        ca = es.getComponents();

        return ca;
    }
    
    //==========================================================================
    // fromFile
    //==========================================================================
    public CComponent[] fromFile(File f) throws Exception {
        CComponent[] ca = null; 
        
        ca = open(new FileInputStream(f));
        
        return ca;
    }

    //==========================================================================
    // getMapping
    //==========================================================================
    public Mapping getMapping(String addOnClassName) {
        MappingSource mappingSrc = new MappingSource();
        // getMapping is called before the add-on is loaded because loadNewActivityMapping does
        // nothing while the cache is empty; the returned object is the shared instance, so it also
        // carries the added class.
        Mapping mapping = mappingSrc.getMapping();
        if (addOnClassName != null) {
            mappingSrc.loadNewActivityMapping(addOnClassName);
        }
        return mapping;
    }

    //==========================================================================
    // insertAddOnClassNamesToMap
    //==========================================================================
    public Mapping insertAddOnClassNamesToMap(Object[] addOnClassNames) {
        MappingSource mappingSrc = new MappingSource();
        Mapping mapping = mappingSrc.getMapping();
        if (addOnClassNames != null) {
            for (int aa = 0; aa < addOnClassNames.length; aa++) {
                // Each element's toString is used as a class name; a class that cannot be loaded
                // is logged by MappingSource and left out.
                mappingSrc.loadNewActivityMapping(addOnClassNames[aa].toString());
            }
        }
        return mapping;
    }

    //==========================================================================
    // reloadMap
    //==========================================================================
    public Mapping reloadMap(Object[] addOnClassNames) {
        MappingSource mappingSrc = new MappingSource();
        // Drop the cached mapping so it is built again from scratch
        mappingSrc.rebuildMapping();
        Mapping mapping = mappingSrc.getMapping();
        if (addOnClassNames != null) {
            for (int aa = 0; aa < addOnClassNames.length; aa++) {
                mappingSrc.loadNewActivityMapping(addOnClassNames[aa].toString());
            }
        }
        return mapping;
    }
	
}
