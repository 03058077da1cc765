/*
 * Reads exported object bundles from zip archives, finds matching objects in the server database,
 * strips references to other objects from data objects, and collects the client objects an export
 * must carry along. readObjectsFromFile parses the first zip entry into a DSExport and drops
 * repeated AT rows and AT definitions by key; the two show methods display such a file, or a table
 * of imported rows, in a modal dialog. The getObjectFromDB overloads choose a retrieval call by
 * the runtime class of an object or by a numeric owner type, and fill in ports and connections for
 * owner-type results through two private filter queries. removeReferencedObjects2 walks an object
 * graph in place, zeroing keys and nulling arrays, while getNecessityReferencedObjects and
 * appendLinks grow a list with linked client objects and then remove duplicates. All methods are
 * static; the only shared state they touch is the server passed in and, for AT rows, ServerImpl's
 * default server.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AlternateBomItem;
import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ConsumptionPlan;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.ILinkObject;
import com.lorvetro.compatibility.client.IStatefulObject;
import com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MFC;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionPlan;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STADefinitionItem;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.TemplateMFC;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.core.xmlpersistence.XMLPersistence;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.dataobjects.IVPVersion;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Holds only static methods and declares no fields, so each call works solely on its arguments,
 * the server it is given, or the default server.
 */
public class DSXUtilities {
	/**
	 * Only the first entry of the archive is read; any further entries are ignored. A parse
	 * failure propagates to the caller, while a failure during deduplication is logged and the
	 * export is returned as parsed.
	 */
	public static DSExport readObjectsFromFile(File file) throws Exception {
		ZipFile zipFile = new ZipFile(file);
		Enumeration e = zipFile.entries();
		ZipEntry z = null;
		DSExport exportObj = null;

		// An archive with no entries is rejected before any stream is opened.
		if (e.hasMoreElements() == false)
			throw new Exception("Corrupt dsx file");

		// Entry order is whatever ZipFile.entries reports, so the archive is expected to hold the
		// export as its first entry.
		z = (ZipEntry) e.nextElement();
		InputStream in = new BufferedInputStream(zipFile.getInputStream(z));
		// The whole entry is parsed as one DSExport through XMLPersistence.
		exportObj = (DSExport) XMLPersistence.readObject(DSExport.class, in);
		in.close();
		zipFile.close();

		// Deduplication runs in its own try so that any failure here still returns the parsed
		// export.
		try {
			// A null object array skips deduplication and the export is returned untouched.
			DKeyed[] objects = exportObj.getObjects();
			if (objects != null) {
				Vector<DKeyed> result = new Vector<DKeyed>(objects.length);
				// Rows and definitions are tracked in separate maps, so a row and a definition
				// with the same key do not collide. Objects of any other type are never checked
				// and always kept.
				Hashtable<Long, DKeyed> map_atRow = new Hashtable<Long, DKeyed>(), map_at = new Hashtable<Long, DKeyed>();
				for (int i = 0; i < objects.length; i++) {
					DKeyed target = objects[i];
					// Only the first object for each key survives. For example [row 5, def 5, row
					// 5, part] keeps row 5, def 5 and the part, giving 3 entries instead of 4.
					if (target instanceof DATRow) {
						// The primitive key is boxed so it can serve as a Hashtable key; equal
						// values compare equal through Long.equals.
						Long key = new Long(target.getKey());
						if (map_atRow.containsKey(key))
							continue /*
									 * do not use the same 
									 */;
						else
							map_atRow.put(key, target);
					} else if (target instanceof DATDefinition) {
						Long key = new Long(target.getKey());
						if (map_at.containsKey(key))
							continue /*
									 * do not use the same
									 */;
						else
							map_at.put(key, target);
					}

					// Survivors are appended in input order, so the first-appearance order of the
					// export is preserved.
					result.add(target);
				}

				/*
				 * replace the array only when duplicates were dropped
				 */
				if (result.size() != objects.length)
					exportObj.setObjects(Utility.toArray(DKeyed.class, result));
			}
		} catch (Throwable x) {
			// The file path is part of the logged message so the failing archive can be
			// identified.
			EventLog.logException(x, DSXUtilities.class, //
					"readObjectsFromFile(" + file + ")");
		}
		return exportObj;
	}

	/**
	 * Looks up one AT row by its name within the table that atdef names. Returns null when atdef
	 * is null or nothing matches; when several rows share the name, only the first one returned by
	 * the proxy is used.
	 */
	public static DKeyed getObjectFromDB(ServerImpl server, DATRow keyed, DATDefinition atdef) throws Exception {
		if (atdef != null) {
			DFilter filter = new DFilter();
			DFilterSearchConstraint nameConstraint = new DFilterSearchConstraint();

			// set up name constraint
			nameConstraint.setAttribute((short) 3);
			// Attribute 3 with operator 1 and the row's name as its single value is the same pair
			// the by-class overload uses for name matching.
			nameConstraint.setComparisonOperator((short) 1);
			nameConstraint.setValues(new String[] { keyed.getName() });

			// The object identifier scopes the search to the AT definition with this name, so
			// equal row names in other tables are not found.
			filter.setObjectIdentifier(atdef.getName());
			// The filter's object type is derived from the definition's type through
			// ATRowTypeHelper rather than fixed.
			filter.setObjectType(ATRowTypeHelper.getATRowObjectType(atdef.getType()));
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { nameConstraint });

			// The second and third arguments are passed through as false and null, as in the other
			// retrieval calls in this class.
			DATRow[] atrows = server.getProxyFactory().getObjectRetrievalProxy().getATRows(filter, false, null);
			if (atrows != null && atrows.length > 0)
				return atrows[0];
		}
		return null;
	}

	/**
	 * Finds the stored counterpart of an exported object by testing its runtime class against a
	 * fixed chain of instanceof checks and querying by name, by name plus revision, by symbol, or
	 * by key. The first matching test wins, so a class that passes more than one test is handled
	 * by the earliest one. Any class not listed throws RuntimeException with the class name. For
	 * owner types the found object is completed with its ports and connections; a null lookup
	 * result is returned as null without that step.
	 */
	public static DKeyed getObjectFromDB(ServerImpl server, DKeyed keyed) throws Exception {
		if (keyed instanceof DAccessPrivilege)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByName(keyed.getName(), null);

		if (keyed instanceof DAccount)
			return server.getProxyFactory().getObjectRetrievalProxy().getAccountByName(keyed.getName(), null);

		// Activity sets are matched on name and revision; their revision constraint uses attribute
		// 11, while master recipes and routes use 12.
		if (keyed instanceof DActivitySet) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint nameConstraint = new DFilterSearchConstraint();
			nameConstraint.setAttribute((short) 3);
			nameConstraint.setComparisonOperator((short) 1);
			nameConstraint.setValues(new String[] { keyed.getName() });

			// Both constraints go into one filter, so a record must satisfy name and revision
			// together.
			DFilterSearchConstraint revisionConstraint = new DFilterSearchConstraint();
			revisionConstraint.setAttribute((short) 11);
			revisionConstraint.setComparisonOperator((short) 1);

			// A null revision is replaced by the literal value NOT_VERSIONED instead of being left
			// out of the filter.
			if (((IVPVersion) keyed).getRevision() == null)
				revisionConstraint.setValues(new String[] { "NOT_VERSIONED" });
			else
				revisionConstraint.setValues(new String[] { ((IVPVersion) keyed).getRevision() });

			// Object source 1 is set on every filter built in this class; only the object type and
			// constraints vary.
			filter.setObjectType((short) 123);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { nameConstraint, revisionConstraint });
			// Only the first match is returned; a null or empty array yields null.
			DActivitySet[] dobjects = server.getProxyFactory().getObjectRetrieval2Proxy().getActivitySets(filter, null);
			if (dobjects == null || dobjects.length == 0)
				return null;
			return dobjects[0];
		}

		if (keyed instanceof DAddOn)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getAddOnByName(keyed.getName(), null);

		if (keyed instanceof DApplication)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getApplicationByName(keyed.getName(), null);

		// Area, carrier, equipment, production line, site, storage unit, storage zone and work
		// center lookups all follow this pattern: load by name, then attach ports and connections
		// queried with the same owner code that the by-key overload's switch maps to that type.
		if (keyed instanceof DArea) {
			DArea result = server.getProxyFactory().getObjectRetrieval2Proxy().getAreaByName(keyed.getName(), null);
			if (result != null) {
				// The owner key is taken from the loaded record, not from the exported object,
				// since the two can differ between systems.
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 171));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 171));
			}
			return result;
		}

		if (keyed instanceof DATDefinition)
			return server.getProxyFactory().getObjectRetrievalProxy().getATDefinitionByName(keyed.getName(), null);

		// Bills of material are matched on BOM name and revision through attributes 9 and 10
		// rather than the plain name; the revision is passed as is, with no substitute for null.
		if (keyed instanceof DBom) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint bomNameConstraint = new DFilterSearchConstraint();
			bomNameConstraint.setAttribute((short) 9);
			bomNameConstraint.setComparisonOperator((short) 1);
			bomNameConstraint.setValues(new String[] { ((DBom) keyed).getBomName() });

			DFilterSearchConstraint bomRevConstraint = new DFilterSearchConstraint();
			bomRevConstraint.setAttribute((short) 10);
			bomRevConstraint.setComparisonOperator((short) 1);
			bomRevConstraint.setValues(new String[] { ((DBom) keyed).getRevision() });

			filter.setObjectType((short) 2);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { bomNameConstraint, bomRevConstraint });
			// The BOM query goes through the first retrieval proxy, unlike process BOMs, which use
			// the second.
			DBom[] boms = server.getProxyFactory().getObjectRetrievalProxy().getBOMs(filter, null);
			return (boms == null || boms.length == 0) ? null : boms[0];
		}

		// Carriers use owner code 5 for their ports and connections, matching case 5 of the by-key
		// switch.
		if (keyed instanceof DCarrier) {
			DCarrier result = server.getProxyFactory().getObjectRetrievalProxy().getCarrierByName(keyed.getName(), null);
			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 5));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 5));
			}
			return result;
		}

		if (keyed instanceof DCarrierClass)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByName(keyed.getName(), null);

		if (keyed instanceof DChecklistDefinition)
			return server.getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitionByName(keyed.getName(), null);

		// A data dictionary is not fetched as one record: its classes are queried by namespace
		// using the dictionary's name, then wrapped in a newly built DDataDictionary with
		// modification flag 1. No matching classes gives null.
		if (keyed instanceof DDataDictionary) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint nameSpaceConstraint = new DFilterSearchConstraint();
			nameSpaceConstraint.setAttribute((short) 11);
			nameSpaceConstraint.setComparisonOperator((short) 1);
			nameSpaceConstraint.setValues(new String[] { keyed.getName() });

			filter.setObjectType((short) 141);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { nameSpaceConstraint });
			// All classes in the namespace are returned together, so the rebuilt dictionary holds
			// every class stored under that name.
			DDataDictionaryClass[] classes = server.getProxyFactory().getObjectRetrieval2Proxy().getDataDictionaryClasses(filter, null);
			if (classes != null && classes.length > 0) {
				DDataDictionary result = new DDataDictionary();
				result.setName(keyed.getName());
				// The key is derived from the name's hashCode, so the same name always yields the
				// same key; for example a hashCode of -42 gives key 42.
				result.setKey(Math.abs(keyed.getName().hashCode()));
				result.setClasses(classes);
				result.setModificationFlag((short) 1);
				return result;
			}
			return null;
		}

		// A single class is matched on namespace plus name, so equal class names in different
		// namespaces stay apart.
		if (keyed instanceof DDataDictionaryClass) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint nameSpaceConstraint = new DFilterSearchConstraint();
			nameSpaceConstraint.setAttribute((short) 11);
			nameSpaceConstraint.setComparisonOperator((short) 1);
			// The namespace value comes from the class's own getNameSpace, not from its name.
			nameSpaceConstraint.setValues(new String[] { ((DDataDictionaryClass) keyed).getNameSpace() });

			DFilterSearchConstraint nameConstraint = new DFilterSearchConstraint();
			nameConstraint.setAttribute((short) 3);
			nameConstraint.setComparisonOperator((short) 1);
			nameConstraint.setValues(new String[] { keyed.getName() });

			filter.setObjectType((short) 141);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { nameSpaceConstraint, nameConstraint });
			DDataDictionaryClass[] classes = server.getProxyFactory().getObjectRetrieval2Proxy().getDataDictionaryClasses(filter, null);

			return (classes == null || classes.length == 0) ? null : classes[0];
		}

		if (keyed instanceof DDCSDefinition)
			return server.getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByName(keyed.getName(), null);

		// Equipment ports and connections use owner code 12, the code case 12 maps to equipment by
		// key.
		if (keyed instanceof DEquipment) {
			DEquipment result = server.getProxyFactory().getObjectRetrievalProxy().getEquipmentByName(keyed.getName(), null);

			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 12));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 12));
			}
			return result;
		}

		if (keyed instanceof DEquipmentClass)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByName(keyed.getName(), null);

		// Forms and libraries pass their type along with the name, so a form or library is found
		// by name within that type.
		if (keyed instanceof DForm)
			return server.getProxyFactory().getObjectRetrievalProxy().getFormByName(keyed.getName(), ((DForm) keyed).getType(), null);

		if (keyed instanceof DFlexibleStateModel)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByName(keyed.getName(), null);

		if (keyed instanceof DFSMConfiguration)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getFSMConfigurationByName(keyed.getName(), null);

		if (keyed instanceof DGeneric)
			return server.getProxyFactory().getObjectRetrievalProxy().getGenericByName(keyed.getName(), null);

		if (keyed instanceof DHierarchy)
			return server.getProxyFactory().getObjectRetrievalProxy().getHierarchyByName(keyed.getName(), null);

		if (keyed instanceof DLabelDataDefinition)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getLabelDataDefinitionByName(keyed.getName(), null);

		// Label designs are matched on design name and design revision through attributes 9 and
		// 10.
		if (keyed instanceof DLabelDesign) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint labelDesignNameConstraint = new DFilterSearchConstraint();
			labelDesignNameConstraint.setAttribute((short) 9);
			labelDesignNameConstraint.setComparisonOperator((short) 1);
			labelDesignNameConstraint.setValues(new String[] { ((DLabelDesign) keyed).getLabelDesignName() });

			DFilterSearchConstraint labelDesignRevConstraint = new DFilterSearchConstraint();
			labelDesignRevConstraint.setAttribute((short) 10);
			labelDesignRevConstraint.setComparisonOperator((short) 1);
			labelDesignRevConstraint.setValues(new String[] { ((DLabelDesign) keyed).getLabelDesignRevision() });

			filter.setObjectType((short) 101);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { labelDesignNameConstraint, labelDesignRevConstraint });
			DLabelDesign[] labelDesigns = server.getProxyFactory().getObjectRetrieval2Proxy().getLabelDesigns(filter, null);
			return (labelDesigns == null || labelDesigns.length == 0) ? null : labelDesigns[0];
		}

		if (keyed instanceof DLDTagSetDefinition)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitionByName(keyed.getName(), null);

		if (keyed instanceof DLDTemplate)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getLDTemplateByName(keyed.getName(), null);

		// The library lookup uses the first retrieval proxy and the library's own type.
		if (keyed instanceof DLibrary)
			return server.getProxyFactory().getObjectRetrievalProxy().getLibraryByName(keyed.getName(), ((DLibrary) keyed).getType(),
					null);

		if (keyed instanceof DList)
			return server.getProxyFactory().getObjectRetrievalProxy().getListByName(keyed.getName(), null);

		if (keyed instanceof DLocale)
			return server.getProxyFactory().getObjectRetrievalProxy().getLocaleByName(keyed.getName(), null);

		if (keyed instanceof DLocation)
			return server.getProxyFactory().getObjectRetrievalProxy().getLocationByName(keyed.getName(), null);

		// Master recipes use the same name and revision scheme as activity sets, with the
		// NOT_VERSIONED substitute for a null revision.
		if (keyed instanceof DMasterRecipe) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint nameConstraint = new DFilterSearchConstraint();
			nameConstraint.setAttribute((short) 3);
			nameConstraint.setComparisonOperator((short) 1);
			nameConstraint.setValues(new String[] { keyed.getName() });

			DFilterSearchConstraint revisionConstraint = new DFilterSearchConstraint();
			// Attribute 12 carries the revision here, as it does for routes.
			revisionConstraint.setAttribute((short) 12);
			revisionConstraint.setComparisonOperator((short) 1);

			if (((IVPVersion) keyed).getRevision() == null)
				revisionConstraint.setValues(new String[] { "NOT_VERSIONED" });
			else
				revisionConstraint.setValues(new String[] { ((IVPVersion) keyed).getRevision() });

			filter.setObjectType((short) 107);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { nameConstraint, revisionConstraint });
			DMasterRecipe[] dobjects = server.getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipes(filter, null);
			if (dobjects == null || dobjects.length == 0)
				return null;
			return dobjects[0];
		}

		if (keyed instanceof DMessagePack)
			return server.getProxyFactory().getObjectRetrievalProxy().getMessagePackByName(keyed.getName(), null);

		if (keyed instanceof DNamedFilter)
			return server.getProxyFactory().getObjectRetrievalProxy().getNamedFilterByName(keyed.getName(), null);

		// Named paths are searched with a single name constraint through the second proxy's
		// getNamedPaths.
		if (keyed instanceof DNamedPath) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint namedPathNameConstraint = new DFilterSearchConstraint();
			namedPathNameConstraint.setAttribute((short) 3);
			namedPathNameConstraint.setComparisonOperator((short) 1);
			namedPathNameConstraint.setValues(new String[] { ((DNamedPath) keyed).getName() });

			filter.setObjectType((short) 234);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { namedPathNameConstraint });
			DNamedPath[] dNamedPaths = server.getProxyFactory().getObjectRetrieval2Proxy().getNamedPaths(filter, null);
			return (dNamedPaths == null || dNamedPaths.length == 0) ? null : dNamedPaths[0];
		}

		// Parts are matched on part number plus part revision, not on the generic name.
		if (keyed instanceof DPart) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint partNumberConstraint = new DFilterSearchConstraint();
			partNumberConstraint.setAttribute((short) 9);
			partNumberConstraint.setComparisonOperator((short) 1);
			partNumberConstraint.setValues(new String[] { ((DPart) keyed).getPartNumber() });

			DFilterSearchConstraint partRevConstraint = new DFilterSearchConstraint();
			partRevConstraint.setAttribute((short) 10);
			partRevConstraint.setComparisonOperator((short) 1);
			partRevConstraint.setValues(new String[] { ((DPart) keyed).getPartRevision() });

			filter.setObjectType((short) 21);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { partNumberConstraint, partRevConstraint });
			// Only the first part returned is used when several share number and revision.
			DPart[] parts = server.getProxyFactory().getObjectRetrievalProxy().getParts(filter, null);
			return (parts == null || parts.length == 0) ? null : parts[0];
		}

		if (keyed instanceof DPartClass)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getPartClassByName(keyed.getName(), null);

		// Process BOMs mirror the BOM lookup with their own object type and the second retrieval
		// proxy.
		if (keyed instanceof DProcessBom) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint bomNameConstraint = new DFilterSearchConstraint();
			bomNameConstraint.setAttribute((short) 9);
			bomNameConstraint.setComparisonOperator((short) 1);
			bomNameConstraint.setValues(new String[] { ((DProcessBom) keyed).getBomName() });

			DFilterSearchConstraint bomRevConstraint = new DFilterSearchConstraint();
			bomRevConstraint.setAttribute((short) 10);
			bomRevConstraint.setComparisonOperator((short) 1);
			bomRevConstraint.setValues(new String[] { ((DProcessBom) keyed).getRevision() });

			filter.setObjectType((short) 109);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { bomNameConstraint, bomRevConstraint });
			DProcessBom[] boms = server.getProxyFactory().getObjectRetrieval2Proxy().getProcessBoms(filter, null);
			return (boms == null || boms.length == 0) ? null : boms[0];
		}

		// Production line ports and connections use owner code 23, the code case 23 maps to
		// production lines by key.
		if (keyed instanceof DProductionLine) {
			DProductionLine result = server.getProxyFactory().getObjectRetrievalProxy().getProductionLineByName(keyed.getName(), null);
			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 23));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 23));
			}
			return result;
		}

		if (keyed instanceof DProductionQueue)
			return server.getProxyFactory().getObjectRetrievalProxy().getProductionQueueByName(keyed.getName(), null);

		// Report data definitions are matched on their definition name and revision through
		// attributes 9 and 10.
		if (keyed instanceof DReportDataDefinition) {
			DReportDataDefinition dReportDataDefinition = (DReportDataDefinition) keyed;
			DFilter filter = new DFilter();

			DFilterSearchConstraint rptNumberConstraint = new DFilterSearchConstraint();
			rptNumberConstraint.setAttribute((short) 9);
			rptNumberConstraint.setComparisonOperator((short) 1);
			rptNumberConstraint.setValues(new String[] { dReportDataDefinition.getReportDataDefinitionName() });

			DFilterSearchConstraint rptRevConstraint = new DFilterSearchConstraint();
			rptRevConstraint.setAttribute((short) 10);
			rptRevConstraint.setComparisonOperator((short) 1);
			rptRevConstraint.setValues(new String[] { dReportDataDefinition.getReportDataDefinitionRevision() });

			filter.setObjectType((short) 115);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { rptNumberConstraint, rptRevConstraint });
			DReportDataDefinition[] rpts = server.getProxyFactory().getObjectRetrieval2Proxy().getReportDataDefinitions(filter, null);
			return (rpts == null || rpts.length == 0) ? null : rpts[0];
		}

		if (keyed instanceof DReportDesign) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint rptNumberConstraint = new DFilterSearchConstraint();
			rptNumberConstraint.setAttribute((short) 9);
			rptNumberConstraint.setComparisonOperator((short) 1);
			rptNumberConstraint.setValues(new String[] { ((DReportDesign) keyed).getReportDesignName() });

			DFilterSearchConstraint rptRevConstraint = new DFilterSearchConstraint();
			rptRevConstraint.setAttribute((short) 10);
			rptRevConstraint.setComparisonOperator((short) 1);
			rptRevConstraint.setValues(new String[] { ((DReportDesign) keyed).getReportDesignRevision() });

			filter.setObjectType((short) 117);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { rptNumberConstraint, rptRevConstraint });
			DReportDesign[] rpts = server.getProxyFactory().getObjectRetrieval2Proxy().getReportDesigns(filter, null);
			return (rpts == null || rpts.length == 0) ? null : rpts[0];
		}

		if (keyed instanceof DResourceCondition)
			return server.getProxyFactory().getObjectRetrievalProxy().getResourceConditionByName(keyed.getName(), null);

		if (keyed instanceof DResourceRoute)
			return server.getProxyFactory().getObjectRetrievalProxy().getResourceRouteByName(keyed.getName(), null);

		// Routes follow the name and revision scheme of master recipes, including attribute 12 and
		// the NOT_VERSIONED substitute.
		if (keyed instanceof DRoute) {
			DFilter filter = new DFilter();

			DFilterSearchConstraint nameConstraint = new DFilterSearchConstraint();
			nameConstraint.setAttribute((short) 3);
			nameConstraint.setComparisonOperator((short) 1);
			nameConstraint.setValues(new String[] { keyed.getName() });

			DFilterSearchConstraint revisionConstraint = new DFilterSearchConstraint();
			revisionConstraint.setAttribute((short) 12);
			revisionConstraint.setComparisonOperator((short) 1);

			if (((IVPVersion) keyed).getRevision() == null)
				revisionConstraint.setValues(new String[] { "NOT_VERSIONED" });
			else
				revisionConstraint.setValues(new String[] { ((IVPVersion) keyed).getRevision() });

			filter.setObjectType((short) 30);
			filter.setObjectSource((short) 1);
			filter.setSearchConstraints(new DFilterSearchConstraint[] { nameConstraint, revisionConstraint });
			DRoute[] dobjects = server.getProxyFactory().getObjectRetrievalProxy().getRoutes(filter, null);
			if (dobjects == null || dobjects.length == 0)
				return null;
			return dobjects[0];
		}

		if (keyed instanceof DRouteOperation)
			return server.getProxyFactory().getObjectRetrievalProxy().getRouteOperationByName(keyed.getName(), null);

		if (keyed instanceof DSemanticProperty)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertyByName(keyed.getName(), null);

		if (keyed instanceof DSemanticPropertySet)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getSemanticPropertySetByName(keyed.getName(), null);

		if (keyed instanceof DShift)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getShiftByName(keyed.getName(), null);

		// Site ports and connections use owner code 170, the code case 170 maps to sites by key.
		if (keyed instanceof DSite) {
			DSite result = server.getProxyFactory().getObjectRetrieval2Proxy().getSiteByName(keyed.getName(), null);
			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 170));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 170));
			}
			return result;
		}

		if (keyed instanceof DStation)
			return server.getProxyFactory().getObjectRetrievalProxy().getStationByName(keyed.getName(), null);

		// Storage unit ports and connections use owner code 208, matching case 208 of the by-key
		// switch.
		if (keyed instanceof DStorageUnit) {
			DStorageUnit result = server.getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitByName(keyed.getName(), null);
			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 208));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 208));
			}
			return result;
		}

		if (keyed instanceof DStorageUnitClass)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitClassByName(keyed.getName(), null);

		// Storage zone ports and connections use owner code 211, matching case 211 of the by-key
		// switch.
		if (keyed instanceof DStorageZone) {
			DStorageZone result = server.getProxyFactory().getObjectRetrieval2Proxy().getStorageZoneByName(keyed.getName(), null);
			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 211));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 211));
			}
			return result;
		}

		if (keyed instanceof DTask)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getTaskByName(keyed.getName(), null);

		if (keyed instanceof DTaskGroup)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getTaskGroupByName(keyed.getName(), null);

		if (keyed instanceof DTestDefinition)
			return server.getProxyFactory().getObjectRetrievalProxy().getTestDefinitionByName(keyed.getName(), null);

		// UDA definitions are looked up by key rather than name; the long key is narrowed to
		// short, so a key outside the short range changes, for example 70000 becomes 4464.
		if (keyed instanceof DUDADefinition) {
			DUDADefinition[] objs = server.getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(new short[] { (short) keyed.getKey() }, null);
			// A null or empty result yields null, otherwise the first definition.
			return (objs == null || objs.length <= 0) ? null : objs[0];
		}

		// Units of measure are found by symbol, not by name.
		if (keyed instanceof DUnitOfMeasure) {
			DUnitOfMeasure dunitOfMeasure = (DUnitOfMeasure) keyed;
			return server.getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasureBySymbol(dunitOfMeasure.getSymbol(), null);
		}

		// A conversion is found through its source unit's symbol only; the target unit plays no
		// part, and the source unit must be non-null for getSymbol to be called.
		if (keyed instanceof DUoMConversion) {
			DUoMConversion dUoMConversion = (DUoMConversion) keyed;
			return server.getProxyFactory().getObjectRetrieval2Proxy()
					.getUoMConversionBySourceSymbol(dUoMConversion.getSourceDUnitOfMeasure().getSymbol(), null);
		}

		if (keyed instanceof DUser)
			return server.getProxyFactory().getObjectRetrievalProxy().getUserByName(keyed.getName(), null);

		if (keyed instanceof DUserGroup)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getUserGroupByName(keyed.getName(), null);

		if (keyed instanceof DVPVersionConfiguration)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getVPVersionConfigurationByName(keyed.getName(), null);

		// Work center ports and connections use owner code 51, matching case 51 of the by-key
		// switch.
		if (keyed instanceof DWorkCenter) {
			DWorkCenter result = server.getProxyFactory().getObjectRetrievalProxy().getWorkCenterByName(keyed.getName(), null);
			if (result != null) {
				result.setPorts(getPortsForOwner(server, result.getKey(), (short) 51));
				result.setConnections(getConnectionsForOwner(server, result.getKey(), (short) 51));
			}
			return result;
		}

		if (keyed instanceof DWorkCenterClass)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByName(keyed.getName(), null);

		if (keyed instanceof DWorkInstruction)
			return server.getProxyFactory().getObjectRetrievalProxy().getWorkInstructionByName(keyed.getName(), null);

		if (keyed instanceof DWorkSchedule)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getWorkScheduleByName(keyed.getName(), null);

		if (keyed instanceof DTemplateRecipe)
			return server.getProxyFactory().getObjectRetrieval2Proxy().getTemplateRecipeByName(keyed.getName(), null);

		// Reached only when no instanceof test matched, so adding a new exported type requires a
		// new branch above.
		throw new RuntimeException("Unsupported object type : " + keyed.getClass().getName());
	}

	/**
	 * Loads one of eight owner types by key and type code; these are the same codes the by-class
	 * overload passes when loading ports and connections. Any other code throws RuntimeException
	 * naming the IObjectTypes constant.
	 */
	public static DKeyed getObjectFromDB(ServerImpl server, long key, short type) throws Exception {
		DKeyed result = null;

		// Each case calls the by-key method of the proxy that also serves the by-name lookup for
		// that type.
		switch (type) {
		case 171:
			result = server.getProxyFactory().getObjectRetrieval2Proxy().getAreaByKey(key, null);
			break;

		case 5:
			result = server.getProxyFactory().getObjectRetrievalProxy().getCarrierByKey(key, null);
			break;

		case 12:
			result = server.getProxyFactory().getObjectRetrievalProxy().getEquipmentByKey(key, null);
			break;

		case 23:
			result = server.getProxyFactory().getObjectRetrievalProxy().getProductionLineByKey(key, null);
			break;

		case 170:
			result = server.getProxyFactory().getObjectRetrieval2Proxy().getSiteByKey(key, null);
			break;

		case 208:
			result = server.getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitByKey(key, null);
			break;

		case 211:
			result = server.getProxyFactory().getObjectRetrieval2Proxy().getStorageZoneByKey(key, null);
			break;

		case 51:
			result = server.getProxyFactory().getObjectRetrievalProxy().getWorkCenterByKey(key, null);
			break;

		// Utility.getEnum turns the numeric code into a readable constant name for the message.
		default:
			throw new RuntimeException("Unsupported object type : " + Utility.getEnum(IObjectTypes.class, type));
		}

		// instanceof is false for null, so a missing record is returned as null without the two
		// extra queries.
		if (result instanceof IDConnectable) {
			((IDConnectable) result).setPorts(getPortsForOwner(server, key, type));
			((IDConnectable) result).setConnections(getConnectionsForOwner(server, key, type));
		}
		return result;
	}

	/**
	 * Builds a filter for object type 206 with the owner type under attribute 10 and the owner key
	 * under attribute 9, both written as decimal strings. For example owner key 1234 of type 12
	 * gives the values "12" and "1234". The result is returned as the proxy delivers it.
	 */
	private static DConnection[] getConnectionsForOwner(ServerImpl server, long ownerKey, short ownerType) throws Exception {
		DFilterSearchConstraint typeConstraint = new DFilterSearchConstraint();
		typeConstraint.setAttribute((short) 10);
		typeConstraint.setComparisonOperator((short) 1);
		// String.valueOf of a short gives its plain decimal form, for example 171 becomes "171".
		typeConstraint.setValues(new String[] { String.valueOf(ownerType) });

		DFilterSearchConstraint keyConstraint = new DFilterSearchConstraint();
		keyConstraint.setAttribute((short) 9);
		keyConstraint.setComparisonOperator((short) 1);
		keyConstraint.setValues(new String[] { String.valueOf(ownerKey) });

		DFilter filter = new DFilter();
		filter.setObjectType((short) 206);
		filter.setObjectSource((short) 1);
		filter.setSearchConstraints(new DFilterSearchConstraint[] { typeConstraint, keyConstraint });
		// Connections come from the second retrieval proxy, the same one used for ports.
		return server.getProxyFactory().getObjectRetrieval2Proxy().getConnections(filter, null);
	}

	/**
	 * Same shape as getConnectionsForOwner; the two differ only in the object type 214 and the
	 * retrieval call.
	 */
	private static DPort[] getPortsForOwner(ServerImpl server, long ownerKey, short ownerType) throws Exception {
		DFilterSearchConstraint typeConstraint = new DFilterSearchConstraint();
		typeConstraint.setAttribute((short) 10);
		typeConstraint.setComparisonOperator((short) 1);
		typeConstraint.setValues(new String[] { String.valueOf(ownerType) });

		DFilterSearchConstraint keyConstraint = new DFilterSearchConstraint();
		keyConstraint.setAttribute((short) 9);
		keyConstraint.setComparisonOperator((short) 1);
		keyConstraint.setValues(new String[] { String.valueOf(ownerKey) });

		DFilter filter = new DFilter();
		filter.setObjectType((short) 214);
		filter.setObjectSource((short) 1);
		filter.setSearchConstraints(new DFilterSearchConstraint[] { typeConstraint, keyConstraint });
		// Ports matching both owner type and owner key are returned together as one array.
		return server.getProxyFactory().getObjectRetrieval2Proxy().getPorts(filter, null);
	}

	/**
	 * The group must exist: a null lookup result makes getKey throw NullPointerException.
	 */
	public static long getUserGroupKeyFromDBByName(ServerImpl server, String name) throws Exception {
		DUserGroup result = server.getProxyFactory().getObjectRetrieval2Proxy().getUserGroupByName(name, null);
		return result.getKey();
	}

	/**
	 * Reads the file with readObjectsFromFile and shows its objects in a DSXPanel inside a modal
	 * dialog with a single default option and no icon. Any failure, including a corrupt archive,
	 * is logged instead of thrown.
	 */
	public static void show(Component parent, String title, File file) {
		try {
			DSExport target = readObjectsFromFile(file);
			DSXPanel panel = new DSXPanel(target);

			// The preferred size of 518 by 237 is the same one the table overload uses.
			panel.setPreferredSize(new Dimension(518, 237));
			// The listener receives the panel itself and is attached before the dialog opens, so
			// it is in place for the ancestor events raised when the dialog shows the panel.
			panel.addAncestorListener(new DSXUtilitiesClosure(panel));

			// The message array stacks a text line above the panel; showOptionDialog blocks until
			// the dialog is closed.
			JOptionPane.showOptionDialog(parent, new Object[] {
					"The following objects have been exported to " + file.getAbsolutePath(), panel }, title,
					JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		} catch (Throwable x) {
			// The file's absolute path is logged with the failure.
			EventLog.logException(x, DSXUtilities.class, "show(" + file.getAbsolutePath() + ")");
		}
	}

	/**
	 * Shows imported rows in a sortable table; values holds one row per inner array, read against
	 * the given column names.
	 */
	public static void show(Component parent, String title, Object[][] values, String[] columns) {
		try {
			// The table is wrapped in a scroll pane so long imports stay within the fixed dialog
			// size.
			JScrollPane pane = new JScrollPane(new SortableTable(values, columns));

			pane.setPreferredSize(new Dimension(518, 237));
			// The listener receives the scroll pane, attached before the dialog blocks, as in the
			// file overload.
			pane.addAncestorListener(new DSXUtilitiesClosure3(pane));

			JOptionPane.showOptionDialog(parent, new Object[] { "The following objects have been imported", pane }, title,
					JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		} catch (Throwable x) {
			// Failures are logged rather than thrown, so a caller never sees an exception from
			// this dialog.
			EventLog.logException(x, DSXUtilities.class, "show(...)");
		}
	}

	/**
	 * Cleans one object in place in two independent passes: user-defined attribute items are
	 * filtered for extendable objects, then parameters are cleared. Null UDA instances, item
	 * arrays or parameter arrays are skipped.
	 */
	private static void removeParameterUDAObject(DKeyed keyed) {
		if (keyed instanceof IExtendable) {
			DUDAInstance udaInstance = ((IExtendable) keyed).getUserDefinedAttributes();
			if (udaInstance != null) {
				// The instance is read again through the getter, and the filtered items are
				// written back to that same instance.
				DUDAInstanceItem[] items = ((IExtendable) keyed).getUserDefinedAttributes().getDataItems();
				List<DUDAInstanceItem> itemsList = new ArrayList<DUDAInstanceItem>();
				// Only items whose name starts with "#uda" are kept; for example items "#uda1",
				// "color" and "#udaX" leave "#uda1" and "#udaX". Each item name must be non-null.
				if (items != null) {
					for (int i = 0; i < items.length; i++) {

						if (items[i].getName().startsWith("#uda")) {
							itemsList.add(items[i]);
						}
					}
					// toArray fills the presized array, so an instance with no matching items ends
					// up with an empty array rather than null.
					DUDAInstanceItem[] newItems = new DUDAInstanceItem[itemsList.size()];
					itemsList.toArray(newItems);
					((IExtendable) keyed).getUserDefinedAttributes().setDataItems(newItems);
				}
			}
		}

		// This pass runs for every DKeyed, extendable or not.
		DParameter[] parameters = keyed.getParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				short type = parameters[i].getDataType();
				// Only parameters of data type 8 lose their value; all other parameters keep
				// theirs.
				if (type == 8) {
					parameters[i].setValue(null);
				}
			}
		}

	}

	/**
	 * Detaches an object from other objects in place: generic steps first apply to every interface
	 * the object implements, then exactly one type-specific branch of the else-if chain runs. Keys
	 * become 0, key arrays and child lists become null, and nested children such as route steps,
	 * label variables or work days are cleaned by recursion. Null input does nothing, and branch
	 * order decides which branch runs when a class passes several tests.
	 */
	private static void removeReferencedObjects2(DKeyed obj) {
		if (obj != null) {
			removeParameterUDAObject(obj);
			// The UDA and parameter pass runs before every other step, so type-specific branches
			// see already filtered attributes.
			if (obj instanceof IHasWorkInstructions) {
				((IHasWorkInstructions) obj).setWorkInstructionKeys(null);
			}

			// Connectable objects lose connections and graph info, but ports are kept.
			if (obj instanceof IDConnectable) {
				((IDConnectable) obj).setConnections(null);
				((IDConnectable) obj).setGraphInfos(null);
			}

			// Stateful objects lose their current states regardless of which branch follows.
			if (obj instanceof IStateful) {
				((IStateful) obj).setCurrentStates(null);
			}

			// A user keeps everything except its initial form key.
			if (obj instanceof DUser) {
				DUser user = (DUser) obj;
				user.setInitialFormKey(0L);
			} else if (obj instanceof DEquipment) {
				// Equipment loses child equipment, schedule, location and route references; its
				// work instruction keys are cleared here as well as by the generic step.
				DEquipment dequipment = (DEquipment) obj;
				dequipment.setEquipmentKeys(null);
				dequipment.setWorkScheduleKey(0L);
				dequipment.setLocationKey(0L);
				dequipment.setResourceRouteName(null);
				dequipment.setWorkInstructionKeys(null);
			} else if (obj instanceof DUserGroup) {
				// keep user group
			} else if (obj instanceof DAccessPrivilege) {
				DAccessPrivilege accessPrivilege = (DAccessPrivilege) obj;
				accessPrivilege.setVerifierKeys(null);
			} else if (obj instanceof DActivitySet) {
				// Only the steps of type 1 and type 2 survive, placed at index 0 and 1 of a new
				// two-element array, and each is cleaned with removeParameterUDAObject. When
				// several steps share a type the last one wins, and a missing type leaves a null
				// slot; for example steps of types [1, 3, 2, 3] become [the type-1 step, the
				// type-2 step].
				DActivitySet dset = (DActivitySet) obj;
				DActivitySetStep[] steps = dset.getSteps();
				// The new array always has two slots, whatever the original step count.
				DActivitySetStep[] startEndSteps = new DActivitySetStep[2];
				if (steps != null) {
					for (int i = 0; i < steps.length; i++) {
						if (steps[i].getType() == 1) {
							removeParameterUDAObject(steps[i]);
							startEndSteps[0] = steps[i];
						} else if (steps[i].getType() == 2) {
							removeParameterUDAObject(steps[i]);
							startEndSteps[1] = steps[i];
						}
					}
					// Steps are replaced only when the original array is non-null.
					dset.setSteps(startEndSteps);
				}
				// Links, variables and transitions are dropped whether or not steps existed.
				dset.setLinks(null);
				dset.setVariables(null);
				dset.setTransitions(null);
				dset.setMessagePackKey(0L);
				dset.setTagSetDefinitionKey(0L);
				dset.setRwTagSetDefinitionKey(0L);
			} else if (obj instanceof DAccount) {
				// keep account
			} else if (obj instanceof DTask) {
				// A task loses its message pack, image and permitted privilege keys; its task
				// items and display items are cleaned inline below.
				DTask target = (DTask) obj;
				target.setMessagePackKey(0L);
				target.setLargeImageKey(0L);
				target.setSmallImageKey(0L);
				target.setTaskPermittedPrivilegeKey(0L);

				// Each task item loses filter, form, activity set, image and all three access
				// privilege keys.
				DTaskItem[] taskItems = target.getTaskItems();
				if (taskItems != null) {
					for (int i = 0; i < taskItems.length; i++) {
						taskItems[i].setFilterKey(0L);
						taskItems[i].setFormKey(0L);
						taskItems[i].setActivitySetKey(0L);
						taskItems[i].setSmallImageKey(0L);
						taskItems[i].setLargeImageKey(0L);
						taskItems[i].setAccessPrivilege1Key(0L);
						taskItems[i].setAccessPrivilege2Key(0L);
						taskItems[i].setAccessPrivilege3Key(0L);
					}
				}

				// Display items keep everything except their image key.
				DDisplayItem[] displayItems = target.getDisplayItems();
				if (displayItems != null) {
					for (int i = 0; i < displayItems.length; i++) {
						displayItems[i].setImageKey(0L);
					}
				}

			} else if (obj instanceof DApplication) {
				// An application loses all configuration properties and application items.
				DApplication target = (DApplication) obj;
				target.setDConfigurationProperties(null);
				target.setDApplicationItems(null);
			} else if (obj instanceof DArea) {
				// An area loses child area, production line and storage zone keys as well as its
				// location and work schedule keys.
				DArea target = (DArea) obj;
				target.setAreaKeys(null);
				target.setLocationKey(0L);
				target.setProductionLineKeys(null);
				target.setStorageZoneKeys(null);
				target.setWorkScheduleKey(0L);
			} else if (obj instanceof DATDefinition) {
				// Columns of the definition and of each dependent definition pass through
				// removeATColumn; the definition's own column array must be non-null, because
				// removeATColumn iterates it without a check.
				DATDefinition target = (DATDefinition) obj;
				DATColumnDefinition[] atColumns = target.getAtColumnDefinitions();
				removeATColumn(atColumns);
				DATDefinition[] atDefinitions = target.getDependentATDefinitions();
				if (atDefinitions != null) {
					for (int k = 0; k < atDefinitions.length; k++) {
						DATColumnDefinition[] columns = atDefinitions[k].getAtColumnDefinitions();
						removeATColumn(columns);
					}
				}
				// Index definitions are dropped after the columns are processed.
				target.setAtIndexDefinitions(null);
			} else if (obj instanceof DATRow) {
				// The row's AT definition is fetched from the default server's AT definition
				// manager by the row's definition key; a lookup failure is printed and leaves it
				// null.
				DATRow target = (DATRow) obj;
				DATCell[] atcells = target.getDataCells();
				ATDefinition atDef = null;
				try {
					// The definition comes from ServerImpl's default server, not from any server
					// passed to other methods.
					Object objATDef = ServerImpl.getDefaultServer().getATDefinitionManager().getObject(target.getAtDefinitionKey());
					if (objATDef instanceof ATDefinition) {
						atDef = (ATDefinition) objATDef;
					}
				} catch (MESException e) {
					// The exception is printed and processing continues with the cells.
					e.printStackTrace();
				}
				// Only cells of data type 8 can be cleared, and only when the column with the
				// cell's name is nullable; for example a type 8 cell in a non-nullable column
				// keeps its value.
				if (atcells != null) {
					for (int i = 0; i < atcells.length; i++) {
						// The data type is tested first, so the definition is consulted only for
						// type 8 cells.
						if (atcells[i].getDataType() == 8 && atDef.getATColumnDefinition(atcells[i].getName()).isNullable())
							atcells[i].setValue(null);
					}
				}

				// Dependent rows go through the array overload, which cleans each of them with
				// these same rules.
				removeReferencedObjects2(target.getDependentATRows());
			} else if (obj instanceof DBom) {
				// A BOM loses its work instruction keys and all of its items.
				DBom target = (DBom) obj;
				target.setWorkInstructionKeys(null);
				target.setBomItems(null);
			} else if (obj instanceof DCarrierClass) {
				// A carrier class loses its list of carriers.
				DCarrierClass target = (DCarrierClass) obj;
				target.setCarrierClassCarriers(null);
			} else if (obj instanceof DChecklistDefinition) {
				// keep checklist
			} else if (obj instanceof DDataDictionary) {
				// Each class of a data dictionary loses its message pack key and is cleaned with
				// removeParameterUDAObject, as is each of its elements.
				DDataDictionary target = (DDataDictionary) obj;
				DDataDictionaryClass[] ddd = target.getClasses();
				if (ddd != null) {
					for (int i = 0; i < ddd.length; i++) {
						ddd[i].setMessagePackKey(0L);
						removeParameterUDAObject(ddd[i]);
						DDataDictionaryElement[] dde = ddd[i].getDataDictionaryElements();
						for (int j = 0; j < dde.length; j++) {
							removeParameterUDAObject(dde[j]);
						}
					}
				}

			} else if (obj instanceof DDataDictionaryClass) {
				// A single class gets the same treatment as a class inside a dictionary, with its
				// element array checked for null first.
				DDataDictionaryClass target = (DDataDictionaryClass) obj;
				target.setMessagePackKey(0L);
				DDataDictionaryElement[] dde = target.getDataDictionaryElements();
				if (dde != null) {
					for (int j = 0; j < dde.length; j++) {
						removeParameterUDAObject(dde[j]);
					}
				}

			} else if (obj instanceof DDCSDefinition) {
				// A DCS definition loses only its work instruction keys.
				DDCSDefinition ddcs = (DDCSDefinition) obj;
				ddcs.setWorkInstructionKeys(null);

			} else if (obj instanceof DEquipmentClass) {
				// An equipment class loses its list of equipment.
				DEquipmentClass dequipClass = (DEquipmentClass) obj;
				dequipClass.setEquipmentClassEquipment(null);
			} else if (obj instanceof DForm) {
				DForm form = (DForm) obj;
			} else if (obj instanceof DLabelDataDefinition) {
				// Label variables are cleaned through the array overload, each reaching the
				// DLabelVariable branch.
				DLabelDataDefinition target = (DLabelDataDefinition) obj;
				removeReferencedObjects2(target.getDLabelVariables());
			} else if (obj instanceof DLabelVariable) {
				DLabelVariable labelVar = (DLabelVariable) obj;
				// A label variable loses only its locale key.
				labelVar.setLocaleKey(0L);
			} else if (obj instanceof DLabelDesign) {
				DLabelDesign labelDesign = (DLabelDesign) obj;
				labelDesign.setLocaleKey(0L);
			} else if (obj instanceof DList) {
				DList dList = (DList) obj;
				// Only lists of type 8 lose their items; lists of other types keep them.
				if (dList.getType() == 8) {
					dList.setListItems(null);
				}
			} else if (obj instanceof DLocation) {
				DLocation dLocation = (DLocation) obj;
				dLocation.setChildLocationKeys(null);
			} else if (obj instanceof DPart) {
				// A part loses alternate parts and groups, account keys, carrier class key and
				// user account keys, and its BOM link both by key and by name and revision.
				DPart dPart = (DPart) obj;
				dPart.setWorkInstructionKeys(null);
				dPart.setAlternatePartGroups(null);
				dPart.setAlternateParts(null);
				dPart.setBillAccountKey(0L);
				dPart.setBomKey(0L);
				dPart.setBuildAccountKey(0L);
				dPart.setShipAccountKey(0L);
				dPart.setCarrierClassKey(0L);
				dPart.setUserAccountKeys(null);
				dPart.setBomName(null);
				dPart.setBomRevision(null);
			} else if (obj instanceof DPartClass) {
				DPartClass dPartClass = (DPartClass) obj;
				dPartClass.setPartClassParts(null);
			} else if (obj instanceof DMasterRecipe) {
				// The recipe's MFCs are cleaned through the array overload, each losing its
				// carrier class key in the DMFC branch.
				DMasterRecipe dMasterRecipe = (DMasterRecipe) obj;
				DMFC[] dMfcs = dMasterRecipe.getMfc();
				removeReferencedObjects2(dMfcs);
			} else if (obj instanceof DMFC) {
				DMFC dMfc = (DMFC) obj;
				dMfc.setCarrierClassKey(0L);
			} else if (obj instanceof DProcessBom) {
				// Each process BOM item is cleaned through the array overload, reaching the
				// DProcessBomItem branch.
				DProcessBom target = (DProcessBom) obj;
				removeReferencedObjects2(target.getBomItems());
			} else if (obj instanceof DProcessBomItem) {
				DProcessBomItem target = (DProcessBomItem) obj;
				// An item's alternate parts and alternate part groups are cleaned through the
				// generic steps and any branch they match.
				removeReferencedObjects2(target.getAlternateParts());
				removeReferencedObjects2(target.getAlternatePartGroups());
			} else if (obj instanceof DProductionLine) {
				// A production line loses carriers, queues, storage units, work centers, location,
				// schedule and resource route name.
				DProductionLine target = (DProductionLine) obj;
				target.setCarrierKeys(null);
				target.setLocationKey(0L);
				target.setProductionQueueKeys(null);
				target.setStorageUnitKeys(null);
				target.setWorkCenterKeys(null);
				target.setWorkScheduleKey(0L);
				target.setResourceRouteName(null);
			} else if (obj instanceof DProductionPlan) {
				// A production plan loses only its route step key.
				DProductionPlan target = (DProductionPlan) obj;
				target.setRouteStepKey(0L);
			} else if (obj instanceof DProductionQueue) {
				DProductionQueue target = (DProductionQueue) obj;
				target.setLocationKey(0L);
			} else if (obj instanceof DReportDataDefinition) {
				DReportDataDefinition target = (DReportDataDefinition) obj;
				target.setMessagePackKey(0L);
			} else if (obj instanceof DReportDesign) {
				DReportDesign target = (DReportDesign) obj;
				// A report design loses its data definition key and locale key.
				target.setReportDataDefKey(0L);
				target.setLocaleKey(0L);
			} else if (obj instanceof DResourceCondition) {
				DResourceCondition target = (DResourceCondition) obj;
				// Resource conditions and route operations lose initial form, DCS and image keys;
				// route operations also lose their checklist key.
				target.setInitialFormKey(0L);
				target.setDcsKeys(null);
				target.setImageKey(0L);
			} else if (obj instanceof DResourceRoute) {
				DResourceRoute target = (DResourceRoute) obj;
				target.setInitialFormKey(0L);
				// A resource route loses its initial form key, steps and arcs.
				target.setResourceSteps(null);
				target.setResourceArcs(null);
			} else if (obj instanceof DRoute) {
				// A route loses its initial form key and production lines, then its steps, queues
				// and arcs are cleaned by recursion.
				DRoute target = (DRoute) obj;
				target.setInitialFormKey(0L);
				target.setProductionLineKeys(null);
				removeReferencedObjects2(target.getRouteSteps());
				removeReferencedObjects2(target.getRouteQueues());
				removeReferencedObjects2(target.getRouteArcs());
			} else if (obj instanceof DRouteOperation) {
				DRouteOperation target = (DRouteOperation) obj;
				target.setChecklistKey(0L);
				target.setInitialFormKey(0L);
				target.setDcsKeys(null);
				target.setImageKey(0L);
			} else if (obj instanceof DRouteQueue) {
				DRouteQueue target = (DRouteQueue) obj;
				// A route queue loses only its production queue keys.
				target.setProductionQueueKeys(null);
			} else if (obj instanceof DRouteStep) {
				// A route step loses checklist, initial form, work center, DCS and embedded route
				// references.
				DRouteStep target = (DRouteStep) obj;
				target.setChecklistKey(0L);
				target.setInitialFormKey(0L);
				target.setWorkCenterKeys(null);
				target.setDcsKeys(null);
				target.setEmbeddedRouteKeys(null);
			} else if (obj instanceof DSemanticProperty) {
				DSemanticProperty target = (DSemanticProperty) obj;
				// Only properties of data type 8 lose their default value.
				if (target.getDataType() == 8) {
					target.setDefaultDataValue(null);
				}
			} else if (obj instanceof DSemanticPropertyOverride) {
				DSemanticPropertyOverride target = (DSemanticPropertyOverride) obj;
				// An override loses both the property key and its value.
				target.setSemanticPropertyKey(0L);
				target.setOverrideDataValue(null);
			} else if (obj instanceof DSite) {
				// A site loses its location, area and work schedule references.
				DSite target = (DSite) obj;
				target.setLocationKey(0L);
				target.setAreaKeys(null);
				target.setWorkScheduleKey(0L);
			} else if (obj instanceof DState) {
				// A state loses its name message id, and its override values are cleaned by
				// recursion.
				DState target = (DState) obj;
				target.setNameMessageId(null);
				removeReferencedObjects2(target.getOverrideValues());
			} else if (obj instanceof DStation) {
				DStation target = (DStation) obj;
				target.setInitialFormKey(0L);
				target.setLocationKey(0L);
				target.setWorkCenterKey(0L);
			} else if (obj instanceof DStorageZone) {
				DStorageZone target = (DStorageZone) obj;
				// A storage zone loses carriers, storage units and its location key.
				target.setCarrierKeys(null);
				target.setLocationKey(0L);
				target.setStorageUnitKeys(null);
			} else if (obj instanceof DStorageUnitClass) {
				DStorageUnitClass target = (DStorageUnitClass) obj;
				target.setStorageUnitClassStorageUnits(null);
			} else if (obj instanceof DTask) {
				DTask target = (DTask) obj;
				target.setMessagePackKey(0L);
				target.setLargeImageKey(0L);
				target.setSmallImageKey(0L);
				target.setTaskPermittedPrivilegeKey(0L);
				removeReferencedObjects2(target.getTaskItems());
				removeReferencedObjects2(target.getDisplayItems());
			} else if (obj instanceof DTaskGroup) {
				// A task group loses message pack and image keys and all task relationships.
				DTaskGroup target = (DTaskGroup) obj;
				target.setMessagePackKey(0L);
				target.setLargeImageKey(0L);
				target.setSmallImageKey(0L);
				target.setTaskGroupTaskRelationships(null);
			} else if (obj instanceof DTaskItem) {
				DTaskItem target = (DTaskItem) obj;
				target.setFilterKey(0L);
				target.setFormKey(0L);
				target.setActivitySetKey(0L);
				target.setSmallImageKey(0L);
				target.setLargeImageKey(0L);
				target.setAccessPrivilege1Key(0L);
				target.setAccessPrivilege2Key(0L);
				target.setAccessPrivilege3Key(0L);
			} else if (obj instanceof DTemplateRecipe) {
				// Template MFCs are cleaned through the array overload, each losing carrier class
				// and part class keys.
				DTemplateRecipe target = (DTemplateRecipe) obj;
				removeReferencedObjects2(target.getTemplateMfc());
			} else if (obj instanceof DTemplateMFC) {
				DTemplateMFC target = (DTemplateMFC) obj;
				target.setCarrierClassKey(0L);
				target.setPartClassKey(0L);
			} else if (obj instanceof DTestDefinition) {
				DTestDefinition target = (DTestDefinition) obj;
				// A test definition loses its three code list keys.
				target.setTestResultCodeListKey(0L);
				target.setDefectCodeListKey(0L);
				target.setRepairCodeListKey(0L);
			} else if (obj instanceof DTransitionInstance) {
				DTransitionInstance target = (DTransitionInstance) obj;
				removeReferencedObjects2(target.getCurrentState());
				removeReferencedObjects2(target.getNextState());
				removeReferencedObjects2(target.getCurrentTransition());
				removeReferencedObjects2(target.getOverrideValues());
			} else if (obj instanceof DWorkCenter) {
				DWorkCenter target = (DWorkCenter) obj;
				target.setCarrierKeys(null);
				target.setEquipmentKeys(null);
				target.setLocationKey(0L);
				target.setStorageUnitKeys(null);
				target.setWorkScheduleKey(0L);
				target.setResourceRouteName(null);
			} else if (obj instanceof DWorkCenterClass) {
				DWorkCenterClass target = (DWorkCenterClass) obj;
				target.setWorkCenterClassWorkCenters(null);
			} else if (obj instanceof DWorkDay) {
				DWorkDay target = (DWorkDay) obj;
				removeReferencedObjects2(target.getWorkEvents());
			} else if (obj instanceof DWorkEvent) {
				// Both key arrays are replaced by zero-filled arrays of the same length, so the
				// entry count is kept while every key becomes 0; for example keys {17, 42} become
				// {0, 0}. Both arrays must be non-null.
				DWorkEvent target = (DWorkEvent) obj;
				long[] semanticPropertykeys = new long[target.getSemanticPropertyKeys().length];
				long[] semanticPropertyKeysForShifts = new long[target.getSemanticPropertyKeysForShifts().length];
				target.setSemanticPropertyKeys(semanticPropertykeys);
				target.setSemanticPropertyKeysForShifts(semanticPropertyKeysForShifts);
			} else if (obj instanceof DWorkSchedule) {
				// Work days and exception days are cleaned by recursion, so each day's work events
				// have their keys zeroed.
				DWorkSchedule target = (DWorkSchedule) obj;
				removeReferencedObjects2(target.getWorkDays());
				removeReferencedObjects2(target.getExceptionDays());
				// Shift keys are dropped after the days are processed.
				target.setShiftKeys(null);
			} else if (obj instanceof DUDADefinition) {
				// Items of type 8 lose their default: the list default when the item supports
				// lists, otherwise the single default.
				DUDADefinitionItem[] items = ((DUDADefinition) obj).getItems();
				for (int i = 0; items != null && i < items.length; i++) {
					if (items[i].getType() == 8) {
						if (items[i].isListSupport()) {
							items[i].setDefaultListValue(null);
						} else {
							items[i].setDefaultValue(null);
						}
						// Among type 8 items, those pointing at any AT-row object type with a
						// nonzero referred id have that id reset to 0; other items keep theirs.
						if (ATRowTypeHelper.isAnyATRowObjectType(items[i].getObjectType()) && items[i].getReferredObjectId() != 0L) {
							items[i].setReferredObjectId(0L);
						}
					}
				}
			} else if (obj instanceof DFSMConfiguration) {
				// Every item of an FSM configuration loses its FSM key; a null item array is
				// skipped by the loop condition.
				DFSMConfigurationItem[] items = ((DFSMConfiguration) obj).getFSMConfigurationItems();
				for (int i = 0; items != null && i < items.length; i++) {
					items[i].setFSMKey(0L);
				}
			} else if (obj instanceof DFlexibleStateModel) {
				// A flexible state model loses its message pack key; its default state, every
				// state with its override values, every transition and every transition instance
				// are cleaned by recursion.
				DFlexibleStateModel fsm = (DFlexibleStateModel) obj;
				fsm.setMessagePackKey(0L);
				removeReferencedObjects2(fsm.getDefaultState());
				// Each state reaches the DState branch, which clears its name message id.
				DState[] stateList = fsm.getStates();
				for (int i = 0; stateList != null && i < stateList.length; i++) {
					removeReferencedObjects2(stateList[i]);
					removeReferencedObjects2(stateList[i].getOverrideValues());
				}
				// Transitions reach the DTransition branch, which clears their name message id.
				DTransition[] tlist = fsm.getTransitions();
				for (int i = 0; tlist != null && i < tlist.length; i++) {
					removeReferencedObjects2(tlist[i]);
				}
				// Each transition instance in turn cleans its current and next state, its
				// transition and its override values.
				DTransitionInstance[] list = fsm.getTransitionInstances();
				for (int i = 0; list != null && i < list.length; i++) {
					removeReferencedObjects2(list[i]);
				}
			} else if (obj instanceof DTransition) {
				((DTransition) obj).setNameMessageId(null);
			} else if (obj instanceof DMessagePack) {
				((DMessagePack) obj).setLocalePacks(null);
			}
		}
	}

	/**
	 * Applies column rules by data type: type 8 columns that reference any AT-row type get
	 * modification flag 3 and keep their default; types 10 and 13 lose their default value; all
	 * others are untouched. The array must be non-null.
	 */
	private static void removeATColumn(DATColumnDefinition[] atColumns) {
		for (int i = 0; i < atColumns.length; i++) {
			// A type 8 column referencing a non-AT-row type falls through to the later tests and
			// stays unchanged.
			if (atColumns[i].getDataType() == 8
					&& ATRowTypeHelper.isAnyATRowObjectType(atColumns[i].getReferencedType())) {
				atColumns[i].setModificationFlag((short) 3);
			} else if (atColumns[i].getDataType() == 10) {
				atColumns[i].setDefaultValue(null);
			} else if (atColumns[i].getDataType() == 13) {
				atColumns[i].setDefaultValue(null);
			}
		}
	}

	/**
	 * Public entry point for whole arrays: a null array does nothing, and null elements are
	 * skipped by the single-object version.
	 */
	public static void removeReferencedObjects2(DKeyed[] objs) {
		if (objs != null) {
			for (int i = 0; i < objs.length; i++) {
				removeReferencedObjects2(objs[i]);
			}
		}
	}

	/**
	 * Extends the given list in place with objects that an export of its ILinkObject members must
	 * carry along, then removes duplicates keeping first occurrences. For six kinds (User,
	 * AccessPrivilege, BillOfMaterials, MasterRecipe, TemplateRecipe, ProcessBillOfMaterials)
	 * linked objects are filtered to a per-kind whitelist; link objects of any other class
	 * contribute only their current states, and only when stateful.
	 */
	static void getNecessityReferencedObjects(List objects) throws Exception {
		List alllinkObjects = new Vector();

		// Gathered objects go into a separate list and are appended after the loop, so the list
		// being iterated is never modified during iteration.
		for (Object object : objects) {
			// Objects that are not ILinkObject are kept in the list but add nothing.
			if (object instanceof ILinkObject) {

				if (object instanceof Keyed) {
					if (((Keyed) object).isParameterSupported()) {
						((Keyed) object).getParameters();
					}
				}

				// Fresh lists are created for each object, so links gathered for one object never
				// leak into another's filtering.
				List linkObjects = new Vector();
				// Collects whatever the dropped items link to; these are removed from linkObjects
				// after the scan.
				List needRemoveLinkObjects = new Vector();
				List fsmObject = new Vector();

				((ILinkObject) object).getLinkedObject(linkObjects);

				// Current states go through appendLinks, which also follows their links, and are
				// added whichever branch applies below.
				if (object instanceof IStatefulObject) {
					appendLinks(fsmObject, ((IStatefulObject) object).getCurrentStates());
					alllinkObjects.addAll(fsmObject);
				}

				// Items other than user groups, FSM configurations, flexible state models and
				// semantic property sets or properties are removed, and whatever they link to is
				// removed too, even if it passed the whitelist. For example a user linked to a
				// form F and a user group G, where F links G, contributes neither.
				if (object instanceof User) {
					Iterator iterator = linkObjects.iterator();
					Object obj = null;

					while (iterator.hasNext()) {
						obj = iterator.next();

						if (obj instanceof UserGroup || obj instanceof FSMConfiguration || obj instanceof FlexibleStateModel
								|| obj instanceof SemanticPropertySet || obj instanceof SemanticProperty) {
							continue;
						} else {
							iterator.remove();
							if (obj instanceof ILinkObject) {
								((ILinkObject) obj).getLinkedObject(needRemoveLinkObjects);
							}
						}
					}
					// This second removal uses equals through removeAll, so every occurrence of an
					// object linked from a dropped item goes.
					linkObjects.removeAll(needRemoveLinkObjects);

					alllinkObjects.addAll(linkObjects);
				} else if (object instanceof AccessPrivilege) {
					Iterator iterator = linkObjects.iterator();
					Object obj = null;

					while (iterator.hasNext()) {
						obj = iterator.next();

						if (obj instanceof UserGroup || obj instanceof FSMConfiguration || obj instanceof FlexibleStateModel
								|| obj instanceof SemanticPropertySet || obj instanceof SemanticProperty) {
							continue;
						} else {
							iterator.remove();
							if (obj instanceof ILinkObject) {
								((ILinkObject) obj).getLinkedObject(needRemoveLinkObjects);
							}
						}
					}
					linkObjects.removeAll(needRemoveLinkObjects);
					// An access privilege additionally removes its verifier groups, so those
					// groups are not carried along even though user groups pass the whitelist.
					linkObjects.removeAll(((AccessPrivilege) object).getVerifierGroups());
					alllinkObjects.addAll(linkObjects);
				} else if (object instanceof BillOfMaterials) {
					// A bill of materials keeps parts plus the FSM and semantic property types.
					Iterator iterator = linkObjects.iterator();
					while (iterator.hasNext()) {
						Object obj = iterator.next();

						if (obj instanceof Part || obj instanceof FSMConfiguration || obj instanceof FlexibleStateModel
								|| obj instanceof SemanticPropertySet || obj instanceof SemanticProperty) {
							continue;
						} else {
							iterator.remove();
							if (obj instanceof ILinkObject) {
								((ILinkObject) obj).getLinkedObject(needRemoveLinkObjects);
							}
						}
					}
					linkObjects.removeAll(needRemoveLinkObjects);
					alllinkObjects.addAll(linkObjects);
				} else if (object instanceof MasterRecipe) {
					// A master recipe keeps routes, operations and MFCs plus the FSM and semantic
					// property types.
					Iterator iterator = linkObjects.iterator();

					while (iterator.hasNext()) {
						Object obj = iterator.next();

						if (obj instanceof Route || obj instanceof Operation || obj instanceof MFC || obj instanceof FSMConfiguration
								|| obj instanceof FlexibleStateModel || obj instanceof SemanticPropertySet || obj instanceof SemanticProperty) {
							continue;
						} else {
							iterator.remove();
							if (obj instanceof ILinkObject) {
								((ILinkObject) obj).getLinkedObject(needRemoveLinkObjects);
							}
						}
					}
					linkObjects.removeAll(needRemoveLinkObjects);
					alllinkObjects.addAll(linkObjects);
				} else if (object instanceof TemplateRecipe) {
					((ILinkObject) object).getLinkedObject(linkObjects);

					// A template recipe keeps routes, operations and template MFCs; repeated
					// entries in the list are removed by the final deduplication pass.
					Iterator iterator = linkObjects.iterator();

					while (iterator.hasNext()) {
						Object obj = iterator.next();

						if (obj instanceof Route || obj instanceof Operation || obj instanceof TemplateMFC || obj instanceof FSMConfiguration
								|| obj instanceof FlexibleStateModel || obj instanceof SemanticPropertySet || obj instanceof SemanticProperty) {
							continue;
						} else {
							iterator.remove();
							if (obj instanceof ILinkObject) {
								((ILinkObject) obj).getLinkedObject(needRemoveLinkObjects);
							}
						}
					}
					linkObjects.removeAll(needRemoveLinkObjects);
					alllinkObjects.addAll(linkObjects);

				} else if (object instanceof ProcessBillOfMaterials) {
					((ILinkObject) object).getLinkedObject(linkObjects);

					// A process bill of materials keeps the same types as a bill of materials.
					Iterator iterator = linkObjects.iterator();
					while (iterator.hasNext()) {
						Object obj = iterator.next();

						if (obj instanceof Part || obj instanceof FSMConfiguration || obj instanceof FlexibleStateModel
								|| obj instanceof SemanticPropertySet || obj instanceof SemanticProperty) {
							continue;
						} else {
							iterator.remove();
							if (obj instanceof ILinkObject) {
								((ILinkObject) obj).getLinkedObject(needRemoveLinkObjects);
							}
						}
					}
					linkObjects.removeAll(needRemoveLinkObjects);
					alllinkObjects.addAll(linkObjects);
				}
			}
		}
		// Gathered objects are appended after the originals, and the list is then rebuilt keeping
		// first occurrences by equals; for example [A, B] plus gathered [B, C, A] becomes [A, B,
		// C].
		objects.addAll(alllinkObjects);

		// Using contains on a list instead of a set keeps the original order of first appearance.
		List objectNoRepeat = new Vector();

		for (int i = 0; i < objects.size(); i++) {
			if (objectNoRepeat.contains(objects.get(i))) {
				continue;
			} else {
				objectNoRepeat.add(objects.get(i));
			}
		}

		// Clearing and refilling keeps the caller's list object, so the caller sees the result
		// through its own reference.
		objects.clear();
		objects.addAll(objectNoRepeat);
	}

	/**
	 * Recursively flattens lists and object arrays, adds client objects to result, and follows
	 * their links. A client object already in result is skipped entirely, which avoids duplicates
	 * and keeps the recursion from looping on objects it has already added. Measured values
	 * contribute their unit of measure; anything else, including null, is ignored.
	 */
	protected static void appendLinks(List result, Object object) {
		// Lists and arrays may nest; each element is handled by the same rules as a single object.
		if (object instanceof List) {
			for (ListIterator e = ((List) object).listIterator(); e.hasNext();) {
				appendLinks(result, e.next());
			}
		} else if (object instanceof Object[]) {
			// Primitive arrays are not Object[] and fall through to be ignored.
			Object[] array = (Object[]) object;
			for (int i = 0; i < array.length; i++) {
				appendLinks(result, array[i]);
			}
		} else if (object instanceof AbstractClient) {
			// The membership test guards the whole block, so a known object's links are not
			// followed a second time.
			if (result.contains(object) == false) {
				// Dependent and part-of kinds are followed but not added: dependents, alternates,
				// connections, ports, consumption and production plans, application items,
				// configuration properties, work events, dependent AT definitions and UoM
				// conversions. AT rows are added only when their definition's data management type
				// is 2.
				if ((object instanceof Dependent) == false //
						&& (object instanceof AlternateBomItem) == false //
						&& (object instanceof AlternatePart) == false //
						&& (object instanceof AlternatePartGroup) == false //
						&& (object instanceof Connection) == false //
						&& (object instanceof ConsumptionPlan) == false //
						&& (object instanceof Port) == false //
						&& (object instanceof ProductionPlan) == false //
						&& (object instanceof ApplicationItem) == false //
						&& (object instanceof ConfigurationProperty) == false //
						&& (object instanceof WorkEvent) == false //
						&& (object instanceof ATDefinition && ((ATDefinition) object).isDependent()) == false //
						&& ((object instanceof ATRow) == false || ((ATRow) object).getATDefinition().getDataManagementType() == 2) //
						&& (object instanceof UoMConversion) == false //
						)
					result.add(object);

				// For flexible state models, STA definition items of object type 64 or 168 whose
				// object definition is an ILinkObject add their linked objects straight into
				// result, not through appendLinks.
				if (object instanceof FlexibleStateModel) {
					STADefinition sta = ((FlexibleStateModel) object).getSTADefinition();

					if (sta != null) {
						// A null STA definition skips this step; the item list itself must be
						// non-null.
						List items = sta.getSTADefinitionItems();
						for (int i = 0; i < items.size(); i++) {
							STADefinitionItem item = (STADefinitionItem) items.get(i);
							if (item.getObjectType() == 64 || item.getObjectType() == 168) {

								ATDefinition at = item.getObjectDefinition();

								if (at != null && at instanceof ILinkObject)
									item.getLinkedObject(result);
							}
						}
					}
				}

				// The object's own links are written straight into result without the exclusion
				// checks above.
				if (object instanceof ILinkObject) {
					((ILinkObject) object).getLinkedObject(result);
					// After each getLinkedObject call, message and locale objects are purged from
					// the whole result, including ones added earlier by other calls.
					for (Iterator iter = result.iterator(); iter.hasNext();) {
						Object obj = iter.next();
						if ((obj instanceof DsMessages) || (obj instanceof Locale)) {
							iter.remove();
						}
					}
				}

				// Update and delete privileges are followed only for objects that are both Keyed
				// and access controlled.
				if (object instanceof Keyed && (object instanceof IUpdateDeleteAccessControlled)) {
					appendLinks(result, ((IUpdateDeleteAccessControlled) object).getUpdatePrivilege());
					appendLinks(result, ((IUpdateDeleteAccessControlled) object).getDeletePrivilege());
				}

				// Connectable objects pull in their ports and connections; those are not added
				// themselves but lead back to their owners.
				if (object instanceof IConnectable) {
					appendLinks(result, ((IConnectable) object).getPorts());
					appendLinks(result, ((IConnectable) object).getConnections());
				} else if (object instanceof Port) {
					// A port or connection reached directly contributes its owner, which may then
					// pull in its own ports and connections.
					appendLinks(result, ((Port) object).getOwner());
				} else if (object instanceof Connection) {
					appendLinks(result, ((Connection) object).getOwner());
				}
			}
		} else if (object instanceof MeasuredValue) {
			// The unit of measure is passed back through appendLinks, so it is added and its links
			// followed like any other client object.
			MeasuredValue mv = (MeasuredValue) object;
			appendLinks(result, (UnitOfMeasure) mv.getUnitOfMeasure());
		}
	}
}
