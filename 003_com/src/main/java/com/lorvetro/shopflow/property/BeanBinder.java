/*
 * Binds a Java bean to a PropertySheetPanel so its properties can be viewed and edited in a table.
 * bind takes the bean's BeanInfo descriptors and filters them by hidden, expert, setter, debug and
 * activity flags. It turns the rest into ExtendedPropertyDescriptors with categories and read-only
 * state, loads them into the sheet and reads the bean's current values. One listener, detached
 * while the sheet is rebuilt, writes each user edit back to the bean after an optional Validation
 * check. Properties with an EditorSupport editor get their own editor and renderer, which are
 * unregistered on the next bind or unbind.
 */
package com.lorvetro.shopflow.property;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertyRendererRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.util.converter.Converter;
import com.l2fprod.common.util.converter.ConverterRegistry;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.shopflow.property.editor.EnumPropertyEditor;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.validation.Validation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class BeanBinder
    {
    /** The current serverImpl */
    private ServerImpl server = null;

    /** Default category */
    private static final String DEFAULT_CATEGORY = "Miscellaneous";

    /** Name of class that enables Validation */
    private static final String OBJECT_ENHANCED =
        "com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced";

    /**
     * Sheet this binder fills; its table also gets the right-arrow key binding set in the
     * constructor.
     */
    private PropertySheetPanel sheet;
    /**
     * Created once per binder and removed from and re-added to the sheet around each rebuild, so
     * the same instance must be used for both calls.
     */
    private PropertyChangeListener listener;
    /**
     * Descriptors currently shown after filtering and conversion in bind; addCustomPropertyEditors
     * pairs them index by index with the sheet's properties.
     */
    private PropertyDescriptor[] beanProperties;
    /**
     * Bean that edits are written to and custom editor values are read from; replaced on each
     * bind.
     */
    private Object bean;
    /**
     * Optional; while null every edit is written without a check.
     */
    private Validation validation;

    //List of classes for custom renderers
    private static Vector rendererClasses;

    //{{{ BeanBinder constructor
    public BeanBinder( PropertySheetPanel sheet,ServerImpl serverImpl )
    {
        // The static setup runs on every construction: the renderer class list is rebuilt each
        // time, while the String[] converter is registered only once.
        initEditors();
        this.sheet = sheet;
        this.server = serverImpl;
        // The listener is attached here, then detached and re-attached by each bind.
        this.listener = createPropertyListener();
        this.sheet.addPropertySheetChangeListener( listener );
        // Reads rendererClasses, so it must come after initEditors.
        addClassRenderers();
        // Replacing the table's own selectNextColumn action and binding the right-arrow key to it
        // makes that key start editing the value column of the anchor row.
        sheet.getTable().getActionMap().put( "selectNextColumn",
                                             new SelectNextColumnAction() );
        sheet.getTable().getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT,
                                                                    0 ),
                                            "selectNextColumn" );
    }

    /**
     * Initialize the various custom/named editors.
     *
     */
    public static void initEditors()
    {
        PropertyTableModel.initCustomEditors();
        // A fresh list on every call, so each binder registers renderers for exactly these three
        // classes.
        rendererClasses = new Vector();
        rendererClasses.add( ImageHolder.class );
        rendererClasses.add( Time.class );
        rendererClasses.add( Locale.class );
        // The null check keeps repeated calls from registering a second converter for the same
        // String[]-to-String pair.
        if( ConverterRegistry.instance().getConverter( String[].class,String.class ) == null )
        {
            ConverterRegistry.instance().addConverter( String[].class,String.class,new Converter() {
                    public Object convert( Class type,Object value )
                    {
                        if( value == null )
                        {
                            return null;
                        }
                        else if( type == String.class && value instanceof Object[] )
                        {
                            // The array is turned into a list first, so the text comes from the
                            // list's string form rather than from an array's identity string.
                            return String.valueOf( Utility.toList( ( Object[] ) value ) );
                        }
                        else
                        {
                            // Any other target type, or a value that is not an array, is rejected.
                            throw new IllegalArgumentException( "Cannot convert " + value + " to " + type.getName() );
                        }
                    }
                }
                                                                                          );
        }
    }

    //}}}

    //{{{ bind() method
    public void bind( Object bean )
    {
        // Binds with default flags: expert properties are kept, properties without a setter are
        // dropped, and activity-hidden ones are not filtered.
        BeanInfo beanInfo = BeanInfoFactory.getBeanInfo( bean.getClass() );
        bind( bean,beanInfo,false,false,false,false );
    }

    //}}}

    //{{{ bind() method
    public void bind( Object bean,BeanInfo beanInfo,boolean notExpert,boolean isReadOnly,boolean showReadOnly,
                      boolean inActivity )
    {
        // The listener is detached first so that loading the new properties and their values into
        // the sheet is not handled as user edits and written back to a bean.
        sheet.removePropertySheetChangeListener( listener );
        this.bean = bean;
        // The server is looked up only when none is known yet, so the first bean's server stays in
        // use for later binds.
        if( null == server )
        {
            server = getServer( bean );
        }
        this.beanProperties = beanInfo.getPropertyDescriptors();
        // Filter out out hidden and read only properties
        beanProperties = filter( beanProperties,!isReadOnly,true,notExpert,true,inActivity,showReadOnly );
        // Filter out the round border size and round border color
        if( bean instanceof ActivityControl )
        {
            beanProperties = filterActivityControl( beanProperties );
        }
        // Make the extended property descriptors
        beanProperties = makeExtendedPropertyDescriptors( beanProperties,bean,isReadOnly );
        //Remove any custom property editors
        removeCustomPropertyEditors( sheet );
        sheet.setProperties( beanProperties );
        // Values are read from the bean before the custom editors are added, which read the bean
        // again through each property's getter.
        sheet.readFromObject( bean );
        addCustomPropertyEditors( sheet,beanProperties );
        // Re-attached last, so only later user changes reach the bean.
        sheet.addPropertySheetChangeListener( listener );
    }

    /**
     * Same as the full bind with isReadOnly and showReadOnly both false.
     */
    public void bind( Object bean,BeanInfo beanInfo,boolean notExpert,boolean inActivity )
    {
        bind( bean,beanInfo,notExpert,false,false,inActivity );
    }

    //}}}
    public void unbind()
    {
        // Custom editors are removed while the old properties are still in the sheet; the listener
        // is not re-added, so no edits reach the bean until the next bind.
        removeCustomPropertyEditors( sheet );
        sheet.removePropertySheetChangeListener( listener );
        sheet.setProperties( new Property[0] );
    }

    //{{{ createPropertyListener() method
    private PropertyChangeListener createPropertyListener()
    {
        return new PropertyChangeListener()
            {
                public void propertyChange( PropertyChangeEvent evt )
                {
                    // The event source is the edited sheet Property, whose writeToObject pushes
                    // the new value into the bound bean through its setter.
                    Property prop = ( Property ) evt.getSource();
                    int result = -1;
                    if( validation != null )
                    {
                        result = validation.validate( prop.getName(),evt.getNewValue() );
                    }
                    // A validation result of 2 leaves the bean untouched; with no validation set
                    // the result stays -1 and the value is always written.
                    if( result != 2 )
                    {
                        try
                        {
                            prop.writeToObject( bean );
                        }
                        catch( RuntimeException e )
                        {
                            // A vetoed change is logged and the sheet cell is set back to the old
                            // value so sheet and bean agree; for a setter that threw, only its
                            // target exception is logged, and other runtime exceptions are caught
                            // with no action.
                            if( e.getCause() instanceof PropertyVetoException )
                            {
                                // If thrown from a vetoable change listener, set to the old property value
                                EventLog.logException( e,this,"createPropertyListener()" );
                                prop.setValue( evt.getOldValue() );
                            }
                            else if( e.getCause() instanceof InvocationTargetException )
                            {
                                EventLog.logException( ( ( InvocationTargetException ) e.getCause() ).getTargetException(),this,e.getMessage() );
                            }
                        }
                    }
                }
            };
    }

    //}}}

    //{{{ filter() method
    /**
     * Filter the array of PropertyDescriptors.
     *
     * @param descriptors array of PropertyDescriptors
     * @param writeableOnly remove readonly
     * @param notHiddenOnly remove hidden
     * @param expertOnly remove expert properties
     * @param realNumbers remove debug properties
     */
    private PropertyDescriptor[] filter(
        PropertyDescriptor[] descriptors,
        boolean writeableOnly,
        boolean notHiddenOnly,
        boolean expertOnly,
        boolean realNumbers,boolean inActivity,boolean showReadOnly )
    {
        // A null array passes through as null; otherwise the result is a new, possibly shorter
        // array in input order.
        if( descriptors != null )
        {
            ArrayList v = new ArrayList( descriptors.length );
            PropertyDescriptor curPropDesc;
            for( int i = 0;i < descriptors.length;i++ )
            {
                curPropDesc = descriptors[ i ];
                // A descriptor is dropped if any enabled rule matches; for example, with
                // inActivity true, a descriptor whose activityHidden attribute is Boolean TRUE is
                // dropped even if it has a setter.
                if( ( inActivity && isTrue( curPropDesc,"activityHidden" ) )
                    || ( !showReadOnly && writeableOnly && curPropDesc.getWriteMethod() == null )
                    || ( notHiddenOnly && curPropDesc.isHidden() ) || ( expertOnly && curPropDesc.isExpert() )
                    || ( realNumbers && isTrue( curPropDesc,"debugExtra" ) ) )
                {
                    // jump
                }
                else
                {
                    v.add( curPropDesc );
                }
            }
            return ( PropertyDescriptor[] ) v
                    .toArray( new PropertyDescriptor[ v.size() ] );
        }
        else
        {
            return descriptors;
        }
    }

    //}}}

    //{{{ filterActivityControl() method
    /**
     * Remove the round border size and round border color properties.
     *
     * @param descriptors array of PropertyDescriptors
     */
    private PropertyDescriptor[] filterActivityControl(
        PropertyDescriptor[] descriptors )
    {
        if( descriptors != null )
        {
            ArrayList v = new ArrayList( descriptors.length );
            PropertyDescriptor curPropDesc;
            for( int i = 0;i < descriptors.length;i++ )
            {
                curPropDesc = descriptors[ i ];
                // Names are compared exactly, so only properties named roundBorderSize or
                // roundBorderColor are removed; null input is returned as is.
                if( curPropDesc.getName().equals( "roundBorderSize" )
                    || curPropDesc.getName().equals( "roundBorderColor" ) )
                {
                    //jump
                }
                else
                {
                    v.add( curPropDesc );
                }

            }
            return ( PropertyDescriptor[] ) v
                    .toArray( new PropertyDescriptor[ v.size() ] );
        }
        else
        {
            return descriptors;
        }
    }

    //}}}

    //{{{ evalBooleanMethod() method
    private boolean evalBooleanMethod( Object bean,String methodName,boolean dfltVal )
    {
        boolean boolVal = false;
        // Calls the bean's public no-argument method of that name. A null name or any reflection
        // or invocation failure gives dfltVal, but a method that returns a non-Boolean gives
        // false, not the default; for example, with no isEditable attribute the name is null and
        // isPropertyEditable gets true.
        if( bean != null && methodName != null )
        {
            try
            {
                Method method = null;
                method = bean.getClass().getMethod( methodName,null );
                Object val = method.invoke( bean,null );
                boolVal = ( val instanceof Boolean )
                          && ( ( ( Boolean ) val ).booleanValue() );
            }
            catch( Exception x )
            {
                // Failures are logged before falling back to the default.
                EventLog.logException( x,this,"evalBooleanMethod(Object bean, " + methodName + ", " + dfltVal + ")" );
                boolVal = dfltVal;
            }
        }
        else
        {
            boolVal = dfltVal;
        }
        return boolVal;
    }

    //}}}

    //{{{ makeExtendedPropertyDescriptors() method
    private ExtendedPropertyDescriptor[] makeExtendedPropertyDescriptors(
        PropertyDescriptor[] pds,Object bean,boolean isReadOnly )
    {
        // Builds a new descriptor for each visible property from the bean's class and accessor
        // names, so the result may be shorter than pds; a property whose descriptor cannot be
        // built is logged and left out.
        Class beanClass = bean.getClass();
        Vector result = new Vector();
        PropertyDescriptor pd;
        for( int i = 0;i < pds.length;i++ )
        {
            pd = pds[ i ];
            String propName = pd.getName();
            try
            {
                // Skip properties which are for internal use only
                if( !isPropertyHidden( pd,bean ) )
                {
                    String readMethodName = null;
                    if( pd.getReadMethod() != null )
                    {
                        readMethodName = pd.getReadMethod().getName();
                    }
                    String writeMethodName = null;
                    // A property is writable only when the binding is not read-only and it has a
                    // setter; otherwise its descriptor gets no write method name.
                    boolean editable = !isReadOnly;
                    editable = editable && pd.getWriteMethod() != null;
                    if( editable )
                    {
                        writeMethodName = pd.getWriteMethod().getName();
                    }
                    // The constructor looks up the named accessors on beanClass, which is where
                    // the caught IntrospectionException can come from.
                    ExtendedPropertyDescriptor epd = new ExtendedPropertyDescriptor(
                        propName,beanClass,readMethodName,writeMethodName );
                    epd.setCategory( getCategory( pd ) );
                    epd.setPropertyEditorClass( pd.getPropertyEditorClass() );
                    epd.setShortDescription( pd.getShortDescription() );
                    epd.setDisplayName( pd.getDisplayName() );
                    // Hidden here comes only from a Boolean hidden attribute; the source
                    // descriptor's isHidden() was already applied by filter.
                    epd.setHidden( isTrue( pd,"hidden" ) );
                    // Don't allow editing of readonly properties
                    if( !isPropertyEditable( pd,bean ) )
                    {
                        epd.setReadOnly();
                    }
                    // All non-null attributes, such as enumerationValues read later by
                    // getCustomPCEditor, are copied so they are also present on the new
                    // descriptor.
                    copyValues( pd,epd );
                    result.add( epd );
                }
            }
            catch( IntrospectionException e )
            {
                EventLog.logException( e,this,"makeExtendedPropertyDescriptors(" + propName + ", Object bean)" );
            }
        }
        ExtendedPropertyDescriptor[] epds = new ExtendedPropertyDescriptor[ result
                                                                                .size() ];
        // The Vector's toArray returns Object[], so the elements are copied into a typed array.
        System.arraycopy( result.toArray(),0,epds,0,result.size() );
        return epds;
    }

    //}}}

    //{{{ getCategory() method
    private String getCategory( PropertyDescriptor pd )
    {
        // A missing category attribute puts the property under Miscellaneous.
        String cat = ( String ) pd.getValue( "category" );
        if( cat == null )
        {
            cat = DEFAULT_CATEGORY;
        }
        return cat;
    }

    //}}}

    //{{{ copyValues() method
    private void copyValues( PropertyDescriptor fromPD,PropertyDescriptor toPD )
    {
        // Each attribute is copied on its own, so a failing key is logged and the rest still copy;
        // null values are skipped.
        Enumeration fields = fromPD.attributeNames();
        while( fields.hasMoreElements() )
        {
            String key = ( String ) fields.nextElement();
            try
            {
                Object value = fromPD.getValue( key );
                if( value != null )
                {
                    toPD.setValue( key,value );
                }
            }
            catch( Exception e )
            {
                EventLog.logException( e,this,"copyValues(" + key + ")" );
            }
        }
    }

    //}}}

    //{{{ addCustomPropertyEditors() method
    private void addCustomPropertyEditors(
            final PropertySheetPanel propertyPane,
            final PropertyDescriptor[] propertyDescriptors )
    {
        // Pairs properties[i] with propertyDescriptors[i], so it relies on the sheet holding one
        // property per descriptor in the same order, as set by setProperties in bind.
        final Property[] properties = propertyPane.getProperties();
        for( int i = 0;i < properties.length;i++ )
        {
            final PropertyDescriptor descriptor = propertyDescriptors[ i ];
            final EditorSupport editor = getCustomPCEditor( descriptor );
            if( editor != null )
            {
                // Each property gets its own editor instance from getCustomPCEditor, set up with
                // the binder's server and its descriptor.
                editor.setServer( server );
                editor.init( descriptor );
                if( editor.getCustomEditor() != null )
                {
                    // When the custom editor component loses focus, focus goes back to the sheet's
                    // table so keyboard navigation continues there.
                    editor.addFocusListener( new FocusAdapter()
                        {
                            public void focusLost( FocusEvent e )
                            {
                                sheet.getTable().requestFocus();
                            }
                        }

                                                );
                }
                try
                {
                    // The editor starts with the bean's current value from the getter; a failure
                    // is logged and the editor is still registered.
                    final Object value = descriptor.getReadMethod().invoke(
                            bean,null );
                    editor.setValue( value );
                }
                catch( Exception e )
                {
                    EventLog.logException( e,this,"addCustomPropertyEditors(PropertySheetPanel propertyPane, " + descriptor.getName() + ")" );
                }
                // The editor is registered for this one property, not for its type.
                propertyPane.getEditorFactory().registerEditor( properties[ i ],editor );
                descriptor.setPropertyEditorClass( null );
                ( propertyPane
                    .getRendererFactory() ).registerRenderer( properties[ i ],new TableCellRenderer()
                        {
                            // The cell renders as the editor's own component, so the cell looks
                            // the same whether or not it is being edited.
                            public Component getTableCellRendererComponent(
                                JTable table,Object value,boolean isSelected,
                                boolean hasFocus,int row,int column )
                            {
                                return editor.getCustomEditor();
                            }
                        }
                                                              );
            }
        }
    }

    //}}}

    //{{{ getCustomPCEditor() method
    private EditorSupport getCustomPCEditor(
        final PropertyDescriptor descriptor )
    {
        // Check for enum type
        if( descriptor.getValue( "enumerationValues" ) != null )
        {
            // A descriptor with an enumerationValues attribute gets an enum editor, editable only
            // when editableEnum is Boolean TRUE; this check wins over any editor class set on the
            // descriptor.
            final Object value = descriptor.getValue( "editableEnum" );
            if( value instanceof Boolean && ( ( Boolean ) value ).booleanValue() )
            {
                return new EnumPropertyEditor( true );
            }
            return new EnumPropertyEditor();
        }
        else //not enum
        {
            // Check for custom property editor class
            Class editorClass = descriptor.getPropertyEditorClass();
            // With no editor class on the descriptor, the editor PropertyEditorManager finds for
            // the property type is used only if it is an EditorSupport; its class is then stored
            // on the descriptor and that same instance is returned.
            if( editorClass == null )
            {
                // Get custom editor if one has not already been provided in
                // the property descriptor.
                final Class propertyType = descriptor.getPropertyType();
                final PropertyEditor editor = PropertyEditorManager
                        .findEditor( propertyType );
                if( editor != null && editor instanceof EditorSupport )
                {
                    editorClass = editor.getClass();
                    if( editorClass != null )
                    {
                        descriptor.setPropertyEditorClass( editorClass );
                        return ( EditorSupport ) editor;
                    }
                }
            }
            // An editor class from the descriptor is instantiated through its no-argument
            // constructor; a class that is not an EditorSupport, or that fails to instantiate,
            // gives null, so no custom editor is registered for the property.
            if( editorClass != null )
            {
                try
                {
                    final Object editor = editorClass.newInstance();
                    if( !( editor instanceof EditorSupport ) )
                    {
                        return null;
                    }
                    else
                    {
                        return ( EditorSupport ) editor;
                    }
                }
                catch( Exception e )
                {
                    EventLog.logException( e,this,"getCustomPCEditor(" + descriptor.getName() + ")" );
                    return null;
                }
            }
            return null;
        }
    }

    //}}}

    //{{{ isPropertyEditable() method
    private boolean isPropertyEditable( PropertyDescriptor pd,Object bean )
    {
        boolean isEditable = true;
        // A data dictionary descriptor that says not editable wins; otherwise the bean is asked
        // through the method named by the isEditable attribute, which gives true when absent or
        // failing.
        if( pd instanceof com.lorvetro.datadictionary.ExtendedPropertyDescriptor )
        {
            isEditable = ( ( com.lorvetro.datadictionary.ExtendedPropertyDescriptor ) pd )
                         .isEditable();
        }
        if( isEditable )
        {
            String methodName = ( String ) pd.getValue( "isEditable" );
            isEditable = evalBooleanMethod( bean,methodName,true );
        }
        return isEditable;
    }

    //}}}

    //{{{ isPropertyHidden() method
    private boolean isPropertyHidden( PropertyDescriptor pd,Object bean )
    {
        boolean isHidden = false;
        // Hidden if the data dictionary descriptor says so, otherwise if the bean's method named
        // by the isHidden attribute returns true; an absent or failing method counts as not
        // hidden.
        if( pd instanceof com.lorvetro.datadictionary.ExtendedPropertyDescriptor )
        {
            isHidden = ( ( com.lorvetro.datadictionary.ExtendedPropertyDescriptor ) pd )
                       .isHidden();
        }
        if( !isHidden )
        {
            String methodName = ( String ) pd.getValue( "isHidden" );
            isHidden = evalBooleanMethod( bean,methodName,false );
        }
        return isHidden;
    }

    //}}}

    //{{{ isTrue() method
    private boolean isTrue( PropertyDescriptor pd,String key )
    {
        // Only a Boolean TRUE attribute counts; a missing or non-Boolean value is false.
        Object v = pd.getValue( key );
        return ( v instanceof Boolean ) ? ( ( Boolean ) v ).booleanValue() : false;
    }

    //}}}

    //{{{ addClassRenderers() method
    private void addClassRenderers()
    {
        // Each class in rendererClasses gets its own CustomRenderer registered by type, so all
        // properties of that type in this sheet share it.
        PropertyRendererRegistry registry = ( PropertyRendererRegistry ) ( Object ) sheet
                .getRendererFactory();
        Iterator it = rendererClasses.iterator();
        while( it.hasNext() )
        {
            Class clz = ( Class ) it.next();
            registry.registerRenderer( clz,new CustomRenderer( clz ) );
        }
    }

    //}}}

    //{{{ CustomRenderer class
    /**
     * Renderer for properties of the registered renderer classes
     */
    public class CustomRenderer implements TableCellRenderer
        {
        //{{{ Instance Variables
        //{{{ clz
        private Class clz;

        //}}}
        //}}}
        private Hashtable map = new Hashtable();

        //{{{ CustomRenderer constructor
        public CustomRenderer( Class clz )
        {
            this.clz = clz;
        }

        //}}}

        //{{{ getTableCellRendererComponent() method
        public Component getTableCellRendererComponent(
                final JTable table,final Object value,final boolean isSelected,
                final boolean hasFocus,final int row,final int column )
        {
            // Editors are cached by table row number, so each row showing this class keeps its own
            // editor, matched by position rather than by property.
            final Integer currentRow = new Integer( row );
            PropertyEditor editor = ( PropertyEditor ) map.get( currentRow );
            if( editor == null )
            {
                // On a cache miss the editor comes from the sheet's registry for the class, or
                // else from PropertyEditorManager, and that result is registered back into the
                // sheet's registry.
                final PropertyEditorRegistry reg = sheet
                        .getEditorFactory();
                editor = reg.getEditor( clz );
                if( null == editor )
                {
                    editor = PropertyEditorManager.findEditor( clz );
                    reg.registerEditor( clz,editor );
                }
                if( null != editor )
                {
                    map.put( currentRow,editor );
                    // EditorSupport editors get the binder's current server.
                    if( editor instanceof EditorSupport )
                    {
                        ( ( EditorSupport ) editor ).setServer( BeanBinder.this.server );
                    }
                }
            }
            if( editor != null )
            {
                // The value is pushed into the cached editor on every paint, and its component is
                // returned as the cell.
                editor.setValue( value );
                return editor.getCustomEditor();
            }
            // With no editor at all, the value's string form is shown in a label.
            return new JLabel( value.toString() );
        }

        //}}}
    }

    //}}}

    //{{{ getServer() method
    private static ServerImpl getServer( Object bean )
    {
        ServerImpl server = null;
        // Tries known bean types in order: a client's own server, a form's categorical form's
        // server, or a component's top parent form's server, casting that form to DeAnzaForm; any
        // other bean is asked through getServerImpl and then getServer by reflection.
        if( bean instanceof AbstractClient )
        {
            server = ( ( AbstractClient ) bean ).getServerImpl();
        }
        else if( bean instanceof Form )
        {
            DeAnzaForm dForm = ( DeAnzaForm ) ( ( Form ) bean ).getFormCategorical();
            server = dForm.getServerImpl();
        }
        else if( bean instanceof CComponent )
        {
            Form topForm = ( ( CComponent ) bean ).getTopParent();
            DeAnzaForm dForm = ( DeAnzaForm ) topForm.getFormCategorical();
            server = dForm.getServerImpl();
        }
        else
        {
            //Try calling bean.getServerImpl(), then bean.getServer()
            server = getServerByGetter( bean,"getServerImpl" );
            if( null == server )
            {
                server = getServerByGetter( bean,"getServer" );
            }
        }
        // A bean without a server is only logged; null is returned, and bind looks again on its
        // next call.
        if( null == server )
        {
            EventLog.Write( "BeanBinder.getServer(): bean '" + bean + "' has not server." );
        }
        return server;
    }

    //}}}

    //{{{ getServerByGetter() method
    private static ServerImpl getServerByGetter( Object bean,String methodName )
    {
        ServerImpl server = null;
        //Try calling the named getter
        try
        {
            // Looks up a public no-argument method by name and casts its result; any reflection
            // failure leaves null so the caller can try the next getter.
            final Method getSrv = bean.getClass().getMethod( methodName );
            server = ( ServerImpl ) getSrv.invoke( bean );
        }
        catch( final SecurityException e )
        {
            ;
        }
        catch( final NoSuchMethodException e )
        {
            ;
        }
        catch( final java.lang.IllegalArgumentException e )
        {
            ;
        }
        catch( final IllegalAccessException e )
        {
            ;
        }
        catch( final InvocationTargetException e )
        {
            ;
        }
        return server;
    }

    //}}}

    /**
     * Key action for the right-arrow key: starts editing the value cell of
     * the anchor row and moves the focus to its first input component.
     */
    private static class SelectNextColumnAction extends AbstractAction
    {

        public void actionPerformed( ActionEvent e )
        {
            JTable table = ( ( JTable ) e.getSource() );
            // Selected row
            ListSelectionModel rsm = table.getSelectionModel();
            // The anchor index is used rather than the lead; with no selection it can be -1, so
            // editCellAt edits nothing and no editor component exists.
            int anchorRow = rsm.getAnchorSelectionIndex();
            // Edit the value cell
            table.editCellAt( anchorRow,1 );
            // Set focus to value cell
            Component editorComp = table.getEditorComponent();
            // The editor component is treated as a JPanel; its first child that is a text field,
            // text area, combo box, check box, button or date chooser gets the focus.
            if( editorComp != null )
            {
                for( int i = 0;i < ( ( JPanel ) editorComp ).getComponentCount();i++ )
                {
                    if( ( ( JPanel ) editorComp ).getComponent( i ) != null
                        && ( ( ( ( JPanel ) editorComp ).getComponent( i ) instanceof JTextField )
                              || ( ( ( JPanel ) editorComp ).getComponent( i ) instanceof JTextArea )
                              || ( ( ( JPanel ) editorComp ).getComponent( i ) instanceof JComboBox )
                              || ( ( ( JPanel ) editorComp ).getComponent( i ) instanceof JCheckBox )
                              || ( ( ( JPanel ) editorComp ).getComponent( i ) instanceof JButton ) || ( ( ( JPanel ) editorComp ).getComponent( i ) instanceof JDateChooser ) ) )
                    {
                        final Component cpt = ( ( JPanel ) editorComp )
                                .getComponent( i );
                        // The focus request is queued on the event thread, so it runs after the
                        // cell editor has been installed and this key event is finished.
                        SwingUtilities.invokeLater( new Runnable()
                            {
                                public void run()
                                {
                                    cpt.requestFocus();
                                }
                            }
                                                    );
                        break;
                    }
                }
            }
        }
    }

    public Validation getValidation()
    {
        return validation;
    }

    /**
     * Sets the validation.
     * @param validation The validation to set
     */
    public void setValidation( Validation validation )
    {
        // Takes effect on the next edit, since the listener reads this field each time.
        this.validation = validation;
    }

    private void removeCustomPropertyEditors(
            final PropertySheetPanel propertyPane )
    {
        // Works on the properties the sheet holds now, so bind calls it before setProperties
        // replaces them.
        final Property[] properties = propertyPane.getProperties();
        for( int i = 0;i < properties.length;i++ )
        {
            propertyPane.getEditorRegistry().unregisterEditor( properties[ i ] );
            propertyPane.getRendererRegistry().unregisterRenderer( properties[ i ] );
        }
    }
}
