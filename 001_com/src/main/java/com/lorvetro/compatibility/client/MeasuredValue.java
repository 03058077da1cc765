package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.ABMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasureManager;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>Provides support for a value with an Unit-Of-Measure.</p>
 *
 */
public class MeasuredValue extends ABMeasuredValue
    implements Serializable {
    //~ Instance fields ----------------------------------------------------------------------------

    private transient ServerImpl server;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Constructs a MeasuredValue with the given numeric value, Unit Of Measure and scale. and Server
     *
     * @param value Measured numeric value.
     * @param uom   Unit Of Measure.
     * @param scale Scale of the numeric value.
     * @param serv  The Server to be used for communication with the persistent data
     */
    protected MeasuredValue(BigDecimal value, IUnitOfMeasure uom, int scale, Server serv)
        throws Exception {
        // Server is checked before value; a null unit of measure is accepted here.
        if (serv == null) {
            throw new IllegalArgumentException("Null Server is not allowed");
        }

        if (value == null) {
            throw new IllegalArgumentException("Null value is not allowed");
        }

        server = (ServerImpl) serv;

        // The value is rescaled before it is stored, so value.scale() matches the scale field.
        value = setScale(value, scale);

        this.value = value;
        this.scale = scale;
        this.uom = uom;
    }

    /**
     * Constructs a MeasuredValue with the given numeric value, Unit Of Measure and scale.. and Server
     *
     * @param value     Measured numeric value.
     * @param uomSymbol Unit Of Measure symbol.
     * @param scale     Scale of the numeric value.
     * @param serv      The Server to be used for communication with the persistent data
     */
    protected MeasuredValue(BigDecimal value, String uomSymbol, int scale, Server serv)
        throws Exception {
        if (serv == null) {
            throw new IllegalArgumentException("Null Server is not allowed");
        }

        if (value == null) {
            throw new IllegalArgumentException("Null value is not allowed");
        }

        server = (ServerImpl) serv;

        value = setScale(value, scale);

        this.value = value;
        this.scale = scale;
        this.uom = (uomSymbol != null) ? getUnitOfMeasureManager().getUnitOfMeasureBySymbol(uomSymbol)
                                       : null;
    }

    /**
     * Constructs a MeasuredValue with the value, Unit Of Measure and the scale from the given DMeasuredValue.
     *
     * @param dMV      The data representation of MeasuredValue
     * @param serverIF The Server to be used for communication with the persistent data
     */
    protected MeasuredValue(DMeasuredValue dMV, Server serverIF) throws Exception {
        // A null dMV passes a null value, so the null-value check throws IllegalArgumentException
        // rather than a NullPointerException here.
        this((dMV != null) ? dMV.getValue() : null, (dMV != null) ? dMV.getUnitOfMeasure() : null,
            (dMV != null) ? dMV.getScale() : 0, serverIF);
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Deserialize this instance.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        // The server handle is not serialized; a deserialized instance always uses the default
        // server, not the one it was built with.
        server = ServerImpl.getDefaultServer();
    }

    /**
     * Serialize this instance.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * This method returns a new instance of the same class with a new value but instance specific
     * information like server handle will be passed on.
     *
     * @param inUoM  Unit Of Measure.
     * @param value  Measured numeric value.
     * @param inDPs  Scale of the numeric value.
     *
     * @return the new instance
     */
    public IMeasuredValue newInstance(IUnitOfMeasure inUoM, BigDecimal value, int inDPs)
        throws Exception {
        // The new instance shares this instance's server.
        return new MeasuredValue(value, inUoM, inDPs, getServer());
    }

    protected final ServerImpl getServerImpl() {
        return server;
    }

    /**
     * Get the Server to be used for communication with the persistent data
     */
    public final Server getServer() {
        return server;
    }

    /**
     * Return a suitable UnitOfMeasureManager for this client.
     */
    public IUnitOfMeasureManager getUnitOfMeasureManager() {
        return getServerImpl().getUnitOfMeasureManager();
    }

    /**
     * Return a suitable UoMConversionManager for this client.
     */
    public IUoMConversionManager getUoMConversionManager() {
        return getServerImpl().getUoMConversionManager();
    }

    /**
     * Create an exception using the supplied resource ID and parameters.
     *
     * @return the new exception
     */
    public Exception createException(String errorMessageID, String[] params) {
        return ErrorHandling.createMESException(errorMessageID, params, server);
    }

    /**
     * Formats the value for ToString operation.
     *
     * @return Formatted Value
     */
    public String toString() {
        // Formats with the default locale; the digit count follows the value's own scale.
        return new MeasuredValueFormat(getServer()).format(this);
    }

    /**
     * Formats the value for ToString operation based on the locale.
     *
     * @param inLocale A Locale
     *
     * @return Formatted Value
     */
    public String toString(java.util.Locale inLocale) {
        return new MeasuredValueFormat(inLocale, getServer()).format(this);
    }
}
