package com.lorvetro.compatibility.ui.grid;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.BorderStyle;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.converter.converters.MeasuredValueConverter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.shopflow.property.editor.EnumPropertyEditor;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.beanutils.ConvertUtils;

public class DsGrid extends CControl
{
//************************************************
//NON GUI PROPERTIES

    //data dictionary
    private String m_boundClassType = "";
    private boolean m_useDataDictionary = false;
    private boolean m_showReadOnly = false;
    private boolean m_editingSupport = false;

    // These are the default values of 3 properties:
    private Color m_cellBackColorWarning = Color.yellow;
    private Color m_cellBackColorError = Color.red;
    private int m_mandatoryErrorLevel = 1;

    private int m_MinColumnWidth = 5;
    private int roundBorderSize = 0;
    private Color roundBorderColor = Color.black;
    private int borderStyle;

    private static final String[] EXTRA_PROPERTIES = {"UDA", "UDT", "ContactAddress", "TypedValue", "Value"};


//GUI PROPERTY GETTER & SETTERS

    public void setUseDataDictionary(boolean value)
    {
        // All of these setters are silently ignored until a bound class type is set. Turning the
        // data dictionary off also clears showReadOnly.
        if (canUseDataDictionary())
        {
            boolean old = isUseDataDictionary();
            m_useDataDictionary = value;
            if (!value)
                m_showReadOnly = false;
            firePropertyChange("useDataDictionary", old, value);
        }
    }

    public boolean isUseDataDictionary() {return m_useDataDictionary;}


    public boolean canUseDataDictionary()
    {
        return m_boundClassType != null && !m_boundClassType.equals("");
    }


    public void setEditingSupport(boolean value)
    {
        if (canUseDataDictionary())
        {
            boolean old = isEditingSupport();
            m_editingSupport = value;
            firePropertyChange("editingSupport", old, value);
        }
    }


    public boolean isEditingSupport()
    {
        return m_editingSupport;
    }


    public boolean isShowReadOnly() {return m_showReadOnly;}


    public void setShowReadOnly(boolean showReadOnly)
    {
        if (canSetShowReadOnly())
        {
            boolean old = m_showReadOnly;
            m_showReadOnly = showReadOnly;
            firePropertyChange("showReadOnly", old, showReadOnly);
        }
    }


    public boolean canSetShowReadOnly()
    {
        return m_useDataDictionary;
    }


    public void setCellBackColorWarning(Color value)
    {
        Color old = getCellBackColorWarning();
        m_cellBackColorWarning = value;
        firePropertyChange("cellBackColorWarning", old, value);
    }


    public Color getCellBackColorWarning()
    {
        return m_cellBackColorWarning;
    }


    public void setCellBackColorError(Color value)
    {
        Color old = getCellBackColorError();
        m_cellBackColorError = value;
        firePropertyChange("cellBackColorError", old, value);
    }


    public Color getCellBackColorError()
    {
        return m_cellBackColorError;
    }


    /**
     * @param value mandatory error level, one of -1, 1 or 2; other values are ignored
     */
    public void setMandatoryErrorLevel(int value)
    {
        // Values other than -1, 1 or 2 are dropped without an event.
        if (value == 2 ||
                value == -1 ||
                value == 1)
        {
            int old = getMandatoryErrorLevel();
            m_mandatoryErrorLevel = value;
            firePropertyChange("mandatoryErrorLevel", old, value);
        }
    }


    /**
     * @return mandatory error level, one of -1, 1 or 2
     */
    public int getMandatoryErrorLevel()
    {
        return m_mandatoryErrorLevel;
    }


    /**
     * @return the Class of the bound object if possible, else null
     */
    protected Class getBoundClass()
    {
        Class boundClassType = null;
        String boundClassName = getBoundClassType();
        // An empty name gives null without logging. A name that does not load is logged and also
        // gives null.
        if (!"".equals(boundClassName))
        {
            try
            {
                boundClassType = Class.forName(boundClassName);
            }
            catch (ClassNotFoundException e)
            {
                EventLog.logException(e, this, "getBoundClass()");
            }
        }
        return boundClassType;
    }


    /**
     * Note: the extended bean info that is returned already has the uda properties built.
     *
     * @return The extended bean info object that corresponds to the supplied boundClassType.
     */
    protected ExtendedBeanInfo getExtendedBeanInfo()
    {
        ServerImpl serverImpl = getServerImpl();
        if (serverImpl != null)
        {
            ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(serverImpl);
            // The factory takes a null class when the bound class cannot be loaded. UDA accessors
            // are built again on every call.
            ExtendedBeanInfo beanInfo = (ExtendedBeanInfo) bif.getBeanInfo(getBoundClass());
            if (beanInfo != null)
                beanInfo.buildUdaAccessors(getBoundClass());
            return beanInfo;
        }
        return null;
    }


    /**
     * Method that should be used to get the datadictionary's display name, if it is defined, else returns the null.
     */
    protected String getPropertyDisplayName(String propName, String argName)
    {
        String displayName = null;
        PropertyDescriptor propertyDescriptor = getExtendedPropertyDescriptor(propName, argName);
        if (propertyDescriptor != null)
            displayName = propertyDescriptor.getDisplayName();
        return displayName;
    }


    /**
     * Method that should be used to get the Extended Property Descriptor. If the propName does not correspond to a
     * property described in the datadictionary then null is returned.
     */
    protected ExtendedPropertyDescriptor getExtendedPropertyDescriptor(String propName, String argName)
    {
        ExtendedPropertyDescriptor extendedPropertyDescriptor = null;
        ExtendedBeanInfo beanInfo = getExtendedBeanInfo();
        if (beanInfo != null)
        {
            // UDA and UDT columns are renamed to their data dictionary key before lookup, and the
            // lookup runs with null when no getter matches.
            if (propName != null && (propName.equals("UDA") || propName.equals("UDT")))
                propName = parseUDAProperty(propName, argName);
            extendedPropertyDescriptor = beanInfo.getExtendedPropertyDescriptor(propName);
        }
        return extendedPropertyDescriptor;
    }


    /**
     * @return Serverimpl for getting extendedbeaninfo
     */
    protected ServerImpl getServerImpl()
    {
        ServerImpl server = null;
        if (getTopParent() != null)
            server = getTopParent().getServer();
        // The default server is used when the control has no top parent, or when the top parent
        // has no server.
        if (server == null)
            server = ServerImpl.getDefaultServer();
        return server;
    }


    /**
     * "UDA" and "Value" are examples of property if they are not defined as property in cellobject class. They have corresponding backup method "getUDA" etc.
     *
     * @param propName :property name
     * @param argName  :UDA/UDT name
     * @return : Class object
     */
    private Class getCellObjectClass(String propName, String argName)
    {
        Class clz = null;
        try
        {
            if (!isUseDataDictionary())
            {
                BeanInfo beanInfo = Introspector.getBeanInfo(getBoundClass());
                PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
                // The last descriptor whose name matches wins. UDA, UDT, Value and the other extra
                // properties have no bean property, so they fall back to their one-argument
                // getter.
                for (int i = 0; i < descriptors.length; i++)
                    if (descriptors[i].getName().equals(propName))
                        clz = descriptors[i].getPropertyType();
                if (clz == null)
                {
                    for (int i = 0; i < EXTRA_PROPERTIES.length; i++)
                        if (propName.equals(EXTRA_PROPERTIES[i]))
                        {
                            Method m = getMethod(getBoundClass(), propName, argName);
                            if (m != null)
                                clz = m.getReturnType();
                            // The first matching extra name ends the search, even when no getter
                            // is found and the result is null.
                            return clz;
                        }
                }
            }
            else
            {
                ExtendedPropertyDescriptor extendedPropertyDescriptor = getExtendedPropertyDescriptor(propName, argName);
                if (extendedPropertyDescriptor != null)
                    clz = extendedPropertyDescriptor.getPropertyType();
            }
        }
        catch (IntrospectionException e)
        {
            EventLog.logException(e, this, "getCellObjectClass()");
        }
        return clz;
    }


    /**
     * Returns the first one-argument getter of the extra property whose parameter type accepts arg,
     * or null when arg is null or no such method is found
     *
     * @param cls      class in which the find is done
     * @param propName property name
     * @param arg      UDA/UDT/Value name (if any)
     * @return : Method object
     */
    private Method getMethod(Class cls, String propName, String arg)
    {
        Method m = null;
        String methodName = "get" + propName;
        try
        {
            Method[] methods = cls.getMethods();
            for (int i = 0; i < methods.length; i++)
                if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == 1)
                {
                    Class[] types = methods[i].getParameterTypes();
                    if (arg != null && types.length == 1)
                        try
                        {
                            convertParameterType(types[0], arg);
                            m = methods[i];
                            return m;
                        }
                        catch (NumberFormatException e)
                        {
                            continue;
                        }
                }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getMethod(" + cls.getName() + ", " + propName + ")");
        }
        return m;
    }


    /**
     * Parameter types other than String, numbers and boolean yield null without an exception, so
     * such a getter is accepted for any argument.
     */
    private Object convertParameterType(Class cls, String value)
    {
        Object result = null;
        if (cls == String.class)
            result = value;
        else if (cls == Integer.class || cls == int.class)
            result = new Integer(value);
        else if (cls == Long.class || cls == long.class)
            result = new Long(value);
        else if (cls == Float.class || cls == float.class)
            result = new Float(value);
        else if (cls == Double.class || cls == double.class)
            result = new Double(value);
        else if (cls == Boolean.class || cls == boolean.class)
            result = new Boolean(value);
        return result;
    }


    /**
     * This method does a couple of things:
     * a) returns if editing is not supported or the row has no row object.
     * b) returns if new value and old value are same, else validates (when the data dictionary is used).
     * c) converts a string value to the type of the old value and sets the converted value back as cell text.
     * d) writes the value to the row object.
     *
     * @param row   : row number of the cell changed
     * @param col   : column number of the cell changed
     * @param value : Value object that is entered in the cell
     */
    protected void assignValueOnCellChanged(int row, int col, Object value)
    {
        // Nothing is written back unless editing support is on, which setEditingSupport only
        // allows once a bound class type is set.
        if (!isEditingSupport())
            return;

        Row r = getRow(row);
        if (r == null)
            return;
        Object rowObject = r.getRowObject();
        if (rowObject == null)
            return;

        Cell cell = getNewCell(row, col);
        if (cell == null)
            return;

        Column column = getColumn(col);

        String propName = column.getBoundObjectPropName();
        String argName = column.getBoundObjectArg();

        // The old value is read through the data dictionary descriptor, and its runtime type
        // decides how a typed string is converted below.
        Object oldValue = r.readFromObject(getExtendedPropertyDescriptor(propName, argName));

        int result = 0;

        // A MeasuredValue cell takes typed text through MeasuredValueConverter, because
        // ConvertUtils cannot build one from a string; the target type always comes from the
        // current value, never from the column.
        if (oldValue instanceof MeasuredValue && !(value instanceof MeasuredValue) && value instanceof String)
        {
            value = new MeasuredValueConverter(getServerImpl()).toObject((String) value);
        }
        else if(oldValue != null && !oldValue.getClass().equals(String.class) && value instanceof String)
        {
            //booleans, numbers, and dates needs to be converted.
            value = ConvertUtils.convert((String)value, oldValue.getClass());
            //update the text that was changed.
            setCellText(row, col, value);
        }

        // An unchanged value stops here, so no validation and no write reach the row object. A
        // null old value or a null new value always falls through to the write.
        if (oldValue != null && value != null && oldValue.equals(value))
            return;

        // Validate the field
        if (isUseDataDictionary())
        {
            result = r.getValidation().validate(propName, value);
            r.setVisualFeedBack(cell, result);
        }

        r.writeToObject(getExtendedPropertyDescriptor(propName, argName), value);
    }


    public void setMinColumnWidth(int value)
    {
        // Widths below 5 are ignored, so the stored minimum never drops under 5.
        if (value >= 5)
        {
            int old = getMinColumnWidth();
            m_MinColumnWidth = (value > 5)? value : 5;
            firePropertyChange("minColumnWidth", old, value);
        }
    }


    public int getMinColumnWidth()
    {
        return m_MinColumnWidth;
    }


    public void setCellValue(int row, int col, Object value)
    {
        Cell cell = getCell(row, col);
        if (cell == null)
            cell = getNewCell(row, col);
        if (cell != null)
        {
            CControl control = cell.getCellControl();
            Column column = getColumn(col);
            if (control == null)
            {
                // a smart edit column gets its own editor instance for this cell
                control = getColumnControl(col);
                if (control instanceof SmartEdit)
                {
                    SmartEdit s = new SmartEdit();
                    s.setEditorSupportClass(((SmartEdit) control).getEditorSupportClass());
                    setSmartEditValue(column, s, value, false);
                    setCellControl(row, col, s);
                }
            }
            else if (control instanceof SmartEdit)
                setSmartEditValue(column, (SmartEdit) control, value, false);

            String newObjectString = null;
            String oldObjectString = null;
            Object oldValue = cell.getValue();
            if (oldValue != null)
                oldObjectString = oldValue.toString();
            cell.setValue(value);
            if (value != null)
                newObjectString = value.toString();
            // The row object is updated before cellChanged fires, so listeners already see the
            // written value. The old and new strings passed on are null when the values are null.
            assignValueOnCellChanged(row, col, value);
            cellChanged(row, col, oldObjectString, newObjectString);
            refresh();
        }
    }


    public Object getCellValue(int row, int col)
    {
        Cell cell = getCell(row, col);
        if (cell == null)
            return null;
        else
            return cell.getValue();
    }


    protected String parseUDAProperty(String propName, String argName)
    {
        String udaPropertyName = null;
        // Typed UDA getters give names like "uda_#uda" plus the argument, and Object-returning
        // getters give "uda_" plus the argument. The result is null when no getter accepts the
        // argument.
        if (propName.equals("UDA") || propName.equals("UDT"))
        {
            Method method = getMethod(getBoundClass(), propName, argName);
            if (method != null)
                if (method.getReturnType().equals(Object.class))
                    udaPropertyName = "uda_" + argName;
                else
                    udaPropertyName = "uda_" + "#" + propName.toLowerCase() + argName;
        }
        return udaPropertyName;
    }


    private Class getCustomEditorClass(PropertyDescriptor descriptor)
    {
        // An enumerationValues attribute always wins over any declared editor. Otherwise a
        // registered editor is used only when it is an EditorSupport.
        if (descriptor.getValue("enumerationValues") != null)
            return EnumPropertyEditor.class;
        Class editorClass = descriptor.getPropertyEditorClass();
        if (editorClass == null)
        {
            Class propertyType = descriptor.getPropertyType();
            PropertyEditor editor = PropertyEditorManager.findEditor(propertyType);
            if (editor != null && (editor instanceof EditorSupport))
                editorClass = editor.getClass();
        }
        return editorClass;

    }


    private void setSmartEditValue(Column column, final SmartEdit s, final Object value, Boolean valueOnly)
    {
        String boundPropName = column.getBoundObjectPropName();
        String boundArgName = column.getBoundObjectArg();
        if (getBoundClass() != null && boundPropName != null && boundPropName.trim().length() > 0)
        {
            if (isUseDataDictionary())
            {
                Class propertyEditorClass = null;
                ExtendedPropertyDescriptor descriptor = getExtendedPropertyDescriptor(boundPropName, boundArgName);
                if (descriptor != null)
                    propertyEditorClass = getCustomEditorClass(descriptor);
                // The editor support class is replaced before init, so init runs on the editor
                // that matches the descriptor.
                if (isUseDataDictionary() && propertyEditorClass != null)
                    s.setEditorSupportClass(propertyEditorClass.getName());
                if (descriptor != null)
                    s.getEditorSupportControl().getEditorSupport().init(descriptor);
            }
            if (s.getEditorSupportControl().getEditorSupport() instanceof StringPropertyEditor)
            {
                // For string editors the value is pushed only when its text differs, so an equal
                // value does not reset the editor. A null value compares against a null string
                // here.
                if (s.getValue() == null || !s.getValue().toString().equals((value != null)? value.toString() : null))
                    s.setValueOnly(value);
            }
            else
                s.setValueOnly(value);
        }
        else
            if (valueOnly)
                if (s.getEditorSupportControl().getEditorSupport() instanceof StringPropertyEditor)
                {
                    if (s.getValue() == null || !s.getValue().toString().equals(value.toString()))
                        s.setValueOnly(value);
                }
                else
                    s.setValueOnly(value);
            else
                s.setValue(value);
    }


    public void propagateLocale(Locale newLocale)
    {
        if (newLocale != null)
        {
            int rows = getNumberOfRows();
            int cols = getNumberOfColumns();
            // Only SmartEdit and DateTimePicker cell controls receive the locale. A null locale
            // changes nothing.
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < cols; j++)
                {
                    CControl control = getCellControl(i, j);
                    if (control instanceof SmartEdit)
                        ((SmartEdit) control).propagateLocale(newLocale);
                    if (control instanceof DateTimePicker)
                        ((DateTimePicker) control).propagateLocale(newLocale);
                }
        }
    }


    /* ****************************** Border ****************************
 */
    private JGrid m_this = new JGrid();
    private JPanel m_panelGrid = new GridPanel();


    public class JGrid extends JPanel
    {
        JGrid()
        {
        }


        public DsGrid getDsGrid()
        {
            return DsGrid.this;
        }


        // Clip the round corners when the panel is opaque and has a round border
        private boolean doClip()
        {
            if (isOpaque() && getBorder() instanceof RoundBorder && ((RoundBorder) getBorder()).getRadius() > 0)
                return true;
            return false;
        }


        private Shape getClip()
        {
            return ((RoundBorder) getBorder()).getClip(this);
        }


        public void paintComponent(Graphics g)
        {
            if (doClip())
            {
                //we clip without antialias
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.clip(getClip());
                super.paintComponent(g2d);
                g2d.dispose();
            }
            else
            {
                super.paintComponent(g);
            }
        }
    }


    public final void setBorderStyle(int value)
    {
        BorderStyle.checkValid(value);
        int old = getBorderStyle();
        // The grid panel keeps the plain border, while the outer JGrid holds only the round one.
        // Style 4 leaves the panel border as it was.
        switch (value)
        {
            case 0:
                m_panelGrid.setBorder(BorderFactory.createEmptyBorder());
                break;
            case 1:
                m_panelGrid.setBorder(BorderFactory.createLineBorder(Color.black));
                break;
            case 2:
                m_panelGrid.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                break;
            case 3:
                m_panelGrid.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                break;
        }
        // style 4 is the round border
        if (value == 4)
        {
            borderStyle = 4;
            m_this.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
        }
        else
        {
            borderStyle = value;
            m_this.setBorder(null);
        }
        m_this.revalidate();
        repaint(m_this);
        firePropertyChange("borderStyle", old, value);
    }


    /**
     * The style is read back from the panel border's class. The stored field matters only for
     * style 4, which overrides it.
     */
    public final int getBorderStyle()
    {
        Border b = m_panelGrid.getBorder();
        int type = 0;
        if (b instanceof EmptyBorder)
            type = 0;
        else if (b instanceof LineBorder)
            type = 1;
        else if (b instanceof BevelBorder)
        {
            BevelBorder bb = (BevelBorder) b;
            if (bb.getBevelType() == BevelBorder.LOWERED)
                type = 2;
            else if (bb.getBevelType() == BevelBorder.RAISED)
                type = 3;
        }
        // Style 4 has no panel border to recognize, so the stored style decides.
        if (borderStyle == 4)
            type = 4;
        return type;
    }


    public void setRoundBorderSize(int value)
    {
        // Negative radii are rejected. The size is stored even without a round border, and it is
        // used when style 4 is chosen later.
        if (ErrorHandling.isNegative(value))
            return;
        int old = getRoundBorderSize();
        roundBorderSize = value;
        if (m_this.getBorder() instanceof RoundBorder)
        {
            ((RoundBorder) m_this.getBorder()).setRadius(value);
            m_this.revalidate();
        }
        repaint(m_this);
        firePropertyChange("roundBorderSize", old, value);
    }


    public void setRoundBorderColor(Color value)
    {
        Color old = getRoundBorderColor();
        roundBorderColor = value;
        if (m_this.getBorder() instanceof RoundBorder)
        {
            ((RoundBorder) m_this.getBorder()).setPaint(value);
            m_this.revalidate();
        }
        repaint(m_this);
        firePropertyChange("roundBorderColor", old, value);
    }


    public int getRoundBorderSize()
    {
        return roundBorderSize;
    }


    public Color getRoundBorderColor()
    {
        return roundBorderColor;
    }


    public boolean canRound()
    {
        if (getBorderStyle() == 4)
            return true;
        else
            return false;
    }


    public boolean opaqueNotSupported()
    {
        return true;
    }


    public class ImageTransferable implements Transferable
    {
        Image image;


        /**
         * A failure while reading the icon image is logged, and the image stays null.
         */
        ImageTransferable(ImageIcon image)
        {
            try
            {
                this.image = image.getImage();
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "ImageTransferable()");
            }
        }


        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            // Flavors are matched by identity with imageFlavor, not by equals.
            if (DataFlavor.imageFlavor == flavor)
                return true;
            return false;
        }


        public DataFlavor[] getTransferDataFlavors()
        {
            return new DataFlavor[]{DataFlavor.imageFlavor};
        }


        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
        {
            if (isDataFlavorSupported(flavor))
                return image;
            else
                throw new UnsupportedFlavorException(flavor);
        }
    }
}
