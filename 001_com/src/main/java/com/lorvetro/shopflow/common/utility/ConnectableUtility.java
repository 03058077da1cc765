package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DConnectable;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;

/**
 * ConnectableUtility provides class methods for convenient processing of
 * connectable objects and their ports.
 */
public class ConnectableUtility {
	
	/**
	 * Constant Array of all Connectable Types
	 */
	public static final short[] CONNECTABLE_TYPES = {
		170,
		171, // area
		23, // production line
		51, // work center
		12, // equipment
		5, // carrier
		211, // storage zone
		208 // storage unit
	};

	/**
	 * Create an instance of DConnectable that includes the specified downstream
	 * object.
	 *
	 * @param dObject the downstream object.
	 * @return a DConnectable instance that includes the downstream object
	 * specified.
	 */
	public static DConnectable createDConnectable(final DKeyed dObject) {

		// A null or unmatched object yields a DConnectable with nothing set.
		final DConnectable dConnectable = new DConnectable();
		// Checks are exclusive; only the first matching type is stored.
		if (dObject instanceof DCarrier) {
			dConnectable.setCarrier((DCarrier)dObject);

		} else if (dObject instanceof DSite) {
			dConnectable.setSite((DSite)dObject);

		} else if (dObject instanceof DArea) {
			dConnectable.setArea((DArea)dObject);

		} else if (dObject instanceof DProductionLine) {
			dConnectable.setProductionLine((DProductionLine)dObject);

		} else if (dObject instanceof DWorkCenter) {
			dConnectable.setWorkCenter((DWorkCenter)dObject);

		} else if (dObject instanceof DEquipment) {
			dConnectable.setEquipment((DEquipment)dObject);

		} else if (dObject instanceof DStorageZone) {
			dConnectable.setStorageZone((DStorageZone)dObject);

		} else if (dObject instanceof DStorageUnit) {
			dConnectable.setStorageUnit((DStorageUnit)dObject);

		}

		return dConnectable;
	}

	/**
	 * Convenient method for creating filter values for isDownstreamFrom query
	 *
	 * @param upstreamObjectKey
	 * @param upstreamObjectType
	 * @param downstreamObjectType
	 * @return String Array of Filter Values
	 */
	public static String[] createIsDownstreamFromFilterValues(
		final long upstreamObjectKey,
		final short upstreamObjectType,
		final short downstreamObjectType
	) {

		return new String[]{
			String.valueOf(upstreamObjectKey),
			String.valueOf(upstreamObjectType),
			String.valueOf(downstreamObjectType)
		};
	}

	/**
	 * Convenient method for creating filter values for isUpstreamFrom query
	 *
	 * @param downstreamObjectKey
	 * @param downstreamObjectType
	 * @param uptreamObjectType
	 * @return String Array of Filter Values
	 */
	public static String[] createIsUpstreamFromFilterValues(
		final long downstreamObjectKey,
		final short downstreamObjectType,
		final short uptreamObjectType
	) {

		return new String[]{
			String.valueOf(downstreamObjectKey),
			String.valueOf(downstreamObjectType),
			String.valueOf(uptreamObjectType)
		};
	}

	/**
	 * Returns the contained DKeyed Object from the given DConnectable
	 *
	 * @param dConnectable
	 * @return DKeyed
	 */
	public static DKeyed getDKeyed(DConnectable dConnectable) {

		DKeyed dKeyed = null;
		// The first non-null member wins, in this order, which differs from the order in
		// createDConnectable. A null argument throws NullPointerException.
		if (dConnectable.getCarrier() != null) {
			dKeyed = dConnectable.getCarrier();

		} else if (dConnectable.getSite() != null) {
			dKeyed = dConnectable.getSite();

		} else if (dConnectable.getArea() != null) {
			dKeyed = dConnectable.getArea();

		} else if (dConnectable.getEquipment() != null) {
			dKeyed = dConnectable.getEquipment();

		} else if (dConnectable.getWorkCenter() != null) {
			dKeyed = dConnectable.getWorkCenter();

		} else if (dConnectable.getProductionLine() != null) {
			dKeyed = dConnectable.getProductionLine();

		} else if (dConnectable.getStorageZone() != null) {
			dKeyed = dConnectable.getStorageZone();

		} else if (dConnectable.getStorageUnit() != null) {
			dKeyed = dConnectable.getStorageUnit();
		}

		return dKeyed;
	}

	/**
	 * Gets the String representation of the given port type for display in
	 * message
	 *
	 * @param portType
	 * @return Port Type String
	 */
	public static String getPortTypeString(short portType) {

		String typeStr = "UNKNOWN";
		// Codes outside 1 to 5 yield "UNKNOWN".
		switch (portType) {
		case 1:
			typeStr = "INPUT";
			break;
		case 2:
			typeStr = "OUTPUT";
			break;
		case 3:
			typeStr = "BIDIRECTIONAL";
			break;
		case 4:
			typeStr = "INTERNAL";
			break;
		case 5:
			typeStr = "INTERNAL_BIDIRECTIONAL";
			break;
		}

		return typeStr;
	}

	/**
	 * Checks if the given object has dependent with the given object type and
	 * key for these connectables: Site -> Area; Area -> Area, ProductionLine,
	 * StorageZone; StorageZone -> StorageUnit, Carrier; ProductionLine ->
	 * WorkCenter, StorageUnit, Carrier; WorkCenter -> Equipment, StorageUnit,
	 * Carrier; Equipment -> Equipment
	 *
	 * @param dConnectable
	 * @param dependentKey
	 * @param dependentType
	 * @return boolean
	 */
	public static boolean hasDependent(
		IDConnectable					dConnectable,
		long							dependentKey,
		short							dependentType
	) {
		// Each owner class accepts only the dependent types listed in the class comment; any other
		// pairing, or an owner of another class, returns false.
		if (dConnectable instanceof DSite) {
			// 171 is the area type, per CONNECTABLE_TYPES.
			if (dependentType == 171
				&& DataObjectUtility.contains(
					((DSite)dConnectable).getAreaKeys(),
					dependentKey
				)
			) {
				return true;
			}

		} else if (dConnectable instanceof DArea) {
			if (dependentType == 171
				&& DataObjectUtility.contains(
					((DArea)dConnectable).getAreaKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 23
				&& DataObjectUtility.contains(
					((DArea)dConnectable).getProductionLineKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 211
				&& DataObjectUtility.contains(
					((DArea)dConnectable).getStorageZoneKeys(),
					dependentKey
				)
			) {
				return true;
			}

		} else if (dConnectable instanceof DStorageZone) {
			// 208 is storage unit and 5 is carrier.
			if (dependentType == 208
				&& DataObjectUtility.contains(
					((DStorageZone)dConnectable).getStorageUnitKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 5
				&& DataObjectUtility.contains(
					((DStorageZone)dConnectable).getCarrierKeys(),
					dependentKey
				)
			) {
				return true;
			}

		} else if (dConnectable instanceof DProductionLine) {
			// 51 is work center.
			if (dependentType == 51
				&& DataObjectUtility.contains(
					((DProductionLine)dConnectable).getWorkCenterKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 208
				&& DataObjectUtility.contains(
					((DProductionLine)dConnectable).getStorageUnitKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 5
				&& DataObjectUtility.contains(
					((DProductionLine)dConnectable).getCarrierKeys(),
					dependentKey
				)
			) {
				return true;
			}

		} else if (dConnectable instanceof DWorkCenter) {
			// 12 is equipment; an equipment may contain other equipment below.
			if (dependentType == 12
				&& DataObjectUtility.contains(
					((DWorkCenter)dConnectable).getEquipmentKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 208
				&& DataObjectUtility.contains(
					((DWorkCenter)dConnectable).getStorageUnitKeys(),
					dependentKey
				)
			) {
				return true;
			} else if (dependentType == 5
				&& DataObjectUtility.contains(
					((DWorkCenter)dConnectable).getCarrierKeys(),
					dependentKey
				)
			) {
				return true;
			}

		} else if (dConnectable instanceof DEquipment) {
			if (dependentType == 12
				&& DataObjectUtility.contains(
					((DEquipment)dConnectable).getEquipmentKeys(),
					dependentKey
				)
			) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Convenient method for checking if it is bi-directional
	 *
	 * @param port Port Instance
	 * @return boolean if Bi-directional part or not
	 */
	public static boolean isBidirectionalPort(DPort port) {
		final boolean isBidirectional =
			(port.getType() == 3 ?
				true : false);

		return isBidirectional;
	}

	/**
	 * Convenient method for checking if it is one of the connectables
	 *
	 * @param objectType
	 * @return boolean if is Connectable Object Type
	 */
	public static boolean isConnectableObjectType(short objectType) {
		boolean isConnectable = false;
		// Must match the values in CONNECTABLE_TYPES.
		switch (objectType) {
			case 5:
			case 12:
			case 23:
			case 51:
			case 170:
			case 171:
			case 208:
			case 211:
				isConnectable = true;
				break;
			default:
				break;
		}

		return isConnectable;
	}

	/**
	 * Convenient method for checking if it is an input port
	 *
	 * @param port Port Instance
	 * @return boolean if Input part or not
	 */
	public static boolean isInputPort(DPort port) {
		final boolean isInputPort =
			(port.getType() == 1 ? true : false);

		return isInputPort;
	}

	/**
	 * Convenient method for checking if it is an internal port
	 * @param port Port Instance
	 */
	public static boolean isInternalPort(DPort port) {
		final boolean isIntPort =
			(port.getType() == 4 ? true : false);

		return isIntPort;
	}

	/**
	 * Convenient method for checking if it is an internal bi-directional port
	 * @param port Port Instance
	 */
	public static boolean isInternalBidirectionalPort(DPort port) {

		final boolean isInternalBidirectional = (
			port.getType() == 5 ?
				true : false
		);

		return isInternalBidirectional;
	}

	/**
	 * Convenient method for checking if it is an output part
	 *
	 * @param port Port Instance
	 * @return boolean if Output part or not
	 */
	public static boolean isOutputPort(DPort port) {
		final boolean isOutputPort =
			(port.getType() == 2 ? true : false);

		return isOutputPort;
	}

	/**
	 * Convenient method for checking if the pair of ports are valid dependent
	 * ports which must be (output, input), (input, output) or (bi, bi).
	 */
	public static boolean isValidPairOfDependentPorts(
		final DPort port1, final DPort port2
	) {

		// Order does not matter: output to input and input to output are both accepted. Internal
		// ports are never valid between two dependents.
		if (isOutputPort(port1) && isInputPort(port2)) {
			return true;
		} else if (isInputPort(port1) && isOutputPort(port2)) {
			return true;
		} else if (isBidirectionalPort(port1) && isBidirectionalPort(port2)) {
			return true;
		}

		return false;
	}

	/**
	 * Convenient method for checking if the pair of ports are valid parent
	 * ports: (Input, Internal), (Internal, Output), (Internal, Internal),
	 * (Input, Output), or any pair of bi-directional and internal
	 * bi-directional ports.
	 */
	public static boolean isValidPairOfParentPorts(
		final DPort port1, final DPort port2
	) {

		// Unlike the dependent rule, order matters here: (Internal, Input) or (Output, Input) are
		// rejected.
		if (isInputPort(port1) && isInternalPort(port2)) {
			return true;
		} else if (isInternalPort(port1) && isOutputPort(port2)) {
			return true;
		} else if (isInternalPort(port1) && isInternalPort(port2)) {
			return true;
		} else if (isInputPort(port1) && isOutputPort(port2)) {
			return true;
		} else if (isBidirectionalPort(port1) && isBidirectionalPort(port2)) {
			return true;
		} else if (
			isBidirectionalPort(port1) && isInternalBidirectionalPort(port2)
		) {
			return true;
		} else if (
			isInternalBidirectionalPort(port1) && isBidirectionalPort(port2)
		) {
			return true;
		} else if (
			isInternalBidirectionalPort(port1) &&
			isInternalBidirectionalPort(port2)
		) {
			return true;
		}

		return false;
	}

	/**
	 * Ports match only when both owner key and owner type are equal, since keys alone may repeat
	 * across types.
	 */
	private static boolean hasSameOwner(DPort port1, DPort port2) {
		if (
			port1.getOwnerKey() == port2.getOwnerKey() &&
			port1.getOwnerType() == port2.getOwnerType()
		) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Convenient method for checking if the pair of ports are valid ports,
	 * one from parent and another from dependent.
	 * 
	 * Dependent Port is allowed same type of its parent port
	 * Internal Port is allowed same type, except input/output conflicts
	 * Internal Bi-directional Port is allowed same type, except input/output conflicts
	 */
	public static boolean isValidPairOfParentAndDependentPorts(
		final DPort srcPort,
		final DPort dstPort,
		final DPort parentPort
	) {
		
		// parentPort names which side belongs to the parent. An input passes straight through only
		// from the parent's own input inward.
		if (isInputPort(srcPort) && isInputPort(dstPort) &&
				hasSameOwner(srcPort, parentPort)) {
			return true;
		} else if (isOutputPort(srcPort) && isOutputPort(dstPort) &&
				hasSameOwner(dstPort, parentPort)) {
			return true;
		} else if (isBidirectionalPort(srcPort) &&
				isBidirectionalPort(dstPort)) {
			return true;
		} else if (isOutputPort(srcPort) && isInternalPort(dstPort) &&
				hasSameOwner(dstPort, parentPort)) {
			return true;
		} else if (isInternalPort(srcPort) && isInputPort(dstPort) &&
				hasSameOwner(srcPort, parentPort)) {
			return true;
		} else if (isInternalBidirectionalPort(srcPort) &&
				isBidirectionalPort(dstPort) &&
				hasSameOwner(srcPort, parentPort)) {
			return true;
		} else if (isBidirectionalPort(srcPort) &&
				isInternalBidirectionalPort(dstPort) &&
				hasSameOwner(dstPort, parentPort)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if the specified port type (short) value is one of the defined
	 * port types
	 *
	 * @param portType
	 * @return true if the port type is defined
	 */
	public static boolean isValidPortType(short portType) {
		boolean isValid = false;
		switch (portType) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				isValid = true;
				break;
			default:
				isValid = false;
		}

		return isValid;
	}

	/**
	 * Checks if the two ports are legal ports whose owners must
	 * be either downstream of or upstream of the connectable owner. Also,
	 * the two ports must be a valid pair. Returns null if the pair is
	 * legal or a 2-element Object array of message code and String Array,
	 * otherwise.
	 * 
	 */
	public static Object[] validateConnectionAndPorts(
		IDConnectable dConnectionOwner,
		DConnection connection,
		DPort port1,
		DPort port2
	) {
		// A missing port gives code "0127" with the single argument "Port"; connection and owner
		// are not touched.
		if (port1 == null || port2 == null) {
			final String[] args = new String[]{
				"Port"
			};
			return new Object[]{
				"0127",
				args
			};
		}
		final long connectionOwnerKey = connection.getOwnerKey();
		final short connectionOwnerType = connection.getOwnerType();
		final long port1OwnerKey = port1.getOwnerKey();
		final short port1OwnerType = port1.getOwnerType();
		final long port2OwnerKey = port2.getOwnerKey();
		final short port2OwnerType = port2.getOwnerType();
		// First case: both ports belong to dependents of the owner and form a valid dependent
		// pair.
		if (
			hasDependent(
				dConnectionOwner,
				port1OwnerKey,
				port1OwnerType
			) &&
			hasDependent(
				dConnectionOwner,
				port2OwnerKey,
				port2OwnerType
			) &&
			isValidPairOfDependentPorts(port1, port2)
		) {
			return null;
		}

		// Second case: one port belongs to the connection owner and the other to a dependent. The
		// owner's port is passed as parentPort.
		if (
			port1OwnerKey == connectionOwnerKey &&
			port1OwnerType == connectionOwnerType &&
			hasDependent(
				dConnectionOwner,
				port2OwnerKey,
				port2OwnerType
			)
		) {
			if (isValidPairOfParentAndDependentPorts(port1, port2, port1)) {
				return null;
			}
		} else if (
			port2OwnerKey == connectionOwnerKey &&
			port2OwnerType == connectionOwnerType &&
			hasDependent(
				dConnectionOwner,
				port1OwnerKey,
				port1OwnerType
			)
		) {
			if (isValidPairOfParentAndDependentPorts(port1, port2, port2)) {
				return null;
			}
		} else if (
			port1OwnerKey == port2OwnerKey &&
			port1OwnerType == port2OwnerType &&
			port1OwnerKey == connectionOwnerKey &&
			port1OwnerType == connectionOwnerType &&
			isValidPairOfParentPorts(port1, port2)
		) {
			return null;
		}

		// Failure gives code "9200" with six arguments: name, type label and owner key for each
		// port, in that order.
		final String[] args = new String[]{
			port1.getName(),
			getPortTypeString(port1.getType()),
			String.valueOf(port1OwnerKey),
			port2.getName(),
			getPortTypeString(port2.getType()),
			String.valueOf(port2OwnerKey)
		};
		return new Object[]{
			"9200",
			args
		};
	}
}
