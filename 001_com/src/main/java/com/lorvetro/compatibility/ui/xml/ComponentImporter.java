/*
 * Reads exported component sets from gzip-compressed bytes, a file or any stream and unmarshals
 * them with Castor into CComponent arrays. Every import uses the mapping held statically by
 * MappingSource, so add-on classes registered through the mapping methods here are seen by later
 * imports.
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
	public CComponent[] fromByteArray(byte[] bytes) throws Exception {
		CComponent[] ca = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// The bytes must be gzip data; GZIPInputStream reads the gzip header in its constructor
		// and throws if it is absent.
		GZIPInputStream zis = new GZIPInputStream(bais);
		BufferedInputStream bis = new BufferedInputStream(zis);
		DataInputStream dis = new DataInputStream(bis);

		ca = open(dis);

		return ca;
	}

	public CComponent[] open(InputStream is) throws Exception {
		CComponent[] ca = null;
		// The XML root must unmarshal to an ExportSet, whose components are returned.
		Unmarshaller unmarshaller = new Unmarshaller(ExportSet.class);
		MappingSource ms = new MappingSource();
		Mapping mapping = ms.getMapping();
		unmarshaller.setMapping(mapping);

		// Text is decoded as UTF-8 whatever encoding the XML declaration names, since the parser
		// reads characters from this Reader.
		Reader reader = new InputStreamReader(is, "UTF-8");
		ExportSet es = (ExportSet) unmarshaller
				.unmarshal(new InputSource(reader));

		ca = es.getComponents();

		return ca;
	}

	public CComponent[] fromFile(File f) throws Exception {
		CComponent[] ca = null;
		ca = open(new FileInputStream(f));
		return ca;
	}

	public Mapping getMapping(String addOnClassName) {
		MappingSource mappingSrc = new MappingSource();
		Mapping mapping = mappingSrc.getMapping();

		// The add-on entry goes into the same shared Mapping object returned below, so the result
		// already includes it.
		if (addOnClassName != null)
			mappingSrc.loadNewActivityMapping(addOnClassName);

		return mapping;
	}

	public Mapping insertAddOnClassNamesToMap(Object[] addOnClassNames) {
		MappingSource mappingSrc = new MappingSource();
		Mapping mapping = mappingSrc.getMapping();

		if (addOnClassNames != null) {
			for (int aa = 0; aa < addOnClassNames.length; aa++) {
				mappingSrc.loadNewActivityMapping(addOnClassNames[aa]
						.toString());
			}

			return mapping;
		}

		return mapping;
	}

	public Mapping reloadMap(Object[] addOnClassNames) {
		MappingSource mappingSrc = new MappingSource();
		// Clearing the shared mapping makes getMapping reload mapping.xml and the activity list,
		// dropping earlier add-on entries; the names given here are then added back.
		mappingSrc.rebuildMapping();

		Mapping mapping = mappingSrc.getMapping();

		if (addOnClassNames != null) {
			for (int aa = 0; aa < addOnClassNames.length; aa++) {
				mappingSrc.loadNewActivityMapping(addOnClassNames[aa]
						.toString());
			}

			return mapping;
		}

		return mapping;
	}
}
