/*
 * Exposes a one-argument script function that serializes an object with Java serialization and
 * returns the bytes, or returns null for a null argument.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets the byte array for the Serializable object.
 */
public class objectToByteArray extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public objectToByteArray() {
        super("objectToByteArray", new int[] { 1 }, "objectToByteArray(Serializable object)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {

            try {
                // A non-Serializable argument fails this cast. A Serializable object holding
                // non-serializable fields fails later in writeObject with
                // NotSerializableException. Both become a PnutsException.
                Serializable ser = (Serializable) args[0];
                if (ser == null) {
                    return null;
                }
                byte[] byteArray = null;
                ByteArrayOutputStream ba = new ByteArrayOutputStream();
                ObjectOutputStream oo = new ObjectOutputStream(ba);
                oo.writeObject(ser);

                // Flushing before toByteArray pushes buffered object data into ba. Without it, the
                // array could be missing the end of the stream.
                oo.flush();
                byteArray = ba.toByteArray();

                // The streams are closed only on the success path; a ByteArrayOutputStream holds
                // only memory.
                oo.close();
                ba.close();
                return byteArray;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }

        }
        return null;
    }

}
