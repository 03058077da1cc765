package com.lorvetro.core.xmlpersistence;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

/**
 * Allows the marshalling and unmarshalling of data objects to/from XML.
 *
 */
public class XMLPersistence
{


    public static final String ENCODING = "UTF-8";
    private static Mapping mapping;
    /**
     * The mapping is loaded once when the class is first used. If loading fails the mapping stays
     * null and later marshal and unmarshal calls run with that null mapping.
     */
    static
    {
        try
        {
            mapping = new Mapping();
            // Resolved relative to this class's package, so mapping.xml must sit beside this class
            // on the classpath.
            URL url = XMLPersistence.class.getResource( "mapping.xml" );
            mapping.loadMapping( url );
        }
        catch( Exception e )
        {
            mapping = null;
        }
    }


    /**
     * Marshals an object to XML and writes it to the supplied stream.
     * Currently only data objects supported.
     *
     * @param object The object to marshal.
     * @param out The stream to write to.
     * @throws java.lang.Exception If marshaling produces an error.
     */
    public static void writeObject( Object object, OutputStream out ) throws Exception
    {
        // The writer's encoding and the marshaller's declared encoding must match, otherwise the
        // XML header names a different charset than the bytes use.
        OutputStreamWriter writer = new OutputStreamWriter( out, ENCODING );
        Marshaller marshaller = new Marshaller( writer );
        marshaller.setEncoding( ENCODING );
        marshaller.setMapping( mapping );
        // The writer is neither flushed nor closed here, so the caller owns the stream and its
        // closing.
        marshaller.marshal( object );
    }

    /**
     * Reads an object from the supplied stream and unmarshals it.
     * Currently only data objects supported.
     *
     * @param objType the type of object to expect.
     * @param in The stream to read from.
     * @throws java.lang.Exception If unmarshaling produces an error.
     */
    public static Object readObject( Class objType, InputStream in ) throws Exception
    {
        Object object = null;
        // Creating the Unmarshaller with objType fixes the root class that the XML is read into.
        Unmarshaller unmarshaller = new Unmarshaller( objType );
        unmarshaller.setMapping( mapping );
        object = unmarshaller.unmarshal( new InputSource(in) );
        return object;
    }

}
