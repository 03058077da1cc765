/*
 * Fills in unit-of-measure conversion data by replacing its source and target unit objects with
 * units loaded by symbol through the server's unit-of-measure manager. formatDUoMConversion
 * returns the same data object after this in-place update. formatUoMConversion does the same steps
 * and then wraps the result in a new UoMConversion bound to the server. The server field is
 * transient, so after deserialization readObject sets it to the default server instead of the one
 * used at construction.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class UoMConversionFormat implements Serializable {
	private transient ServerImpl server;

	protected UoMConversionFormat(Server server) {
		this.server = (ServerImpl) server;
		// The cast runs first but lets null through, so a null server reaches this check. A server
		// that is not a ServerImpl fails earlier with ClassCastException.
		if (server == null) throw new IllegalArgumentException("Null Server is not allowed");
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		server = ServerImpl.getDefaultServer();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}

	public ServerImpl getServer() {
		return server;
	}

	/**
	 * Unlike the constructor, this accepts null without a check.
	 */
	public void setServer(ServerImpl server) {
		this.server = server;
	}

	public DUoMConversion formatDUoMConversion(DUoMConversion dUoMConversion) throws Exception {
		if (dUoMConversion == null) throw new IllegalArgumentException("Null DUoMConversion is not allowed");

		// get the source UnitOfMeasure from the database
		UnitOfMeasure sourceUom = (UnitOfMeasure) (this.server.getUnitOfMeasureManager()).getObjectFromDB(dUoMConversion.getSourceDUnitOfMeasure().getSymbol());
		// The argument is changed in place: its source unit is replaced with the inner data of the
		// unit loaded by symbol. A null source unit fails on the symbol read with
		// NullPointerException.
		dUoMConversion.setSourceDUnitOfMeasure((DUnitOfMeasure) sourceUom.getInnerData());

		// do the same for the target UnitOfMeasure
		UnitOfMeasure targetUom = (UnitOfMeasure) (this.server.getUnitOfMeasureManager()).getObjectFromDB(dUoMConversion.getTargetDUnitOfMeasure().getSymbol());
		dUoMConversion.setTargetDUnitOfMeasure((DUnitOfMeasure) targetUom.getInnerData());
		// Returns the same object it received, not a copy.
		return dUoMConversion;
	}

	public UoMConversion formatUoMConversion(DUoMConversion dUoMConversion) throws Exception {
		if (dUoMConversion == null) throw new IllegalArgumentException("Null DUoMConversion is not allowed");

		// get the source UnitOfMeasure from the database
		UnitOfMeasure sourceUom = (UnitOfMeasure) (this.server.getUnitOfMeasureManager()).getObjectFromDB(dUoMConversion.getSourceDUnitOfMeasure().getSymbol());
		dUoMConversion.setSourceDUnitOfMeasure((DUnitOfMeasure) sourceUom.getInnerData());

		// do the same for the target UnitOfMeasure
		UnitOfMeasure targetUom = (UnitOfMeasure) (this.server.getUnitOfMeasureManager()).getObjectFromDB(dUoMConversion.getTargetDUnitOfMeasure().getSymbol());
		// If this second lookup throws, the exception reaches the caller with the source unit
		// already replaced.
		dUoMConversion.setTargetDUnitOfMeasure((DUnitOfMeasure) targetUom.getInnerData());
		return new UoMConversion(dUoMConversion, this.server, true);
	}
}
