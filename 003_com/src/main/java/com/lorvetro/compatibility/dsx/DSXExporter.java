/*
 * Turns a list of client objects into a zipped XML export file. Both public entry points check the
 * list's types and extend it with referenced objects. One adds all references; the other adds
 * links of certain ATRow objects and then only the necessary references. Each object is then
 * converted to its data form, and ATRowBase rows and their dependent rows have blob bytes loaded
 * into their cells, so the file carries the data itself. Description, time, build, release and the
 * active database schema go into a metadata object, a .dsx extension is enforced, and
 * writeObjectsToFile zips everything.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowBase;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.ObjectState;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ATDefinitionManager;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.VersionInformation;
import com.lorvetro.core.xmlpersistence.XMLPersistence;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DSXExporter
{
	/**	
	 * Exports given set of DSKeyed objects into the file.
	 * Every DATRow which has BLOB data will have its data
	 * converted to non referenced BLOB object.
	 *	<p/><b>Note: </b>
	 *	All referenced objects will be added to the set of 
	 * exported objects
	 * @param objects List 
	 * @param fileName of the file where to export
	 * @throws Exception
	 */
	public static void exportObjects(List objects, String fileName, String description) throws Exception
	{
		// Runs on the caller's list before references are added, so an empty list or an
		// unsupported type fails at once with IllegalArgumentException. Objects pulled in as
		// references below are not checked.
		checkIfExportable(objects);
		// The list is replaced by the one returned, which holds the selection plus its references;
		// the array below is sized from this new list.
		objects = ClientUtility.getAllReferences(objects);

		DKeyed[] dObjects = new DKeyed[objects.size()];

		// Fetched once, outside the loop, because every dependent row needs its own definition
		// looked up by key.
		ATDefinitionManager atDefinitionManager = ServerImpl.getDefaultServer().getATDefinitionManager();

		for (int i = 0; i < objects.size(); i++)
		{
			// Only ATRowBase entries get blob loading; every other entry is just converted at the
			// end of the loop.
			if (objects.get(i) instanceof ATRowBase)
			{
				ATRowBase row = (ATRowBase) objects.get(i);
				ATDefinition definition = row.getATDefinition();
				DATRow datRow = ManagerSupport.getData(row);

				DATCell[] datCells = datRow.getDataCells();
				setDataCellBlobData(datCells, definition);

				// A null array means there are no dependent rows. Otherwise each dependent row's
				// definition is resolved from that row's own key rather than reusing the parent's.
				DATRow[] datDependentRows = datRow.getDependentATRows();
				if (datDependentRows != null)
					for (int j = 0; j < datDependentRows.length; j++)
					{
						DATRow datDependentRow = datDependentRows[j];
						// If the manager yields no definition, setDataCellBlobData returns without
						// loading anything for that row.
						ATDefinition dependentATDefinition = (ATDefinition) atDefinitionManager.getObject(datDependentRow.getAtDefinitionKey());

						DATCell[] dependentDatCells = datDependentRow.getDataCells();
						setDataCellBlobData(dependentDatCells, dependentATDefinition);
					}

			}
			// Each entry lands in the array at the same index it has in the list.
			dObjects[i] = ManagerSupport.getData((Keyed) objects.get(i));
		}

		DSExportMetaData metaData = new DSExportMetaData();

		/* set ExportMetaData */

		metaData.setDescription(description);

		// Stored as Date.toString() text in the default time zone rather than as a sortable
		// timestamp.
		metaData.setDateTime(Calendar.getInstance().getTime().toString());

		// Build and release come from VersionInformation, so they describe the exporting software
		// rather than the database.
		metaData.setBuild(VersionInformation.BUILD);
		metaData.setRelease(VersionInformation.VERSION);

		// Database name and schema version describe the default server's active database at export
		// time.
		DBInfo dbInfo = ServerImpl.getDefaultServer().getDBInfo();
		metaData.setDbDatabaseURL(dbInfo.getActiveDBDatabaseName());
		metaData.setDbSchemaMajorVersion(String.valueOf(dbInfo.getActiveDBSchemaMajorVersion()));

		// Need a leading zero for a single digit minor version

		String minorVersion = "";
		// Pads single-digit minor versions: 5 becomes "05" and 12 stays "12", so with major 3 the
		// metadata reports schema "3.05".
		if (dbInfo.getActiveDBSchemaMinorVersion() < 10)
			minorVersion = "0";
		metaData.setDbSchemaMinorVersion(minorVersion + String.valueOf(dbInfo.getActiveDBSchemaMinorVersion()));

		// The check ignores surrounding spaces and case, so "plant.DSX" is kept as it is while
		// "plant" becomes "plant.dsx".
		if (!fileName.trim().toUpperCase().endsWith(".DSX"))
			fileName += ".dsx";

		writeObjectsToFile(dObjects, metaData, new File(fileName));

	}

	/**	
	 * Exports given set of DSKeyed objects into the file.
	 * Every DATRow which has BLOB data will have its data
	 * converted to non referenced BLOB object.
	 *	<p/><b>Note: </b>
	 *	All necessity referenced objects will be added to the set of 
	 * exported objects
	 * @param objects List 
	 * @param fileName of the file where to export
	 * @throws Exception
	 */
	public static void exportObjectsNoReference(List objects, String fileName, String description) throws Exception
	{
		// Same validation as exportObjects; it covers only the objects passed in, not the rows and
		// references added below.
		checkIfExportable(objects);

		// Linked rows are gathered here and added to objects only after the loop has finished.
		// Adding them while the for-each loop runs could raise ConcurrentModificationException.
		// The caller's list itself is extended, so it must be modifiable.
		List atRowRefencedObject = new Vector();

		// Collect rows linked from ATRows whose definition has data management type 2
		for (Object object : objects)
		{
			// Only ATRow objects are considered here; other ATRowBase kinds contribute no links.
			if (object instanceof ATRow
					&& ((ATRow) object).getATDefinition().getDataManagementType() == 2)
			{
				ATRow parentRow = (ATRow) object;

				// the following call fills in atRowRefencedObject with references
				// from parentRow.
				AbstractClient.appendATRowLinksForCMD(atRowRefencedObject, parentRow);
			}
		}

		// copy the contents of atRowRefencedObject to objects
		objects.addAll(atRowRefencedObject);

		// Add referenced objects but only if the referred object is strongly
		// referenced within the original set
		DSXUtilities.getNecessityReferencedObjects(objects);

		// Sized after the list has been extended, so the added rows get slots too.
		DKeyed[] dObjects = new DKeyed[objects.size()];

		ATDefinitionManager atDefinitionManager = ServerImpl.getDefaultServer().getATDefinitionManager();

		for (int i = 0; i < objects.size(); i++)
		{
			// Blob handling matches exportObjects: the cells of each row and of its dependent rows
			// get their blob data loaded.
			if (objects.get(i) instanceof ATRowBase)
			{
				ATRowBase row = (ATRowBase) objects.get(i);
				ATDefinition definition = row.getATDefinition();
				DATRow datRow = ManagerSupport.getData(row);

				DATCell[] datCells = datRow.getDataCells();
				setDataCellBlobData(datCells, definition);

				DATRow[] datDependentRows = datRow.getDependentATRows();
				if (datDependentRows != null)
					for (int j = 0; j < datDependentRows.length; j++)
					{
						DATRow datDependentRow = datDependentRows[j];
						ATDefinition dependentATDefinition = (ATDefinition) atDefinitionManager.getObject(datDependentRow.getAtDefinitionKey());

						DATCell[] dependentDatCells = datDependentRow.getDataCells();
						setDataCellBlobData(dependentDatCells, dependentATDefinition);
					}

			}
			dObjects[i] = ManagerSupport.getData((Keyed) objects.get(i));
		}

		DSExportMetaData metaData = new DSExportMetaData();

		/* set ExportMetaData */

		metaData.setDescription(description);

		metaData.setDateTime(Calendar.getInstance().getTime().toString());

		metaData.setBuild(VersionInformation.BUILD);
		metaData.setRelease(VersionInformation.VERSION);

		DBInfo dbInfo = ServerImpl.getDefaultServer().getDBInfo();
		metaData.setDbDatabaseURL(dbInfo.getActiveDBDatabaseName());
		metaData.setDbSchemaMajorVersion(String.valueOf(dbInfo.getActiveDBSchemaMajorVersion()));

		// Need a leading zero for a single digit minor version

		String minorVersion = "";
		if (dbInfo.getActiveDBSchemaMinorVersion() < 10)
			minorVersion = "0";
		// Padded as in exportObjects, so a minor version of 7 is stored as "07".
		metaData.setDbSchemaMinorVersion(minorVersion + String.valueOf(dbInfo.getActiveDBSchemaMinorVersion()));

		if (!fileName.trim().toUpperCase().endsWith(".DSX"))
			fileName += ".dsx";

		// Remove all unwanted object
		DSXUtilities.removeReferencedObjects2(dObjects);

		// The array is written only after removeReferencedObjects2 has run on it.
		writeObjectsToFile(dObjects, metaData, new File(fileName));

	}
	/**
	 * Fills blob bytes into cells that carry only a blob key. The key is read as a long, and the
	 * blob is fetched from the definition's manager together with the current site id. A null cell
	 * array or a null definition makes this a no-op. Cells with no value, or with blob data
	 * already present, are left alone, so a second call fetches nothing new.
	 */
	private static void setDataCellBlobData(DATCell[] datCells, ATDefinition definition) throws Exception
	{
		if (datCells == null)
			return;

		if (definition == null)
			return;

		// The manager and site id are resolved once per call and shared by every cell in the loop.
		ATManager atManager = ServerImpl.getDefaultServer().getATManager(definition);
		String siteCode = ServerImpl.getDefaultServer().getDBInfo().getSiteId();

		for (int j = 0; j < datCells.length; j++)
		{
			DATCell cell = datCells[j];
			short type = cell.getDataType();
			// type 7 cells hold a blob key; load the blob data if it is not present yet
			if ((type == 7) && (cell.getValue() != null) && (cell.getBlobData() == null))
			{
				// The stored value is converted to the numeric blob id. The fetched bytes stay on
				// the cell, so the serialized row carries the data itself.
				long id = DataConverter.toLong(cell.getValue());
				cell.setBlobData(atManager.getDataBlob(id, siteCode));
			}
		}
	}
	/**
	 * Wraps the array and metadata in one DSExport and writes it as XML into a zip holding a
	 * single entry named after the file plus ".xml". For example, "plant.dsx" contains
	 * "plant.dsx.xml". An existing file at that path is overwritten.
	 */
	private static void writeObjectsToFile(DKeyed[] dObjects, DSExportMetaData metaData, File file) throws Exception
	{
		DSExport exportObj = new DSExport();
		exportObj.setObjects(dObjects);
		exportObj.setMetaData(metaData);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
		ZipEntry entry = new ZipEntry(file.getName() + ".xml");
		zos.putNextEntry(entry);

		// The entry must be opened before writing and closed before the stream is closed, or the
		// zip would lack a complete entry.
		XMLPersistence.writeObject(exportObj, zos);
		zos.closeEntry();
		zos.close();

	}

	/**	 
	 * Checks if objects can be exported
	 * @param objects
	 */
	private static void checkIfExportable(List objects)
	{
		// A null or empty list is rejected before any type is checked.
		if (objects == null || objects.size() == 0)
			throw new IllegalArgumentException("No Object is selected");

		for (int i = 0; i < objects.size(); i++)
		{
			Object obj = objects.get(i);
			// Allowed types are listed here, and instanceof also accepts their subclasses. The
			// first object matching none of them stops the whole check with its class name, so
			// later objects are never examined.
			if (obj instanceof AccessPrivilege || obj instanceof Account || obj instanceof ActivitySet || obj instanceof AddOn
					|| obj instanceof ATDefinition || obj instanceof Application || obj instanceof Area || obj instanceof ATRow
					|| obj instanceof BillOfMaterials || obj instanceof Carrier || obj instanceof CarrierClass
					|| obj instanceof ChecklistDefinition || obj instanceof DataDictionary || obj instanceof DataDictionaryClass
					|| obj instanceof DataCollectionSet || obj instanceof DeAnzaForm || obj instanceof DsImage || obj instanceof DsList
					|| obj instanceof DsMessages || obj instanceof Equipment || obj instanceof EquipmentClass
					|| obj instanceof EventSheetHolder || obj instanceof Hierarchy || obj instanceof LabelDesign
					|| obj instanceof LabelDataDefinition || obj instanceof LabelVariable || obj instanceof LibraryHolder
					|| obj instanceof Locale || obj instanceof Location || obj instanceof MasterRecipe
					|| obj instanceof TemplateRecipe || obj instanceof NamedFilter || obj instanceof Part || obj instanceof PartClass
					|| obj instanceof ProcessBillOfMaterials || obj instanceof ProductionLine || obj instanceof ProductionQueue
					|| obj instanceof ReportDataDefinition || obj instanceof ReportDesign || obj instanceof ResourceCondition
					|| obj instanceof ResourceRoute || obj instanceof Route || obj instanceof Operation || obj instanceof Shift
					|| obj instanceof Site || obj instanceof Station || obj instanceof StorageUnit || obj instanceof StorageUnitClass
					|| obj instanceof StorageZone || obj instanceof Subroutine || obj instanceof TestDefinition
					|| obj instanceof UDADefinition || obj instanceof User || obj instanceof UserGroup || obj instanceof UnitOfMeasure
					|| obj instanceof WorkCenter || obj instanceof WorkCenterClass || obj instanceof WorkInstruction
					|| obj instanceof WorkSchedule || obj instanceof FlexibleStateModel || obj instanceof SemanticProperty
					|| obj instanceof SemanticPropertySet || obj instanceof FSMConfiguration || obj instanceof ObjectState
					|| obj instanceof VPVersionConfiguration || obj instanceof TaskGroup || obj instanceof Task
					|| obj instanceof LDTemplate || obj instanceof LDTagSetDefinition || obj instanceof NamedPath)
			{
				// exportable type
			}
			else
			{
				throw new IllegalArgumentException("Cannot export object of type " + obj.getClass().getName());
			}
		}
	}
}
