package com.lorvetro.common.util.persistence;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

public class XMLPersistence {
	
	public static final String ENCODING = "UTF-8";

	public XMLPersistence() {
		super();
	}

    /**
     *  Serialize the given object to an output stream
     *
     *@param  obj     object to serialize
     *@param  out     output stream
     */
    public static void writeObject(Object obj, OutputStream out) throws Exception
    {
        // The writer and the marshaller both use ENCODING, so the XML declaration matches the
        // bytes written.
        OutputStreamWriter fw = new OutputStreamWriter(out, ENCODING);
        Marshaller m = new Marshaller(fw);
        m.setEncoding(ENCODING);
        // The writer is neither flushed nor closed here, so the caller's stream may not hold all
        // output until it is flushed.
        m.marshal(obj);

    }

    /**
     *  DeSerialize an object from an input stream
     *
     *@param  type    class of the object to read
     *@param  in      input stream
     */
    public static Object readObject(Class type, InputStream in) throws Exception
    {
        Object obj = null;
        // Castor unmarshals into the given class, so type must match the root element of the
        // stream.
        obj = Unmarshaller.unmarshal(type, new InputSource(in));
        return obj;
    }

}
