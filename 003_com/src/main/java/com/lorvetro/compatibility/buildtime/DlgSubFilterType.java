/*
 * Shows a modal Swing dialog that adds a sub filter search to an existing owner filter. The user
 * picks a column of the owner filter on the left, a sub filter type in the middle and a column of
 * that sub filter on the right. Static tables map display names to filter classes (MAP) and filter
 * classes to a preselected column (DEFAULTCOLUMN). Choosing a type builds a fresh filter by
 * reflection in getFilter, and getColumns turns its public constants plus any definition items
 * into the right-hand list. showDialog blocks until OK or Cancel sets rc, then getResult converts
 * both selections into a constraint on the owner filter.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.ActivitySetTaskFilter;
import com.lorvetro.compatibility.client.AddOnFilter;
import com.lorvetro.compatibility.client.AlternateBomItem;
import com.lorvetro.compatibility.client.AlternateBomItemFilter;
import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartFilter;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.AlternatePartGroupFilter;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.AreaAreaFilter;
import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.client.AreaProductionLineFilter;
import com.lorvetro.compatibility.client.AreaStorageZoneFilter;
import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.CarrierClassCarrierFilter;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistFilter;
import com.lorvetro.compatibility.client.ChecklistInstanceFilter;
import com.lorvetro.compatibility.client.ConsumptionPlan;
import com.lorvetro.compatibility.client.ConsumptionPlanFilter;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionItem;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.DefectRepairEntry;
import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.EditorTaskFilter;
import com.lorvetro.compatibility.client.EquipmentClassEquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentEquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.client.EventSheetHolderFilter;
import com.lorvetro.compatibility.client.FSMConfigurationItem;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSearchConstraint;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.FormTaskFilter;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.HoldReservation;
import com.lorvetro.compatibility.client.HoldReservationFilter;
import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.client.LDTagSetDefinitionFilter;
import com.lorvetro.compatibility.client.LDTemplateFilter;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.NamedFilterFilter;
import com.lorvetro.compatibility.client.ObjectState;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.OrderItemFilter;
import com.lorvetro.compatibility.client.ParameterFilter;
import com.lorvetro.compatibility.client.ParameterRouteStepFilter;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartClassPartFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.ProcessBomItemFilter;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.client.ProductionLineCarrierFilter;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.client.ProductionLineProductionQueueFilter;
import com.lorvetro.compatibility.client.ProductionLineStorageUnitFilter;
import com.lorvetro.compatibility.client.ProductionLineWorkCenterFilter;
import com.lorvetro.compatibility.client.ProductionPlan;
import com.lorvetro.compatibility.client.ProductionPlanFilter;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.RouteQueueFilter;
import com.lorvetro.compatibility.client.RouteStepFilter;
import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.client.RuntimeBomFilter;
import com.lorvetro.compatibility.client.RuntimeBomItemFilter;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STADefinitionItem;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.SiteAreaFilter;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.Specification;
import com.lorvetro.compatibility.client.SpecificationFilter;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StorageUnitClassStorageUnitFilter;
import com.lorvetro.compatibility.client.StorageZoneCarrierFilter;
import com.lorvetro.compatibility.client.StorageZoneStorageUnitFilter;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.client.SubroutineFilter;
import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.TestResult;
import com.lorvetro.compatibility.client.TestResultFilter;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UDADefinitionItem;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.WorkCenterCarrierFilter;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterClassWorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterEquipmentFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.client.WorkCenterStorageUnitFilter;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.client.WorkFlowObjectFilter;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that pairs one owner-filter column with one column of a chosen sub filter type. It
 * keeps the owner filter, the column tables behind both lists, the chosen sub filter class and the
 * OK/Cancel outcome. Server lookups go through ServerImpl.getDefaultServer, and every lookup
 * failure is sent to EventLog and turned into an empty or zero result, so the dialog still opens
 * with shorter lists.
 */
public class DlgSubFilterType extends JBaseDialog
{
	/**
	 * Public static field names that getColumns strips from the reflected column table so they
	 * cannot be chosen as sub filter attributes. Hashtable.remove ignores names that a given
	 * filter class does not declare, so one shared list serves every filter type.
	 */
	static final String[] EXCLUDE_COLUMNS = new String[] {
			"ABSTRACTALTERNATEBOMITEM_ATTRIBUTE_COUNT",
			"ABSTRACTBOM_ATTRIBUTE_COUNT",
			"ABSTRACTBOMITEM_ATTRIBUTE_COUNT",
			"ABSTRACTCONSUMPTIONPLAN_ATTRIBUTE_COUNT",
			"ABSTRACTPRODUCTIONPLAN_ATTRIBUTE_COUNT",
			"ATCOLUMN",
			"BASE_ATTRIBUTE_COUNT",
			"CATEGORICAL_ATTRIBUTE_COUNT",
			"DCITEM",
			"KEYED_ATTRIBUTE_COUNT",
			"RESOURCE_ATTRIBUTE_COUNT",
			"TRACKABLE_ATTRIBUTE_COUNT",
			"MAX_ROWS",
			"UDA",
			"STACOLUMN"
	};


	/**
	 * Object classes offered as sub filter targets in addition to DlgFilterType.TYPES. The static
	 * block below resolves each one to a display name and a filter class, so every class listed
	 * here must be supported by ClassUtility and FilterSupport.
	 */
	static Class[] SUBTYPES = new Class[]
			{
			AlternateBomItem.class,
			AlternatePart.class,
			AlternatePartGroup.class,
			BomItem.class,
			Checklist.class,
			ConsumptionPlan.class,
			DefectRepairEntry.class,
			FSMConfigurationItem.class,
			HoldReservation.class,
			ObjectState.class,
			OrderItem.class,
			ProcessBomItem.class,
			ProcessOrderItem.class,
			ProductionPlan.class,
			Queue.class,
			Specification.class,
			State.class,
			Step.class,
			TestResult.class
			};

	/**
	 * Maps the display string shown in the middle list to the filter class that itemSelected
	 * instantiates. The hand-written entries go in first, and the loop adds the rest afterwards,
	 * so a loop entry with the same display name replaces the earlier class, because Hashtable.put
	 * overwrites.
	 */
	static Hashtable MAP = new Hashtable();
	static
		{
		MAP.put("Carrier Class Carrier", CarrierClassCarrierFilter.class);
		MAP.put("Equipment Class Equipment", EquipmentClassEquipmentFilter.class);
		MAP.put("Parameter Route Step", ParameterRouteStepFilter.class);
		MAP.put("Part Class Part", PartClassPartFilter.class);
		MAP.put("Runtime BOM Item", RuntimeBomItemFilter.class);
		MAP.put("StorageUnit Class StorageUnit", StorageUnitClassStorageUnitFilter.class);
		MAP.put("Work Flow Object", WorkFlowObjectFilter.class);
		MAP.put("Work Order Item", OrderItemFilter.class);
		MAP.put("WorkCenter Class WorkCenter", WorkCenterClassWorkCenterFilter.class);

		MAP.put("Site Area", SiteAreaFilter.class);
		MAP.put("Area Area", AreaAreaFilter.class);
		MAP.put("Area ProductionLine", AreaProductionLineFilter.class);
		MAP.put("Area StorageZone", AreaStorageZoneFilter.class);
		MAP.put("ProductionLine Carrier", ProductionLineCarrierFilter.class);
		MAP.put("ProductionLine ProductionQueue", ProductionLineProductionQueueFilter.class);
		MAP.put("ProductionLine StorageUnit", ProductionLineStorageUnitFilter.class);
		MAP.put("ProductionLine WorkCenter", ProductionLineWorkCenterFilter.class);
		MAP.put("StorageZone Carrier", StorageZoneCarrierFilter.class);
		MAP.put("StorageZone StorageUnit", StorageZoneStorageUnitFilter.class);
		MAP.put("WorkCenter Carrier", WorkCenterCarrierFilter.class);
		MAP.put("WorkCenter Equipment", WorkCenterEquipmentFilter.class);
		MAP.put("WorkCenter StorageUnit", WorkCenterStorageUnitFilter.class);
		MAP.put("Equipment Equipment", EquipmentEquipmentFilter.class);

		// The two type arrays are combined and every class must yield both a display name and a
		// filter class. Otherwise the IllegalArgumentException aborts static initialisation, and
		// the dialog class fails to load with an ExceptionInInitializerError rather than dropping
		// the entry.
		Class[] types = (Class[]) Utility.add(DlgFilterType.TYPES, SUBTYPES);
		for (int i = 0; i < types.length; i++)
			{
			String key = ClassUtility.getDisplayName(types[i]);
			Class value = FilterSupport.getFilterType(types[i]);
			if (key == null || value == null)
				throw new IllegalArgumentException(types[i] + " not supported");
			MAP.put(key, value);
			}
		}

	/**
	 * Column name preselected for each filter class when its column list is filled.
	 * getDefaultColumn looks up by the exact runtime class, so a subclass needs its own entry. A
	 * class with no entry, or a name that is not in the list, simply leaves the list without a
	 * selection.
	 */
	static Hashtable DEFAULTCOLUMN;
	static
		{
		DEFAULTCOLUMN = new Hashtable();
		DEFAULTCOLUMN.put(AccessPrivilegeFilter.class, "KEY");
		DEFAULTCOLUMN.put(AccountFilter.class, "KEY");
		DEFAULTCOLUMN.put(ActivitySetFilter.class, "KEY");
		DEFAULTCOLUMN.put(ActivitySetTaskFilter.class, "KEY");
		DEFAULTCOLUMN.put(AddOnFilter.class, "KEY");
		DEFAULTCOLUMN.put(AlternateBomItemFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(AlternatePartFilter.class, "PARENT_KEY");
		DEFAULTCOLUMN.put(AlternatePartGroupFilter.class, "PARENT_KEY");
		DEFAULTCOLUMN.put(ApplicationFilter.class, "KEY");
		DEFAULTCOLUMN.put(AreaFilter.class, "KEY");
		DEFAULTCOLUMN.put(ATDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(ATRowFilter.class, "KEY");
		DEFAULTCOLUMN.put(BatchFilter.class, "KEY");
		DEFAULTCOLUMN.put(BomFilter.class, "KEY");
		DEFAULTCOLUMN.put(BomItemFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(BoxFilter.class, "KEY");
		DEFAULTCOLUMN.put(BoxHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(BoxQueueHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(CarrierFilter.class, "KEY");
		DEFAULTCOLUMN.put(CarrierClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(CarrierClassCarrierFilter.class, "CARRIER_CLASS_KEY");
		DEFAULTCOLUMN.put(ChecklistFilter.class, "KEY");
		DEFAULTCOLUMN.put(ChecklistInstanceFilter.class, "OBJECT_KEY");
		DEFAULTCOLUMN.put(ConsumptionPlanFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(DCInstanceFilter.class, "OBJECTKEY");
		DEFAULTCOLUMN.put(DataCollectionSetFilter.class, "KEY");
		DEFAULTCOLUMN.put(DefectRepairEntryFilter.class, "TEST_INSTANCE_KEY");
		DEFAULTCOLUMN.put(EditorTaskFilter.class, "KEY");
		DEFAULTCOLUMN.put(SiteFilter.class, "KEY");
		DEFAULTCOLUMN.put(EquipmentFilter.class, "KEY");
		DEFAULTCOLUMN.put(EquipmentClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(EquipmentClassEquipmentFilter.class, "EQUIPMENT_CLASS_KEY");
		DEFAULTCOLUMN.put(EquipmentHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(EventSheetHolderFilter.class, "KEY");
		DEFAULTCOLUMN.put(FormFilter.class, "KEY");
		DEFAULTCOLUMN.put(FormTaskFilter.class, "KEY");
		DEFAULTCOLUMN.put(HierarchyFilter.class, "KEY");
		DEFAULTCOLUMN.put(HoldReservationFilter.class, "TOBJ_KEY");
		DEFAULTCOLUMN.put(ImageFilter.class, "KEY");
		DEFAULTCOLUMN.put(LabelDesignFilter.class, "KEY");
		DEFAULTCOLUMN.put(LabelDataDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(LDTemplateFilter.class, "KEY");
		DEFAULTCOLUMN.put(LDTagSetDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(ListFilter.class, "KEY");
		DEFAULTCOLUMN.put(LocationFilter.class, "KEY");
		DEFAULTCOLUMN.put(LotFilter.class, "KEY");
		DEFAULTCOLUMN.put(LotHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(LotQueueHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(MasterRecipeFilter.class, "KEY");
		DEFAULTCOLUMN.put(MessagesFilter.class, "KEY");
		DEFAULTCOLUMN.put(NamedFilterFilter.class, "KEY");
		DEFAULTCOLUMN.put(ParameterFilter.class, "OWNER_KEY");
		DEFAULTCOLUMN.put(ParameterRouteStepFilter.class, "PARAMETER_KEY");
		DEFAULTCOLUMN.put(PartFilter.class, "KEY");
		DEFAULTCOLUMN.put(PartClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(PartClassPartFilter.class, "PART_CLASS_KEY");
		DEFAULTCOLUMN.put(DsPersistentObjectFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProcessBomFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProcessBomItemFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(ProcessOrderFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProcessOrderItemFilter.class, "ORDER_KEY");
		DEFAULTCOLUMN.put(ProductionLineFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProductionLineHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(ProductionPlanFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(ProductionQueueFilter.class, "KEY");
		DEFAULTCOLUMN.put(ResourceConditionFilter.class, "KEY");
		DEFAULTCOLUMN.put(ResourceRouteFilter.class, "KEY");
		DEFAULTCOLUMN.put(RouteFilter.class, "KEY");
		DEFAULTCOLUMN.put(OperationFilter.class, "KEY");
		DEFAULTCOLUMN.put(RouteQueueFilter.class, "ROUTE_KEY");
		DEFAULTCOLUMN.put(RouteStepFilter.class, "ROUTE_KEY");
		DEFAULTCOLUMN.put(RuntimeBomFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(RuntimeBomItemFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(RuntimeActivitySetFilter.class, "KEY");
		DEFAULTCOLUMN.put(SpecificationFilter.class, "KEY");
		DEFAULTCOLUMN.put(STAInstanceFilter.class, "KEY");
		DEFAULTCOLUMN.put(StationFilter.class, "KEY");
		DEFAULTCOLUMN.put(StorageUnitClassStorageUnitFilter.class, "STORAGEUNIT_CLASS_KEY");
		DEFAULTCOLUMN.put(SublotFilter.class, "KEY");
		DEFAULTCOLUMN.put(SubroutineFilter.class, "KEY");
		DEFAULTCOLUMN.put(TaskGroupFilter.class, "KEY");
		DEFAULTCOLUMN.put(TemplateRecipeFilter.class, "KEY");
		DEFAULTCOLUMN.put(TestDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(TestInstanceFilter.class, "OBJECT_KEY");
		DEFAULTCOLUMN.put(TestResultFilter.class, "TEST_INSTANCE_KEY");
		DEFAULTCOLUMN.put(UnitFilter.class, "KEY");
		DEFAULTCOLUMN.put(UnitHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(UnitQueueHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(UserFilter.class, "KEY");
		DEFAULTCOLUMN.put(UserGroupFilter.class, "KEY");
		DEFAULTCOLUMN.put(UserSequenceFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkCenterFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkCenterHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(WorkCenterClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkCenterClassWorkCenterFilter.class, "WORKCENTER_CLASS_KEY");
		DEFAULTCOLUMN.put(WorkFlowFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkFlowHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(WorkFlowObjectFilter.class, "WORKFLOW_KEY");
		DEFAULTCOLUMN.put(WorkInstructionFilter.class, "KEY");
		DEFAULTCOLUMN.put(OrderFilter.class, "KEY");
		DEFAULTCOLUMN.put(OrderItemFilter.class, "ORDER_KEY");
		}

	/**
	 * Owner filter passed in by the caller; getResult adds the new constraint to it.
	 */
	Filter filter = null;
	/**
	 * Maps each display name in list1 to the value getResult interprets: a Short constant for a
	 * plain attribute, or a definition item object.
	 */
	Hashtable columns1 = null;
	/**
	 * Same kind of table as columns1, built for the sub filter and shown in list2; it is replaced
	 * whenever the type or the combo choice changes.
	 */
	Hashtable columns2 = null;
	/**
	 * Sub filter class looked up from MAP for the current middle-list selection; it is null while
	 * nothing is selected.
	 */
	Class type = null;
	/**
	 * Outcome returned by showDialog: true only after OK passes validation, false after Cancel or
	 * closeDialog.
	 */
	boolean rc = false;
	JList lTypes = new JList();
	JLabel label1 = new JLabel();
	JComboBox cbNames = new JComboBox();
	JList list1 = new JList();
	JList list2 = new JList();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JScrollPane pLeft = new JScrollPane(list1);
	JScrollPane pRight = new JScrollPane(list2);
	JPanel pMiddle = new JPanel();

	/**
	 * Uses parent itself as the owner frame when it is a Frame, and otherwise the nearest Frame
	 * ancestor, which can be null. It then fills the type list and the owner's column list. This
	 * must run after the private constructor has built the components.
	 */
	DlgSubFilterType(Component parent, Filter filter)
		{
		this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		this.filter = filter;

		setLocationRelativeTo(parent);

		// Options whose combo box would have no definitions to pick from are removed. For example,
		// with zero DataCollectionSet records the DCInstance option disappears. getCount also
		// returns 0 when the query fails, so a failing count hides the option too.
		List l = Utility.toList(MAP.keys());
		if (getCount(DataCollectionSet.class) == 0)
			l.remove(ClassUtility.getDisplayName(DCInstance.class));

		if (getCount(ATDefinition.class) == 0)
			l.remove(ClassUtility.getDisplayName(ATRow.class));

		// The STA instance option stays only when at least one state model has an STA definition,
		// which matches the names getAllNames offers for FlexibleStateModel.
		if (getFSMHasSTACount(FlexibleStateModel.class) == 0)
			l.remove(ClassUtility.getDisplayName(STAInstance.class));

		lTypes.setListData(toSortedStringArray(l));

		// The left list always reflects the owner filter given to this constructor. Its keys are
		// sorted so the display order does not depend on Hashtable order.
		columns1 = getColumns(filter);
		list1.setListData(toSortedStringArray(columns1.keys()));

		String key = getDefaultColumn(filter);
		if (key != null)
			list1.setSelectedValue(key, true);
		}

	/**
	 * Builds the components, then splits the summed preferred width so each side list gets a
	 * quarter and the middle gets the rest. initForm sets the middle's preferred width to 0, so
	 * only the two scroll panes are measured. For example, sides of 258 give w = 516, sides of 129
	 * and a middle of 258. If w = 517, integer division gives 129, 259 and 129, and the middle
	 * absorbs the remainder so the three widths still add up to w.
	 */
	private DlgSubFilterType(Frame parent, boolean modal)
		{
		super(parent, modal);
		initForm();

		int w = pLeft.getPreferredSize().width + pMiddle.getPreferredSize().width + pRight.getPreferredSize().width;
		pLeft.setPreferredSize(new Dimension(w / 4, pLeft.getPreferredSize().height));
		pMiddle.setPreferredSize(new Dimension(w - (w / 4) - (w / 4), pMiddle.getPreferredSize().height));
		pRight.setPreferredSize(new Dimension(w / 4, pRight.getPreferredSize().height));
		}

	/**
	 * Builds a fresh sub filter from the current type and combo choice, then maps each selected
	 * column to an attribute code and an optional column name. A Short value is used directly with
	 * a null column name. Each definition item kind instead gets its own fixed code plus the
	 * item's name. Any other stored value leaves the code at -1. Returns null when there is no
	 * type, the filter cannot be built, or either side stays at -1. Otherwise the sub filter is
	 * marked distinct-only and attached to the owner filter.
	 */
	public FilterSearchConstraint getResult()
		{
		Filter f = type != null ? getFilter(type) : null;

		short a1 = -1;
		short a2 = -1;
		String c1 = null;
		String c2 = null;

		// The value is fetched by the selected display string, so the lists and the column tables
		// must come from the same getColumns call.
		if (columns1 != null && list1.getSelectedValue() != null)
			{
			Object o = columns1.get(list1.getSelectedValue());
			if (o instanceof Short)
				{
				a1 = ((Short)o).shortValue();
				}
			else if (o instanceof ATColumnDefinition)
				{
				a1 = 7;
				c1 = ((ATColumnDefinition)o).getName();
				}
			else if (o instanceof DataCollectionItem)
				{
				a1 = 17;
				c1 = ((DataCollectionItem)o).getName();
				}
			else if (o instanceof UDADefinitionItem)
				{
				a1 = 1;
				c1 = ((UDADefinitionItem)o).getName();
				}
			else if (o instanceof STADefinitionItem)
				{
				a1 = 6;
				c1 = ((STADefinitionItem)o).getName();
				}
			}

		if (columns2 != null && list2.getSelectedValue() != null)
			{
			Object o = columns2.get(list2.getSelectedValue());
			if (o instanceof Short)
				{
				a2 = ((Short)o).shortValue();
				}
			else if (o instanceof ATColumnDefinition)
				{
				a2 = 7;
				c2 = ((ATColumnDefinition)o).getName();
				}
			else if (o instanceof DataCollectionItem)
				{
				a2 = 17;
				c2 = ((DataCollectionItem)o).getName();
				}
			else if (o instanceof UDADefinitionItem)
				{
				a2 = 1;
				c2 = ((UDADefinitionItem)o).getName();
				}
			else if (o instanceof STADefinitionItem)
				{
				a2 = 6;
				c2 = ((STADefinitionItem)o).getName();
				}
			}

		// -1 is the sentinel for an unresolved column, so a constraint is only added when both
		// sides produced an attribute code.
		if (f == null || a1 == -1 || a2 == -1)
			return null;

		f.setDistinctOnly(true);

		// (short) 2 is the relation passed for every constraint built by this dialog. The owner
		// filter's method builds and returns the constraint that getResult hands back.
		return filter.addSearchForSubFilter(c1, a1, (short) 2, c2, a2, f);
		}

	/**
	 * Reports whether the owner already has a constraint on attribute with the same relation. A
	 * null column acts as a wildcard, so any constraint on that attribute with a matching relation
	 * counts. With a column, the attribute identifier must also match. A null list from
	 * getSearchBy means nothing has been added.
	 */
	private boolean isAlreadyAdded(Filter owner, Filter sub, short attribute, String column, short relation)
		{
		List l = owner.getSearchBy(attribute);
		if (l != null)
			{
			for (int i = 0; i < l.size(); i++)
				{
				FilterSearchConstraint sc = (FilterSearchConstraint)l.get(i);
				if ((column == null || column.equals(sc.getAttributeIdentifier())) && sc.getRelation() == relation)
					{
					return true;
					}
				}

			return false;
			}

		return false;
		}

	/**
	 * show() on this modal dialog blocks until setVisible(false) hides it, so rc holds the value
	 * set by the last close call. Closing through the title bar leaves rc unchanged.
	 */
	public boolean showDialog()
		{
		this.show();
		return rc;
		}

	/**
	 * rc is assigned before hiding because hiding releases the blocked showDialog call, which
	 * reads rc right away.
	 */
	private void close(boolean rc)
		{
		this.rc = rc;
		this.DlgSubFilterType_windowClosing();
		}

	private void DlgSubFilterType_windowClosing()
		{
		setVisible(false);
		}

	/**
	 * OK is accepted only when both columns are selected and a sub filter can actually be built.
	 * getFilter creates an instance just for this check, so a type whose constructor fails, or a
	 * null type, makes the dialog beep and stay open.
	 */
	private void btnOK_actionPerformed()
		{
		if (list1.getSelectedValue() != null && list2.getSelectedValue() != null &&
			getFilter(type) != null)
			close(true);
		else
			Toolkit.getDefaultToolkit().beep();
		}

	/**
	 * Resolves the selected display string through MAP; a cleared selection gives a null type.
	 * Four instance filter types need a definition name, so the combo box is enabled and filled
	 * with those names. Every other type disables it and gives it an empty model. The right list
	 * is then rebuilt for the new type.
	 */
	private void itemSelected(Object value)
		{
		type = (value != null ? (Class)MAP.get(value) : null);

		if (type == DCInstanceFilter.class)
			{
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			cbNames.setModel(new DefaultComboBoxModel(getAllNames(DataCollectionSet.class)));
			}
		else if (type == ATRowFilter.class)
			{
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			cbNames.setModel(new DefaultComboBoxModel(getAllNames(ATDefinition.class)));
			}
		else if (type == TestInstanceFilter.class)
			{
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			// new String[1] holds a single null, placed ahead of the test definition names, so the
			// combo offers an empty choice before the definitions.
			cbNames.setModel(new DefaultComboBoxModel(Utility.add(new String[1], getAllNames(TestDefinition.class))));
			}
		else if (type == STAInstanceFilter.class)
			{
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			cbNames.setModel(new DefaultComboBoxModel(getAllNames(FlexibleStateModel.class)));
			}
		else
			{
			label1.setEnabled(false);
			cbNames.setEnabled(false);
			cbNames.setModel(new DefaultComboBoxModel());
			}

		// When no filter can be built, list2 and columns2 are left as they were. getResult still
		// returns null in that case, because it builds its own filter from type.
		Filter f = getFilter(type);
		if (f != null)
			{
			columns2 = getColumns(f);
			list2.setListData(toSortedStringArray(columns2.keys()));

			String key = getDefaultColumn(f);
			if (key != null)
				list2.setSelectedValue(key, true);
			}
		}

	/**
	 * Rebuilds the right list after the combo choice changes. For instance filter types, the
	 * column set depends on the chosen definition, which getFilter reads directly from cbNames and
	 * getColumns resolves through getObjectIdentifier.
	 */
	private void tableSelected(Object value)
		{
		Filter f = getFilter(type);
		if (f != null)
			{
			columns2 = getColumns(f);
			list2.setListData(toSortedStringArray(columns2.keys()));

			String key = getDefaultColumn(f);
			if (key != null)
				list2.setSelectedValue(key, true);
			}
		}


	/**
	 * Loads the name column of every object of the given definition type through a freshly created
	 * filter. Only the four types with a definition combo box are handled; any other type returns
	 * an empty array. For state models, full objects are also loaded and the names without an STA
	 * definition are removed. A failure is logged and whatever list was loaded so far is returned.
	 */
	private String[] getAllNames(Class type)
		{
		Filter filter = FilterSupport.createFilter(type, getServer());
		List l = null;
		Vector fsms = null;
		try
			{
			if (type == DataCollectionSet.class)
				l = getServer().getObjectManager(type).getObjectAttributes(new String[] {"DCS.dcs_name"}, filter);
			else if (type == ATDefinition.class)
				l = getServer().getObjectManager(type).getObjectAttributes(new String[] {"APP_TABLE.at_name"}, filter);
			else if (type == TestDefinition.class)
				l = getServer().getObjectManager(type).getObjectAttributes(new String[] {"TEST_DEFINITION.test_definition_name"}, filter);
			else if (type == FlexibleStateModel.class)
				{
				l = ServerImpl.getDefaultServer().getObjectManager(type).getObjectAttributes(new String[] {"FSM.fsm_name"}, filter);
				fsms = ServerImpl.getDefaultServer().getObjectManager(type).getObjectsFromDB(filter);
				for (int i = 0; i < fsms.size(); i++)
					{
					STADefinition staDef = ((FlexibleStateModel)fsms.get(i)).getSTADefinition();
					if(staDef == null)
						{
						String fsmName = ((FlexibleStateModel)fsms.get(i)).getName();
						// List.remove(Object) drops the first entry equal to this name.
						l.remove(fsmName);
						}
					}
				}
			}
		catch (Exception ex)
			{
			EventLog.dispatchException(ex, this, "getAllNames(" + type.getName() + ")");
			}

		return l != null ? Utility.toArray(String.class, l) : new String[0];
		}

	/**
	 * Builds the selectable columns in a fixed order. First come the public static fields of the
	 * filter class, minus EXCLUDE_COLUMNS. Then the items of the chosen definition are added by
	 * name, then NAME is dropped for some object types, and finally UDA items are added. Items are
	 * stored with put, so an item named like a constant replaces that constant, and a later UDA
	 * item replaces an earlier item of the same name. A null target yields an empty table.
	 */
	private Hashtable getColumns(Filter target)
		{
		if (target == null)
			return new Hashtable();

		Class type = target.getClass();
		long key = target.getObjectType();
		Hashtable result = getEnumConstants(type);

		// remove the columns which should not be selectable as sub filter attribute
		for (int i = 0; i < EXCLUDE_COLUMNS.length; i++)
			result.remove(EXCLUDE_COLUMNS[i]);

		// DataCollection
		if (type == DCInstanceFilter.class)
			{
			try
				{
				// The definition is fetched with the identifier the filter was built with, meaning
				// the combo box choice passed to its constructor.
				DataCollectionSet dcsdef = (DataCollectionSet)getServer().getDcsManager().getObject(target.getObjectIdentifier());
				if (dcsdef != null)
					{
					ListIterator e = dcsdef.getDataCollectionItems().listIterator();
					while (e.hasNext())
						{
						DataCollectionItem item = (DataCollectionItem)e.next();
						result.put(item.getName(), item);
						}
					}
				}
			catch (Exception ex)
				{
				EventLog.dispatchException(ex, this, "getColumns(" + type + ", " + target.getObjectIdentifier() + ")");
				}
			}
		// AppTable
		else if (type == ATRowFilter.class)
			{
			try
				{
				ATDefinition atdef = (ATDefinition)getServer().getATDefinitionManager().getObject(target.getObjectIdentifier());
				if (atdef != null)
					{
					ListIterator e = atdef.getATColumnDefinitions().listIterator();
					while (e.hasNext())
						{
						ATColumnDefinition item = (ATColumnDefinition)e.next();
						result.put(item.getName(), item);
						}
					}
				}
			catch (Exception ex)
				{
				EventLog.dispatchException(ex, this, "getColumns(" + type + ", " + target.getObjectIdentifier() + ")");
				}
			}
		//STA
		else if (type == STAInstanceFilter.class)
			{
			try
				{
				// A state model lookup that returns null raises a NullPointerException here, which
				// is caught and logged, leaving result without STA items.
				STADefinition stadef = ((FlexibleStateModel)getServer().getFlexibleStateModelManager().getObject(target.getObjectIdentifier())).getSTADefinition();
				if (stadef != null)
					{
					ListIterator e = stadef.getSTADefinitionItems().listIterator();
					while (e.hasNext())
						{
						STADefinitionItem item = (STADefinitionItem)e.next();
						result.put(item.getName(), item);
						}
					}
				}
			catch (Exception ex)
				{
				EventLog.dispatchException(ex, this, "getColumns(" + type + ", " + target.getObjectIdentifier() + ")");
				}
			}

		// drop the NAME column for these object types
		if (key == 2 || key == 21 || key == 109 || key == 47 || key == 144)
			result.remove("NAME");

		// UDA
		if (hasUDA(key))
			{
			try
				{
				// The UDA definition is looked up by the filter's object type number, the same key
				// hasUDA just accepted.
				UDADefinition udadef = (UDADefinition)getServer().getUDAManager().getObject(key);
				if (udadef != null)
					{
					ListIterator e = udadef.getItems().listIterator();
					while (e.hasNext())
						{
						UDADefinitionItem item = (UDADefinitionItem)e.next();
						result.put(item.getName(), item);
						}
					}
				}
			catch (Exception ex)
				{
				EventLog.dispatchException(ex, this, "getColumns(" + type + ", " + key + ")");
				}
			}

		return result;
		}

	/**
	 * Loads every state model and counts those with an STA definition. For example, three models
	 * of which one has a definition give 1. The count is 0 when type is not FlexibleStateModel or
	 * the load fails, which hides the STA option in the constructor.
	 */
	private long getFSMHasSTACount(Class type)
		{
		Filter filter = FilterSupport.createFilter(type, ServerImpl.getDefaultServer());
		ArrayList<String> names = null;
		Vector fsms = null;
		try
			{
			if (type == FlexibleStateModel.class)
				{
				fsms = ServerImpl.getDefaultServer().getObjectManager(type).getObjectsFromDB(filter);
				names= new ArrayList<String>(fsms.size());
				for (int i = 0; i < fsms.size(); i++)
					{
					STADefinition staDef = ((FlexibleStateModel)fsms.get(i)).getSTADefinition();
					if(staDef != null)
						{
						String fsmName = ((FlexibleStateModel)fsms.get(i)).getName();
						names.add(fsmName);
						}
					}
				}
			}
		catch (Exception ex)
			{
			EventLog.dispatchException(ex, this, "getFSMHasSTACount(" + type.getName() + ")");
			}

		return names != null? names.size() : 0;
		}

	/**
	 * Counts the objects of a type matched by a freshly created filter. Any exception is logged
	 * and reported as 0, so callers treat failure the same as having no objects.
	 */
	private long getCount(Class type)
		{
		try
			{
			return getServer().getObjectManager(type).getCount(FilterSupport.createFilter(type, getServer()));
			}
		catch (Exception ex)
			{
			EventLog.dispatchException(ex, this, "getCount(" + type.getName() + ")");
			return 0;
			}
		}

	/**
	 * filter must be non-null because its runtime class is the lookup key. The result is null for
	 * classes without an entry.
	 */
	private String getDefaultColumn(Filter filter)
		{
		return (String)DEFAULTCOLUMN.get(filter.getClass());
		}

	/**
	 * Type.getFields returns public fields, including inherited ones, and field.get(null) reads
	 * static values. A non-static public field throws, ending the loop, but the entries gathered
	 * up to that point are still returned after the exception is logged. Values that are neither
	 * Short nor definition items can still appear in the list, but getResult leaves them
	 * unresolved.
	 */
	private Hashtable getEnumConstants(Class type)
		{
		Hashtable result = new Hashtable();

		try
			{
			Field[] fields = type.getFields();

			for (int i = 0; i < fields.length; i++)
				{
				Field field = fields[i];

				Object value = field.get(null);
				result.put(field.getName(), value);
				}

			return result;
			}
		catch (Exception ex)
			{
			EventLog.dispatchException(ex, this, "getEnumConstants(" + type.getName() + ")");
			}

		return result;
		}

	/**
	 * Creates a new filter on every call; nothing is cached. The four instance types are built
	 * with the combo box's current item as the name argument, which is null for the leading empty
	 * test definition choice. BomItemFilter is switched to build time after construction. A null
	 * type returns null before any reflection. A missing constructor or a failing construction is
	 * logged and gives null.
	 */
	private Filter getFilter(Class type)
		{
		try
			{
			if (type == DCInstanceFilter.class || type == ATRowFilter.class || type == TestInstanceFilter.class || type == STAInstanceFilter.class)
				{
				Constructor c = type.getConstructor(new Class[] {String.class, Server.class});
				return (Filter)c.newInstance(new Object[] {cbNames.getSelectedItem(), getServer()});
				}
			else if (type == BomItemFilter.class)
				{
				Constructor c = type.getConstructor(new Class[] {Server.class});
				BomItemFilter filter = (BomItemFilter)c.newInstance(new Object[] {getServer()});

				filter.setBuildtime();
				return filter;
				}
			else if (type == null)
				{
				return null;
				}

			Constructor c = type.getConstructor(new Class[] {Server.class});
			return (Filter)c.newInstance(new Object[] {getServer()});
			}
		catch (Exception ex)
			{
			EventLog.dispatchException(ex, this, "getFilter(" + type.getName() + ")");
			return null;
			}
		}

	/**
	 * Every server call in this dialog goes through the same default server instance.
	 */
	private ServerImpl getServer()
		{
		return ServerImpl.getDefaultServer();
		}

	/**
	 * The short types are widened to long for the comparison. A linear scan is enough here because
	 * the method runs once per getColumns call.
	 */
	private boolean hasUDA(long key)
		{
		short[] valid = DataObjectUtility.getValidNamedUDADefinitionTypes();
		for (int i = 0; i < valid.length; i++)
			{
			if (valid[i] == key)
				return true;
			}

		return false;
		}

	/**
	 * Sorted alphabetically so list order does not depend on Hashtable iteration order.
	 */
	private String[] toSortedStringArray(List l)
		{
		return (String[])Utility.sort(Utility.toArray(String.class, l));
		}

	/**
	 * Overload for Hashtable.keys(), converting the Enumeration to a List before sorting.
	 */
	private String[] toSortedStringArray(Enumeration e)
		{
		return toSortedStringArray(Utility.toList(e));
		}

	/**
	 * Builds the layout and wires the listeners. The middle list wraps vertically, with its row
	 * count left to the available height because the visible row count is 0. The type listener
	 * ignores adjusting events, so each completed selection triggers one itemSelected and one
	 * round of server lookups.
	 */
	private void initForm()
		{
		lTypes.setLayoutOrientation(JList.VERTICAL_WRAP);
		lTypes.setVisibleRowCount(0);
		lTypes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lTypes.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
			public void valueChanged(ListSelectionEvent e)
				{
				if (!e.getValueIsAdjusting())
					itemSelected(lTypes.getSelectedValue());
				}
			});

		label1.setText("Table:");
		label1.setEnabled(false);
		cbNames.setEnabled(false);
		// Fires whenever the combo selection changes, including those caused by itemSelected
		// installing a new model, so the right list follows the chosen definition.
		cbNames.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				tableSelected(cbNames.getSelectedItem());
				}
			});

		JPanel pName = new JPanel();
		pName.setLayout(new BoxLayout(pName, BoxLayout.X_AXIS));
		pName.add(label1);
		pName.add(Box.createRigidArea(new Dimension(8, 0)));
		pName.add(cbNames);

		list1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		pMiddle.setLayout(new BorderLayout(0, 11));
		pMiddle.add(new JScrollPane(lTypes), BorderLayout.CENTER);
		pMiddle.add(pName, BorderLayout.SOUTH);
		// Zero preferred size keeps the middle out of the width the constructor measures; the
		// constructor then replaces it with its share.
		pMiddle.setPreferredSize(new Dimension(0, 0));

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.X_AXIS));
		pCenter.add(pLeft);
		pCenter.add(Box.createRigidArea(new Dimension(11, 0)));
		pCenter.add(pMiddle);
		pCenter.add(Box.createRigidArea(new Dimension(11, 0)));
		pCenter.add(pRight);

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11, 11));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pBottom, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				btnOK_actionPerformed();
				}
			});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				close(false);
				}
			});


		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		// Enter triggers the OK button, so it goes through the same validation and beep as a
		// click.
		getRootPane().setDefaultButton(btnOK);

		setTitle("SubFilter Type");
		setVisible(false);
		// The fixed size is applied after layout and without pack, so it sets the window size
		// instead of the components' preferred sizes.
		setSize(640, 395);

		// The title bar close button only hides the dialog and leaves rc as it was, false unless
		// OK already succeeded.
		addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent e)
				{
				DlgSubFilterType_windowClosing();
				}
			});
		}

	/**
	 * Whenever the base class invokes closeDialog, the close is handled like Cancel, so rc becomes
	 * false before the dialog hides.
	 */
	@Override
	protected void closeDialog()
		{
		close(false);
		}	
	}
