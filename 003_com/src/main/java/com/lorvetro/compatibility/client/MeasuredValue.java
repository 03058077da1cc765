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
 * A measured value bound to a server, based on
 * com.lorvetro.shopflow.common.measuredvalue.ABMeasuredValue.
 * Instances are immutable; derived values are created as new instances
 * through <code>newInstance</code>.
 */
public class MeasuredValue extends ABMeasuredValue implements Serializable {
	
	/**
	 * Transient because a server connection is not serialized; readObject rebinds it to the
	 * default server after deserialization.
	 */
	private transient ServerImpl server;

	/**
	 * Value and server are required; uom may be null. The value is rescaled to the given scale
	 * before being stored, so value.scale() always equals the scale field.
	 */
	protected MeasuredValue(BigDecimal value, IUnitOfMeasure uom, int scale, Server server) throws Exception {
		if(server == null) {
			throw new IllegalArgumentException("Null Server is not allowed");
		}
		if (value == null) {
			throw new IllegalArgumentException("Null value is not allowed");
		}
		// The cast means any Server passed in must be a ServerImpl, or this throws
		// ClassCastException.
		this.server = (ServerImpl) server;
		this.value = setScale(value, scale);
		this.scale = scale;
		this.uom = uom;
	}
	
	/**
	 * The symbol is resolved through this server's unit manager, so the server field must be
	 * assigned before that lookup. A null symbol leaves the unit null.
	 */
	protected MeasuredValue(BigDecimal value, String uomSymbol, int scale, Server server) throws Exception {
		if(server == null) {
			throw new IllegalArgumentException("Null Server is not allowed");
		}
		if (value == null) {
			throw new IllegalArgumentException("Null value is not allowed");
		}
		this.server = (ServerImpl) server;
		this.value = setScale(value, scale);
		this.scale = scale;
		this.uom = (uomSymbol != null ? getUnitOfMeasureManager().getUnitOfMeasureBySymbol(uomSymbol) : null);
	}
	
	/**
	 * A null DMeasuredValue passes a null value to the delegate, which rejects it with
	 * IllegalArgumentException, not NullPointerException.
	 */
	protected MeasuredValue(DMeasuredValue dMeasuredValue, Server server) throws Exception {
		
		this(
			dMeasuredValue != null ? dMeasuredValue.getValue() : null, 
			dMeasuredValue != null ? dMeasuredValue.getUnitOfMeasure() : null, 
			dMeasuredValue != null ? dMeasuredValue.getScale() : 0, 
			server
		);
		
	}
	
	/**
	 * After default deserialization the server is unset, so the instance is bound to the default
	 * server, not the one it was created with.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		this.server = ServerImpl.getDefaultServer();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();	
	}
	
	/**
	 * Creates a new instance with the given unit of measure, numeric value and scale,
	 * bound to the same server as this instance.
	 * 
	 * @param uom the unit of measure.
	 * @param value the numeric value.
	 * @param scale the scale.
	 * @return the newly created IMeasuredValue.
	 * @throws Exception
	 */
	public IMeasuredValue newInstance(IUnitOfMeasure uom, BigDecimal value, int scale) throws Exception {
		// The derived value keeps this instance's server, so unit lookups and conversions stay on
		// the same server.
		return new MeasuredValue(value, uom, scale, this.getServer());
	}
	
    /**
     * returns internal implementation of the server
     */
    final protected ServerImpl getServerImpl() {
        return server;
    }
	
	public final Server getServer() {
		return this.server;
	}
	
	public IUnitOfMeasureManager getUnitOfMeasureManager() {
		return getServerImpl().getUnitOfMeasureManager();
	}
	
	public IUoMConversionManager getUoMConversionManager() {
		return getServerImpl().getUoMConversionManager();
	}
	
	/**
	 * Error messages are built against this value's server.
	 */
	public Exception createException(String errorMessageID, String[] args) {
		return ErrorHandling.createMESException(errorMessageID, args, this.server);
	}
	
	public String toString() {
		// Uses the default-locale number format, with the value's own scale as fraction digits.
		return new MeasuredValueFormat(this.getServer()).format(this);
	}
	
	/**
	 * Returns a <code>String</code> representation of this measured value in accordance
	 * with the given <code>Locale</code>.
	 * 
	 * @param inLocale the <code>Locale</code> to use for formatting.
	 * @return the <code>String</code> representation.
	 */
	public String toString(java.util.Locale inLocale) {
		return new MeasuredValueFormat(inLocale, this.getServer()).format(this);
	}
	
}
