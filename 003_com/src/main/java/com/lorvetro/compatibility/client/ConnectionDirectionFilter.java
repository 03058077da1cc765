/*
 * Builds search conditions on connection directions by source or destination port key. Each method
 * adds one condition and returns this so calls can be chained. ConnectionFilter nests a filter of
 * this kind for its port-key searches.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IConnectionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConnectionDirectionFilter extends Filter implements IConnectionFilterAttributes {
	
	public ConnectionDirectionFilter(Server server) {
		super((short) 219, server);
	}  

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException { 
		aInputStream.defaultReadObject(); 
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException { 
		getInnerData();
		aOutputStream.defaultWriteObject(); 
	}

	public ConnectionDirectionFilter forDestinationPortKeyEqualTo(long value) {
		addSearchBy((short) 6, (short) 1, value);
		return this;
	}

	public ConnectionDirectionFilter forSourcePortKeyEqualTo(long value) {
		addSearchBy((short) 7, (short) 1, value);
		return this;
	}

}
