/*
 * Rebuilds a client filter from a serialized filter record passed as a byte array.
 * Statistics.byteArrayToObject decodes the bytes into a DFilter, and the record's object type code
 * picks which Filter subclass to construct for the script's server. ManagerSupport.setData is then
 * given the record and the new filter. A code with no case yields null. Any exception on the way
 * is rethrown as a PnutsException tied to the script context, such as a wrong argument type or a
 * record that is not a DFilter.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.CarrierClassCarrierFilter;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.ChecklistInstanceFilter;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.ConsumedPartFilter;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.DsListFilter;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.EquipmentClassEquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderItemFilter;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartClassPartFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessBomItemFilter;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.RouteQueueFilter;
import com.lorvetro.compatibility.client.RouteStepFilter;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.client.StorageUnitClassStorageUnitFilter;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.TestResultFilter;
import com.lorvetro.compatibility.client.UDADefinitionFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterClassWorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.Statistics;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
* Creates a filter object from a serialized byte array
*/
public class byteArrayToFilter extends PnutsFunctionEx 
{
	public byteArrayToFilter()
	{
		// Accepts exactly one argument, the only entry in the count array.
		super(	"byteArrayToFilter",
				new int[]{1},
				"byteArrayToFilter(byte[] byteArray)");
	}

	protected Object exec (Object[] args, Context ctx)
	{
		// When defined rejects the argument count, the call goes to undefined and null is returned
		// without decoding anything.
		if (!defined (args.length))
		{
			 undefined (args, ctx);
			 return null;
		}

		try
		{
			// Stays null unless a case below matches, so null is what the method returns for an
			// unrecognised type code.
			Filter filter = null;
			// A non-byte[] argument throws ClassCastException here, which the catch turns into a
			// PnutsException.
			byte[] objData = (byte[])args[0];

			// The decoded object must be a DFilter, or the cast throws. If the decode yields null,
			// the getObjectType call below throws NullPointerException, also rethrown as a
			// PnutsException.
			DFilter filterData = (DFilter)Statistics.byteArrayToObject(objData);
			// Fetched once and passed to whichever filter is constructed, so the result belongs to
			// the server of the calling script's context.
			ServerImpl serverInstance = getServer(ctx);


			// Pick the filter class from the serialized object type code
			switch(filterData.getObjectType())
			{
				// Cases are ordered by filter class name rather than by code. A new mapping can go
				// anywhere, but reusing an existing code is a compile error for a duplicate case
				// label.
				case 1:
					filter = new AccountFilter(serverInstance);
					break;

				case 171:
					filter = new AreaFilter(serverInstance);
					break;

				case 2:
					filter = new BomFilter(serverInstance);
					break;

				case 3:
					filter = new BomItemFilter(serverInstance);
					break;
					
				case 4:
					filter = new BoxFilter(serverInstance);
					break;

				case 5:
					filter = new CarrierFilter(serverInstance);
					break;

				case 67:
					filter = new CarrierClassFilter(serverInstance);
					break;

				case 84:
					// Class filters and their class-member filters have paired codes: 67 with 84
					// here, 68 with 85, 69 with 86, 209 with 210, and 166 with 167.
					filter = new CarrierClassCarrierFilter(serverInstance);			
					break;				

				case 57:
					filter = new ChecklistInstanceFilter(serverInstance);
					break;

				case 206:
					filter = new ConnectionFilter(serverInstance);
					break;

				case 7:
					filter = new ConsumedPartFilter(serverInstance);
					break;

				case 8:
					filter = new DataCollectionSetFilter(serverInstance);
					break;

				case 9:
					// Apart from 42 for TestInstanceFilter, this is the only case that also passes
					// the record's object identifier to the constructor. Every other filter gets
					// just the server.
					filter = new DCInstanceFilter(filterData.getObjectIdentifier(), serverInstance);
					break;

				case 10:
					filter = new DefectRepairEntryFilter(serverInstance);
					break;

				case 17:
					filter = new DsListFilter(serverInstance);
					break;

				case 22:
					filter = new DsPersistentObjectFilter(serverInstance);
					break;

				case 12:
					filter = new EquipmentFilter(serverInstance);
					break;

				case 68:
					filter = new EquipmentClassFilter(serverInstance);
					break;

				case 85:
					filter = new EquipmentClassEquipmentFilter(serverInstance);
					break;

				case 15:
					filter = new HierarchyFilter(serverInstance);
					break;

				case 103:
					filter = new LabelFilter(serverInstance);
					break;

				case 100:
					filter = new LabelDataDefinitionFilter(serverInstance);
					break;

				case 18:
					filter = new LocationFilter(serverInstance);
					break;

				case 19:
					filter = new LotFilter(serverInstance);
					break;

				case 107:
					filter = new MasterRecipeFilter(serverInstance);
					break;

				case 32:
					filter = new OperationFilter(serverInstance);
					break;

				case 54:
					filter = new OrderFilter(serverInstance);
					break;

				case 55:
					filter = new OrderItemFilter(serverInstance);
					break;

				// Each code is its own case with no ranges. Among the codes 206 to 214, a value
				// such as 212 or 213 matches nothing and ends with a null result.
				case 207:
					filter = new PalletFilter(serverInstance);
					break;

				case 21:
					filter = new PartFilter(serverInstance);
					break;

				case 69:
					filter = new PartClassFilter(serverInstance);
					break;

				case 86:
					filter = new PartClassPartFilter(serverInstance);
					break;

				case 214:
					filter = new PortFilter(serverInstance);
					break;

				case 23:
					filter = new ProductionLineFilter(serverInstance);
					break;

				case 24:
					filter = new ProductionQueueFilter(serverInstance);
					break;

				case 118:
					filter = new ReportFilter(serverInstance);
					break;

				case 117:
					filter = new ReportDesignFilter(serverInstance);
					break;

				case 26:
					filter = new ResourceConditionFilter(serverInstance);
					break;

				case 28:
					filter = new ResourceRouteFilter(serverInstance);
					break;

				case 30:
					filter = new RouteFilter(serverInstance);
					break;

				case 33:
					filter = new RouteQueueFilter(serverInstance);
					break;

				case 34:
					filter = new RouteStepFilter(serverInstance);
					break;

				case 109:
					filter = new ProcessBomFilter(serverInstance);
					break;

				case 110:
					filter = new ProcessBomItemFilter(serverInstance);
					break;

				case 170:
					filter = new SiteFilter(serverInstance);
					break;

				case 38:
					filter = new StationFilter(serverInstance);
					break;

				case 208:
					filter = new StorageUnitFilter(serverInstance);
					break;

				case 209:
					filter = new StorageUnitClassFilter(serverInstance);
					break;

				case 210:
					filter = new StorageUnitClassStorageUnitFilter(serverInstance);
					break;

				case 211:
					filter = new StorageZoneFilter(serverInstance);
					break;

				case 41:
					filter = new TestDefinitionFilter(serverInstance);
					break;

				case 42:
					filter = new TestInstanceFilter(filterData.getObjectIdentifier(), serverInstance);
					break;

				case 43:
					filter = new TestResultFilter(serverInstance);
					break;

				case 46:
					filter = new UDADefinitionFilter(serverInstance);
					break;

				case 47:
					filter = new UnitFilter(serverInstance);
					break;

				case 48:
					filter = new UserFilter(serverInstance);
					break;

				case 49:
					filter = new UserGroupFilter(serverInstance);
					break;

				case 50:
					filter = new UserSequenceFilter(serverInstance);
					break;

				case 51:
					filter = new WorkCenterFilter(serverInstance);
					break;

				case 166:
					filter = new WorkCenterClassFilter(serverInstance);
					break;

				case 167:
					filter = new WorkCenterClassWorkCenterFilter(serverInstance);
					break;

				case 52:
					filter = new WorkFlowFilter(serverInstance);
					break;

				case 53:
					filter = new WorkInstructionFilter(serverInstance);
					break;

			}

			// Skipped when no case matched, so setData is never called with a null filter.
			if (filter != null)
			{
				// The switch only chooses and constructs the class, using just the type code and,
				// in two cases, the identifier. This call is where the rest of the decoded record
				// is handed over with the new filter.
				ManagerSupport.setData(filter, filterData);
			}
			// A null result means the type code had no case. Callers get no error for it, unlike
			// decode and cast failures.
			return filter;
		}
		catch(Exception exception)
		{
			// Failures are reported through the script interpreter, unlike getUserTransaction,
			// which returns them inside a Response.
			throw new PnutsException(exception, ctx);
		}
	}	
}
