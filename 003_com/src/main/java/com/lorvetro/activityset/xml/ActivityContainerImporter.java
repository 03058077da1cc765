/*
 * Reverses the exporter. Each fromByteArray method gunzips the bytes and passes the stream to an
 * open method. That method decodes the stream as UTF-8 text, unmarshals it with Castor using the
 * mapping from MappingSource, and unwraps the holder object. The class given to each Unmarshaller
 * must match the holder the exporter wrote: ActivityContainerExportSet, MappingItems or
 * MappingItemsSet. Input that is not in gzip format fails with an IOException when the
 * GZIPInputStream is built.
 */
package com.lorvetro.activityset.xml;

import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.ui.xml.MappingSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

/**
 * 
 * use java.util.zip.GZ Stream for compression
 */
public class ActivityContainerImporter {



	/**
	 * Parses the activity from import byte array
	  @param byte array
	 */
 	public static IActivity fromByteArrayToActivity(byte[] byteArray) throws Exception {
		IActivity module=null;
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		GZIPInputStream zis = new GZIPInputStream(bais);
		BufferedInputStream bis = new BufferedInputStream(zis);	
		DataInputStream dis = new DataInputStream(bis);	 
		module = openActivity(dis);
	    return module;
	}
	
	/**
	 * 
	 * This opens up the container from the input stream
	   	 */
	 
	public static IActivity openActivity(InputStream fis) throws Exception  {
		// Unmarshalling targets ActivityContainerExportSet because save(OutputStream, IActivity)
		// wraps the activity in one.
		Unmarshaller unmarshaller = new Unmarshaller(ActivityContainerExportSet.class);
		MappingSource ms = new MappingSource();
		Mapping mapping = ms.getMapping();
		unmarshaller.setMapping(mapping);
		// ActivityContainerExporter.ENCODING is reused so the reader decodes with the same
		// character set the writer used.
		Reader reader = new InputStreamReader(fis, ActivityContainerExporter.ENCODING);
		ActivityContainerExportSet aces  = (ActivityContainerExportSet) unmarshaller.unmarshal(new InputSource(reader));
	
		  if(aces !=null) {
			  
			  IActivity[] containers = aces.getActivityContainers();
			  // Only the first activity is returned; a missing holder, a null array or an empty
			  // array yields null rather than an exception.
			  if(containers != null && containers.length > 0) {
				  return containers[0];
			  }
		  }
	
		return null;
	}

	/**
	 * returns a map 
	 * */
	public static Map fromByteArrayToMap(byte[] byteArray) throws Exception {
		Map map=null;
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		GZIPInputStream zis = new GZIPInputStream(bais);
		BufferedInputStream bis = new BufferedInputStream(zis);	
		DataInputStream dis = new DataInputStream(bis);	 
		map = openMap(dis);
	    return map;
	}
	
	public static Map openMap(InputStream fis) throws Exception  {
		Unmarshaller unmarshaller = new Unmarshaller(MappingItems.class);
		MappingSource ms = new MappingSource();
		Mapping mapping = ms.getMapping();
		unmarshaller.setMapping(mapping);
		Reader reader = new InputStreamReader(fis, ActivityContainerExporter.ENCODING);
		MappingItems mappingItems  = (MappingItems) unmarshaller.unmarshal(new InputSource(reader));
	
		  if(mappingItems !=null) {
			  // The returned map is the holder's own field, not a copy.
			  return mappingItems.getMappingItems(); 
		  }
	
		return null;
	}

	public static MappingItems[] fromByteArrayToItemsArray(byte[] byteArray) throws Exception {
		MappingItems[] mappingItemsArray=null;
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		GZIPInputStream zis = new GZIPInputStream(bais);
		BufferedInputStream bis = new BufferedInputStream(zis);	
		DataInputStream dis = new DataInputStream(bis);	 
		mappingItemsArray = openMappingItemsSet(dis);
	    return mappingItemsArray;
	}
	
	public static MappingItems[] openMappingItemsSet(InputStream fis) throws Exception  {
		Unmarshaller unmarshaller = new Unmarshaller(MappingItemsSet.class);
		MappingSource ms = new MappingSource();
		Mapping mapping = ms.getMapping();
		unmarshaller.setMapping(mapping);
		Reader reader = new InputStreamReader(fis, ActivityContainerExporter.ENCODING);
		MappingItemsSet mappingItemsSet  = (MappingItemsSet) unmarshaller.unmarshal(new InputSource(reader));
	
		if(mappingItemsSet !=null) {
			// The array is returned as held, or null when unmarshalling produced no holder.
			return mappingItemsSet.getItemsArray(); 
		}
	
		return null;
	}
}
