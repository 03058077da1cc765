/*
 * Builds route search criteria one chained call at a time. The constructor ties the filter to a
 * server and a fixed type code. Each for... method records one criterion through an inherited
 * Filter helper and returns this, so calls chain, e.g. new
 * RouteFilter(server).forNameEqualTo(n).forRevisionEqualTo(r). Before serialization the inner data
 * is built so that the written fields carry it.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IRouteFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RouteFilter extends Filter 
	implements IRouteFilterAttributes,
     			   Serializable
{

	/**
	 * Constructor for RouteFilter
	 *
	 *  @param pServer - to use for creating the filter list
	 */
	public RouteFilter(Server pServer)
	{
		// This same code 30 is also passed as the last argument of every current-state method
		// below.
		super((short) 30, pServer);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		   //always perform the default de-serialization first
	        aInputStream.defaultReadObject();
	}


	/**
	 * getInnerData is called only for its effect, and its return value is dropped. It must run
	 * before defaultWriteObject, which writes the fields as they stand at that moment.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		//  make sure the inner data is built before serializing
		this.getInnerData();		

		//  push that data over
        aOutputStream.defaultWriteObject();
	}

	/**
	 * The overloads taking fsmRelationshipName pass it through to Filter. The single-argument
	 * overloads further down omit it and otherwise pass the same codes 2 and 30.
	 */
	public RouteFilter forCurrentStateStartingWith(String fsmRelationshipName,String pSymbol)
	{
		super._forCurrentStateStartingWith((short) 2, 
								           fsmRelationshipName, 
								           pSymbol,
										   (short) 30);
		return this;
	}
	public RouteFilter forCurrentStateEqualTo(String fsmRelationshipName, String pSymbol)
	{
		super._forCurrentStateEqualTo((short) 2, 
								      fsmRelationshipName, 
								      pSymbol, 
									  (short) 30);
		return this;

	}
	public RouteFilter forCurrentStateContaining(String fsmRelationshipName,String pSymbol)
	{
		super._forCurrentStateContaining((short) 2, 
								         fsmRelationshipName, 
									     pSymbol, 
										 (short) 30);
		return this;
	}
	public RouteFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String pSymbol)
	{
		super._forCurrentStateNotEqualTo((short) 2, 
									     fsmRelationshipName, 
									     pSymbol, 
										 (short) 30);
		return this;
	}
	/**
	 * The whole symbol array goes to Filter as one criterion rather than as separate calls per
	 * symbol.
	 */
	public RouteFilter forCurrentStateIn(String fsmRelationshipName, String[] pSymbolArray)
	{
		super._forCurrentStateIn((short) 2, 
						         fsmRelationshipName, 
							     pSymbolArray, 
								 (short) 30);
		return this;
	}
	public RouteFilter forCurrentStateNotEqualTo(String pSymbol)
	{
		super._forCurrentStateNotEqualTo((short) 2, 
										 pSymbol, 
										 (short) 30);
		return this;
	}
	public RouteFilter forCurrentStateIn(String[] pSymbolArray)
	{
		super._forCurrentStateIn((short) 2, 
						         pSymbolArray, 
								 (short) 30);
		return this;
	}

	public RouteFilter forCurrentStateStartingWith(String pSymbol)
	{
		super._forCurrentStateStartingWith((short) 2, 
								           pSymbol, 
								           (short) 30);
		return this;
	}
	public RouteFilter forCurrentStateEqualTo(String pSymbol)
	{
		super._forCurrentStateEqualTo((short) 2, 
								      pSymbol,  
									  (short) 30);
		return this;

	}
	public RouteFilter forCurrentStateContaining(String pSymbol)
	{
		super._forCurrentStateContaining((short) 2, 
								         pSymbol, 
										 (short) 30);
		return this;
	}



	//
	//  Begin explicit filter methods
	//
	public RouteFilter forNameEqualTo(String pName)
	{
		// Each explicit method passes two codes and the value. Name, revision and extended
		// revision all use second code 1, with first codes 3, 12 and 13.
		addSearchBy((short) 3,
					   (short) 1,
					   pName);
		return this;
	}
	public RouteFilter forEffectivityStartTimeOfDayLessThan(Time pTime)
	{
		// The effectivity-start methods use first code 10 and the end methods use 11. Within each
		// group the methods differ only in the second code, so a new variant must get both codes
		// right.
		addSearchBy((short) 10, 
					(short) 14, pTime);
		return this;
	}
	public RouteFilter forEffectivityStartTimeOfDayLessThanOrEqualTo(Time pTime)
	{
		addSearchBy((short) 10, 
					(short) 16, pTime);
		return this;
	}
	public RouteFilter forEffectivityEndTimeOfDayLessThanOrEqualTo(Time pTime)
	{
		addSearchBy((short) 11, 
					(short) 16, pTime);
		return this;
	}
	public RouteFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time pTime)
	{
		addSearchBy((short) 10, 
					(short) 15, pTime);
		return this;
	}
	public RouteFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time pTime)
	{
		addSearchBy((short) 11, 
					(short) 15, pTime);
		return this;
	}
	public RouteFilter forRevisionEqualTo(String pRevision)
	{
		addSearchBy((short) 12,
					(short) 1,
					pRevision);
		return this;
	}
	public RouteFilter forExtendedRevisionEqualTo(String pExtendedRevision)
	{
		addSearchBy((short) 13,
					(short) 1,
					pExtendedRevision);
		return this;
	}
}
