/*
 * Serializes one or more CComponent objects to XML with Castor, wrapping them in an ExportSet root
 * and using the shared Mapping from MappingSource. save writes UTF-8 XML to any stream and closes
 * it on success; toByteArray runs the same XML through GZIP into memory, and saveToFile writes it
 * to a file. Failures are printed and turned into a false or null result instead of being thrown.
 */
package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.compatibility.ui.CComponent;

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

public class ComponentExporter {

    public static final String ENCODING = "UTF-8";

    private ExportSet exportset;

    //==========================================================================
    // ComponentExporter
    //==========================================================================
    public ComponentExporter(CComponent c) {
        // A single component is wrapped in a one-element array so both constructors share
        // initialize.
        this(new CComponent[] {c});
    }
    
    //==========================================================================
    // ComponentExporter
    //==========================================================================
    public ComponentExporter(CComponent[] ca) {
        initialize(ca);
    }

    //==========================================================================
    // initialize
    //==========================================================================
    private void initialize(CComponent[] ca) {
        // Rejects null or empty input at construction, so exportset is set on every instance that
        // gets created.
        if (ca == null || ca.length == 0) {
            throw new IllegalArgumentException("Cannot must have some components to export");
        }
        else {
            exportset = new ExportSet(ca);
        }
    }

    //==========================================================================
    // toByteArray
    //==========================================================================
    public byte[] toByteArray() {
        byte[] bytes = null;
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Writes flow through DataOutputStream and the buffer into GZIP, which compresses into
            // baos.
            GZIPOutputStream zos = new GZIPOutputStream(baos);
            BufferedOutputStream bos = new BufferedOutputStream(zos);
            DataOutputStream dos = new DataOutputStream(bos);
            if (save(dos)) {
                // Read only after save has closed the writer; closing the chain flushes the buffer
                // and finishes the GZIP trailer, so baos holds a complete stream. A failed save
                // leaves bytes null.
                bytes = baos.toByteArray();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return bytes;
    }
    
    //==========================================================================
    // save
    //==========================================================================
    public boolean save(OutputStream stream) {
        boolean result = true;

        if (exportset != null) {
            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream, ENCODING);

                
                Marshaller marshaller  = new Marshaller(writer);
                // Sets the encoding named in the XML declaration to match the writer's UTF-8.
                marshaller.setEncoding(ENCODING);

                MappingSource ms =  new MappingSource(); 
                Mapping mapping = ms.getMapping();
                marshaller.setMapping(mapping);
                marshaller.marshal(exportset);
                writer.flush();
                // Closing the writer also closes the stream passed in, so callers are left with a
                // closed stream after a successful save.
                writer.close();
                result = true;
            }
            catch(Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        else {
            result = false;
        }
        return result;
    }

    //==========================================================================
    // saveToFile
    //==========================================================================
    public boolean saveToFile(File f) {
        boolean result = true;
        
        try {
            // A FileOutputStream that cannot be opened throws here and gives false; on success
            // save closes the file.
            result = save(new FileOutputStream(f));                    
        }
        catch(Exception e) {
            result = false;
            e.printStackTrace();
        }
            
        return result;
    }

}
