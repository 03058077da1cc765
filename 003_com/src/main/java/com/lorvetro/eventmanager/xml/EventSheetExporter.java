package com.lorvetro.eventmanager.xml;

import com.lorvetro.eventmanager.sheet.EventSheet;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPOutputStream;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;

/**
 * The EventSheetExporter class exports instances of EventSheet
 * to an xml string or file.
 * 
 * @see EventSheetImporter
 */
public class EventSheetExporter
{
    public static final String ENCODING = "UTF-8";

    private EventSheetExportSet exportset; // the eventsheet(s) to export

    /**
     * Constructor.
     * @param es The EventSheet to export
     */
    public EventSheetExporter(EventSheet es) {
        // A single sheet is wrapped in a one-element array, so both constructors share the same
        // empty check.
        EventSheet[] esa = new EventSheet[1];
        esa[0] = es;
        initialize(esa);
    }

    /**
     * Constructor.
     * @param esa An array of EventSheet to export
     */
    public EventSheetExporter(EventSheet[] esa) {
        initialize(esa);
    }

    private void initialize(EventSheet[] esa) {
        // A null or empty array is rejected here, so exportset is never null once construction
        // succeeds.
        if (esa == null || esa.length == 0)
            throw new IllegalArgumentException("Must have some EventSheets to export");
        exportset = new EventSheetExportSet(esa);
    }

    /**
     * Returns the EventSheet as a gzipped byte array.
     * @return The gzipped xml bytes, or null on failure
     */
    public byte[] toByteArray() {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The GZIP trailer is written only when the stream is closed; save closes the writer,
            // which closes this chain, and that must happen before baos is read.
            GZIPOutputStream zos = new GZIPOutputStream(baos);
            BufferedOutputStream bos = new BufferedOutputStream(zos);
            DataOutputStream dos = new DataOutputStream(bos);
            // On failure null is returned rather than partial bytes.
            if (save(dos))
                bytes = baos.toByteArray();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return bytes;
    }

    /**
     * Name understates this method's capabilities, but... it saves the xml
     * to any OutputStream, returning a boolean for success or failure.
     * @param stream The OutputStream to write the xml to
     * @return True if succeeded
     */
    public boolean save(OutputStream stream) {
        boolean result = true;
        // Without an export set nothing is written and false is returned.
        if (exportset != null) {
            try {
                // The writer and the marshaller must agree on ENCODING, or the XML declaration
                // would name a charset the bytes do not use.
                OutputStreamWriter writer = new OutputStreamWriter(stream, ENCODING);
                Marshaller marshaller = new Marshaller(writer);
                marshaller.setEncoding(ENCODING);
                EventSheetMappingSource ms = new EventSheetMappingSource();
                Mapping mapping = ms.getMapping();
                marshaller.setMapping(mapping);
                marshaller.marshal(exportset);
                writer.flush();
                // Closing the writer also closes the caller's stream, so the stream cannot be
                // written to after save returns.
                writer.close();
                result = true;
            }
            catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Save to a file.
     * @param f The file to write to
     * @return True if succeeded
     */
    public boolean saveToFile(File f) {
        boolean result = true;
        try {
            // The file stream is closed by save only when marshalling succeeds; if it fails, the
            // stream is left open.
            result = save(new FileOutputStream(f));
        }
        catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
