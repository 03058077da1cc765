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
import org.xml.sax.InputSource;

/**
 * The EventSheetImporter class imports instances of EventSheet
 * that were exported by EventSheetExporter.
 * 
 * @see EventSheetExporter
 */
public class EventSheetImporter
{
    /**
     * Read EventSheets from a gzipped byte array that contains an xml string.
     * @param bytes The byte array
     * @return The EventSheet, if successful
     */
    public EventSheet[] fromByteArray(byte[] bytes) {
        // Null is returned if the bytes are not valid gzip or the XML cannot be read; errors are
        // only printed.
        EventSheet[] esa = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            // This expects the layout written by EventSheetExporter.toByteArray: gzipped UTF-8
            // XML.
            GZIPInputStream zis = new GZIPInputStream(bais);
            BufferedInputStream bis = new BufferedInputStream(zis);
            DataInputStream dis = new DataInputStream(bis);
            esa = open(dis);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return esa;
    }

    /**
     * Open from an xml string in an InputStream.
     * @param is An open InputStream
     * @return The array of EventSheet
     */
    public EventSheet[] open(InputStream is) {
        EventSheet[] esa = null;
        try {
            // The target class must be EventSheetExportSet, because the exporter marshals that
            // wrapper and not the bare array.
            Unmarshaller unmarshaller = new Unmarshaller(EventSheetExportSet.class);
            EventSheetMappingSource ms = new EventSheetMappingSource();
            Mapping mapping = ms.getMapping();
            unmarshaller.setMapping(mapping);
            unmarshaller.setWhitespacePreserve(true); // scripts keep their line breaks
            // Decoding uses the exporter's ENCODING so that non-ASCII text round-trips unchanged.
            Reader reader = new InputStreamReader(is, EventSheetExporter.ENCODING);
            EventSheetExportSet es = (EventSheetExportSet) unmarshaller.unmarshal(new InputSource(reader));
            esa = es.getEventSheets();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return esa;
    }

    /**
     * Load the EventSheet from a file.
     * @param f An existing file
     * @return An EventSheet instance
     */
    public EventSheet[] fromFile(File f) {
        EventSheet[] esa = null;
        try {
            // The file stream is never closed here.
            esa = open(new FileInputStream(f));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return esa;
    }

    /**
     * Returns the shared mapping instance, with a mapping for the given
     * add-on class loaded into it.
     * @param addOnClassName The name of the add-on class
     */
    public Mapping getMapping(String addOnClassName) {
        // The mapping is a static shared instance, so add-on mappings loaded here also affect
        // every later import and export.
        EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
        Mapping mapping = mappingSrc.getMapping();
        if (addOnClassName != null)
            mappingSrc.loadNewActivityMapping(addOnClassName);
        return mapping;
    }

    /**
     * Returns the shared mapping instance, with mappings for the given
     * add-on classes loaded into it.
     * @param addOnClassNames Array containing the names of the add-on class
     */
    public Mapping insertAddOnClassNamesToMap(Object[] addOnClassNames) {

        EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
        Mapping mapping = mappingSrc.getMapping();

        if (addOnClassNames != null)
        {
            for (int i = 0; i < addOnClassNames.length; i++)
            {
                // A null element throws NullPointerException here and stops the remaining add-ons
                // from loading.
                mappingSrc.loadNewActivityMapping(addOnClassNames[i].toString());
            }
        }

        return mapping;
    }

    /**
     * Reload the mapping from scratch and add mappings for the given add-on classes.
     * @param addOnClassNames The names of the add-on class
     */
    public Mapping reloadMap( Object[] addOnClassNames){
        EventSheetMappingSource mappingSrc = new EventSheetMappingSource();
        // The static mapping is cleared first, so the next getMapping reloads the base file before
        // the add-ons are added.
        mappingSrc.rebuildMapping();
        Mapping mapping = mappingSrc.getMapping();

        if (addOnClassNames != null)
        {
            for (int i = 0; i < addOnClassNames.length; i++)
            {
                mappingSrc.loadNewActivityMapping(addOnClassNames[i].toString());
            }
        }
        return mapping;

    }
}
