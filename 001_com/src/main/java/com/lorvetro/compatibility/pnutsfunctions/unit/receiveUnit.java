package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Receive Unit
 * <p>
 * Receive a Unit onto a (defaulted) Shop order (route)
 * 
 * Usage:
 * <pre>
 * Script:
 *   (receiveUnit serialNumber part instantiateBOM carrier) ;use default shop order (route)
 *   (receiveUnit serialNumber part instantiateBOM shopOrder carrier) ;specify shop order (route)
 *
 * Java:
 *   receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Carrier carrier)
 *               ;use default shop order(route)
 *   receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Route shopOrder, Carrier carrier)
 *               ;specify a particular route/Shop Order
 * <pre>
 *
 */
public class receiveUnit extends PnutsFunctionEx{

	public receiveUnit(){
		super("receiveUnit", new int[] { 4, 5 }, "receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Carrier carrier) || receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Route route, Carrier carrier)");
	}

	/**
	 * Takes four or five arguments; the extra one is the route and goes before the carrier, not
	 * after it.
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			User user = this.getServer(context).getUserManager().getCurrentUser();
			String serialNumber = (String)args[0];
			Part part = (Part)args[1];
			// A null or non-Boolean third argument throws here and is rethrown as a
			// PnutsException.
			boolean instantiateBOM = ((Boolean)args[2]).booleanValue();
			Carrier carrier = null;
			Route route = null;
			// With four arguments the route stays null, and the unit manager applies the default
			// shop order.
			if (args.length == 4) {
				carrier = (Carrier)args[3];
			}else{
				route = (Route)args[3];
				carrier = (Carrier)args[4];
			}
			
			// The received unit is tied to the current user; the first and last arguments are
			// always passed as null.
			return this.getServer(context).getUnitManager().receiveUnit(null, user, serialNumber, part, instantiateBOM, route, carrier, null);
			
		} catch(Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
