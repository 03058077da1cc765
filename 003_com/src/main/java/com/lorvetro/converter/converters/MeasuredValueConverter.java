package com.lorvetro.converter.converters;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.converter.StringConverter;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Converts measured values to and from text such as "12.5 kg", with the units of measure of the
 * server. The server is needed only when a value is converted.
 */
public class MeasuredValueConverter implements StringConverter {

    private final ServerImpl server;

    public MeasuredValueConverter(ServerImpl server) {
        // The server is not checked here; it is first used by a conversion.
        this.server = server;
    }

    public String toString(Object value) {
        // A value that is not an IMeasuredValue throws ClassCastException.
        return value == null ? null : new MeasuredValueFormat(server).format((IMeasuredValue) value);
    }

    public Object toObject(String text) {
        try {
            return new MeasuredValueFormat(server).parse(text);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a measured value: " + text, e);
        }
    }
}
