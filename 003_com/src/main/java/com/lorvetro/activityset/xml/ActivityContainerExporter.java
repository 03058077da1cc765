/*
 * Serializes an activity, a key/value map or an array of MappingItems into UTF-8 XML with the
 * Castor marshaller, using the mapping obtained from MappingSource. Each toByteArray chains a byte
 * buffer, a gzip stream, a buffered stream and a data stream, then hands the top of that chain to
 * the matching save. Save wraps its argument in a holder object, marshals it and closes the
 * writer. The byte array is read only after that close, because closing the chain flushes the
 * buffer and writes the gzip trailer.
 */
package com.lorvetro.activityset.xml;

import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.ui.xml.MappingSource;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;

/**
 * use java.util.zip.GZ Stream for compression
 */
public class ActivityContainerExporter {

	  /**
	   * Character set shared by the writer, the marshaller's XML declaration and the importer's
	   * reader, so changing it here changes both sides.
	   */
	  public static final String ENCODING = "UTF-8";
    /**
	 * Creates a byte array containing a gzip compressed activity
	 * in XML format.
	 * @param container, the activity to be exported.
	   @return the byte array
	   @throws Exception, any of a variety of Exceptions
	 */
 	public static byte[] toByteArray(IActivity container) throws Exception {
		byte[] bytes=null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		GZIPOutputStream zos = new GZIPOutputStream(baos);
		BufferedOutputStream bos = new BufferedOutputStream(zos);	
		DataOutputStream dos = new DataOutputStream(bos);	 
		// save closes dos and with it the gzip stream, so baos holds the complete compressed data
		// here; when the container is null nothing is written and null is returned.
		if(save(dos, container))	{
			bytes = baos.toByteArray();
		}
	    return bytes;
	}
	
	/**
	 * 
	 * This saves the activity as XML into an output
	   stream and closes it.
	   @param fos - output stream
	   @param container - activity to save
	   @throws Exception - various Exceptions
	 */
	 
	public static boolean save(OutputStream fos, IActivity container) throws Exception {
		boolean result = false;
		if (container != null) {
			 // The writer encodes with ENCODING, and setEncoding puts the same name in the XML
			 // declaration, so the importer decodes the text with the same character set.
			 OutputStreamWriter writer = new OutputStreamWriter(fos, ENCODING);
		    Marshaller marshaller = new Marshaller(writer);
		    marshaller.setEncoding(ENCODING);
		    MappingSource ms = new MappingSource();
		   
		    Mapping mapping = ms.getMapping();
		    marshaller.setMapping(mapping);
		    // The activity is wrapped in an ActivityContainerExportSet, the type that the
		    // importer's openActivity unmarshals.
		    ActivityContainerExportSet es = getActivityContainerExportSet(container);
		    
		    marshaller.marshal(es);
		    // Flushing and then closing pushes the text through every wrapped stream; the caller's
		    // stream is closed too, so it cannot be written to after save.
		    writer.flush();
		    writer.close();
		    result = true;
		}	 
	  return result;
	}

	public static byte[] toByteArray(Map mappingItems) throws Exception {
		byte[] bytes=null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		GZIPOutputStream zos = new GZIPOutputStream(baos);
		BufferedOutputStream bos = new BufferedOutputStream(zos);	
		DataOutputStream dos = new DataOutputStream(bos);	 
		if(save(dos, mappingItems))	{
			bytes = baos.toByteArray();
		}
	    return bytes;
	}
	
	public static boolean save(OutputStream fos, Map mappingItems) throws Exception {
		boolean result = false;
		if (mappingItems != null) {
		    // The map is wrapped by reference in MappingItems, the same type that openMap reads
		    // back.
		    MappingItems mapItems = new MappingItems();
			mapItems.setMappingItems(mappingItems);
			 OutputStreamWriter writer = new OutputStreamWriter(fos,ENCODING);
		    Marshaller marshaller = new Marshaller(writer);
		    marshaller.setEncoding(ENCODING);
		    MappingSource ms = new MappingSource();
		   
		    Mapping mapping = ms.getMapping();
		    marshaller.setMapping(mapping);
		    marshaller.marshal(mapItems);
		    writer.flush();
		    writer.close();
		    result = true;
		}	 
	  return result;
	}

	/*
	 * Constructs the container to be saved...
	 */
	private static ActivityContainerExportSet getActivityContainerExportSet(IActivity activityContainer) {
		
		IActivity[] containers = {activityContainer};//for now just pass 1 container
		if(containers == null || containers.length == 0) {
			throw new IllegalArgumentException("Cannot must have some activities to export");
		}
		return new ActivityContainerExportSet(containers);
	}

	public static byte[] toByteArray(MappingItems[] itemsArray) throws Exception {
		byte[] bytes=null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		GZIPOutputStream zos = new GZIPOutputStream(baos);
		BufferedOutputStream bos = new BufferedOutputStream(zos);	
		DataOutputStream dos = new DataOutputStream(bos);	 
		if(save(dos, itemsArray))	{
			bytes = baos.toByteArray();
		}
	    return bytes;
	}
	
	public static boolean save(OutputStream fos, MappingItems[] itemsArray) throws Exception {
		boolean result = false;
		if (itemsArray != null) {
		    // The array is wrapped in MappingItemsSet, which openMappingItemsSet expects when
		    // reading it back.
		    MappingItemsSet mapItemsSet = new MappingItemsSet();
			mapItemsSet.setItemsArray(itemsArray);
			 OutputStreamWriter writer = new OutputStreamWriter(fos,ENCODING);
		    Marshaller marshaller = new Marshaller(writer);
		    marshaller.setEncoding(ENCODING);
		    MappingSource ms = new MappingSource();
		   
		    Mapping mapping = ms.getMapping();
		    marshaller.setMapping(mapping);
		    marshaller.marshal(mapItemsSet);
		    writer.flush();
		    writer.close();
		    result = true;
		}	 
	  return result;
	}

}
