/*
 * Binds any Java bean to an l2fprod PropertySheetPanel. It reads the bean's BeanInfo, filters and
 * rebuilds the property descriptors, loads their values into the sheet, and writes the user's
 * edits back through one shared change listener. The constructor sets up the shared converter and
 * renderer classes, installs the listener, and maps the right-arrow key on the table. Each bind
 * call detaches the listener, swaps the sheet's properties and custom editors, reloads values,
 * then reattaches it, so loading values does not write them back into the bean. An optional
 * Validation can block writes, and the server found for the bean is passed to every EditorSupport
 * editor and renderer.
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

/**
 *
 *Wrapper class for the l2fprod PropertySheetPanel
 */
public class BeanBinder {
  /**
   * The bean most recently bound; the listener always writes edits into this object, so after a
   * rebind edits go to the new bean.
   */
  private Object bean;
  private PropertySheetPanel sheet;
  private PropertyChangeListener listener;
  /**
   * Static and shared by all binders; every initEditors call replaces it with a fresh list, which
   * addClassRenderers then registers on this instance's sheet.
   */
  private static Vector rendererClasses;
  /**
   * Set by the constructor or, if that passed null, looked up from the first bound bean; once
   * non-null it is kept for all later binds.
   */
  private ServerImpl server = null;

  private static final String DEFAULT_CATEGORY = "Miscellaneous";
  private static final String OBJECT_ENHANCED = "com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced";
  /**
   * The descriptors last handed to the sheet, in the same order as the sheet's properties;
   * addCustomPropertyEditors pairs the two arrays by index.
   */
  private PropertyDescriptor[] beanProperties;
  private Validation validation;

  /**
   * initEditors must run before addClassRenderers, which iterates the rendererClasses list it
   * rebuilds.
   */
  public BeanBinder(PropertySheetPanel sheet,ServerImpl serverImpl) {
    initEditors();
    this.sheet = sheet;
    this.server = serverImpl;
    listener = createPropertyListener();
    sheet.addPropertySheetChangeListener(listener);
    addClassRenderers();
    // Binds the right arrow key to an action that starts editing the value column of the anchor
    // row instead of moving the column selection.
    sheet.getTable().getActionMap().put("selectNextColumn", new SelectNextColumnAction());
    sheet.getTable().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "selectNextColumn");
  }
  /**
   * The String[] converter is added only when none is registered, so repeated calls leave one
   * converter; the renderer class list, in contrast, is rebuilt on every call.
   */
  public static void initEditors() {
    PropertyTableModel.initCustomEditors();
    rendererClasses = new Vector();
    rendererClasses.add(ImageHolder.class);
    rendererClasses.add(Time.class);
    rendererClasses.add(Locale.class);
    if (ConverterRegistry.instance().getConverter(String[].class, String.class) == null) {
      ConverterRegistry.instance().addConverter(String[].class, String.class, new Converter() {
        public Object convert(Class type, Object value) {
          if (value == null)
            return null;
          // Any Object[] bound for String is turned into a list and then into its string form; any
          // other target type is rejected with an IllegalArgumentException.
          if (type == String.class && value instanceof Object[])
            return String.valueOf(Utility.toList((Object[])value));
          throw new IllegalArgumentException("Cannot convert " + value + " to " + type.getName());
        }

      });
    }

  }
  
/**
 *
 * @param bean Object
 */
public void bind(final Object bean) {
	// All flags false: filter drops properties without a setter, hidden ones and those marked
	// debugExtra, but keeps expert properties.
	BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(bean.getClass());
    bind(bean, beanInfo, false, false,false,false);
  }
/**
 *
 * @param bean Object
 * @param beanInfo BeanInfo
 */
  public void bind(final Object bean, BeanInfo beanInfo, boolean notExpert, boolean isReadOnly,boolean showReadOnly,boolean inActivity) {
    //save the bean
	  
    sheet.removePropertySheetChangeListener(listener);
    // The listener was detached just above, so nothing written during the rebuild below reaches
    // either the old or the new bean.
    this.bean = bean;
    // Only the first bind without a server pays for the lookup; later beans reuse whatever server
    // was found.
    if (server == null) {
		server = getServer(bean);
	}

	beanProperties = beanInfo.getPropertyDescriptors();
	// With isReadOnly true, notReadOnly is false and properties without a setter are kept, as they
	// also are when showReadOnly is true.
	beanProperties = filter(beanProperties,!isReadOnly,true,notExpert,true,inActivity,showReadOnly);

    if(bean instanceof ActivityControl){
    	// Activity controls never show the two round-border properties, whatever the filter flags.
    	beanProperties = filterActivityControl(beanProperties);
    }

    // Wraps each remaining descriptor so that per-bean hidden and editable checks and a category
    // are applied; properties hidden by the bean are dropped here.
    beanProperties =
        makeExtendedPropertyDescriptors(beanProperties, bean, isReadOnly);

    // Must run before setProperties, because it unregisters editors and renderers keyed on the
    // properties currently in the sheet.
    removeCustomPropertyEditors(sheet);

    sheet.setProperties(beanProperties);
    // Loads current bean values into the new properties while the listener is still detached.
    sheet.readFromObject(bean);
    // add in custom editors
    addCustomPropertyEditors(sheet, beanProperties);
    // Reattached last so only real user edits after this point trigger writes.
    sheet.addPropertySheetChangeListener(listener);
  }
  /**
   * Shortcut that keeps setterless properties filtered out and treats the bean as editable.
   */
  public void bind(final Object bean, BeanInfo beanInfo, boolean notExpert,boolean inActivity) {
  	bind(bean, beanInfo, notExpert,false,false,inActivity);
  }

/**
 * The bean field is left as is; with the listener removed, no further edits reach it.
 */
public void unbind() {
removeCustomPropertyEditors(sheet);
    sheet.removePropertySheetChangeListener(listener);
    sheet.setProperties(new Property[0]);
  }
  
/**
 * 
 * @return The listener for the property panel.
 */
  private PropertyChangeListener createPropertyListener() {
    return new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          Property prop = (Property)evt.getSource();
          // Stays -1 when no Validation is set, so every edit is written; only a validation result
          // of 2 blocks the write, for example validate returning 2 for a name leaves the bean
          // unchanged.
          int result = -1;
          if(validation != null)
        	  result=validation.validate(prop.getName(),evt.getNewValue());
          if(result != 2){
          // update underlying bean
	          try {
	            // Pushes the new value through the bean's setter; setter failures arrive wrapped
	            // in a RuntimeException and are sorted by cause below.
	            prop.writeToObject(bean);
	          }
	          catch (RuntimeException e) {
	            // A vetoed change is logged and the sheet cell is set back to the old value so
	            // display and bean agree.
	            if(e.getCause() instanceof PropertyVetoException){
	            	EventLog.logException(e,this,"createPropertyListener()");
	            	prop.setValue(evt.getOldValue());
	            }
	            else if(e.getCause() instanceof InvocationTargetException) {
	                // For an exception thrown inside the setter, the real target exception is
	                // logged; the sheet keeps the new value.
	                EventLog.logException(((InvocationTargetException)e.getCause()).getTargetException(),this,e.getMessage());
	            }
	          }
          }
        }
      };
  }
  /**
   * Checks run in order: activityHidden (only when inActivity), then missing setter, hidden,
   * expert and debugExtra; a descriptor failing any enabled check is dropped. A null array is
   * returned as null.
   */
  private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors,
                                           boolean notReadOnly,
                                           boolean notHidden,
                                           boolean notExpert,
                                           boolean noDebugExtra,
                                           boolean inActivity,
                                           boolean showReadOnly) {
      if(descriptors != null){
        ArrayList v = new ArrayList(descriptors.length);
        for (int i = 0; i < descriptors.length; ++i) {
          PropertyDescriptor curPropDesc = descriptors[i];

          if (inActivity &&
        	      isTrue(curPropDesc, "activityHidden")) {
        		    continue;
        		  }
          // A setterless property is removed only when notReadOnly is true and showReadOnly is
          // false.
          if ( !showReadOnly && notReadOnly && curPropDesc.getWriteMethod() == null)
            continue;
          if (notHidden && curPropDesc.isHidden()) continue;
          if (notExpert && curPropDesc.isExpert()) continue;
          if (noDebugExtra && isTrue(curPropDesc, "debugExtra")) continue;
          v.add(curPropDesc);
        }

        return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v.size()]);

      }
      else
    	  return descriptors;

    }

  /**
   * Removes the roundBorderSize and roundBorderColor descriptors by name and keeps the rest in
   * order; null input is returned unchanged.
   */
  private PropertyDescriptor[] filterActivityControl(PropertyDescriptor[] descriptors){
	  if(descriptors != null){
	        ArrayList<PropertyDescriptor> v = new ArrayList<PropertyDescriptor>(descriptors.length);
	        for (int i = 0; i < descriptors.length; ++i) {
	          PropertyDescriptor curPropDesc = descriptors[i];
	          if(curPropDesc.getName().equals("roundBorderSize") || curPropDesc.getName().equals("roundBorderColor")){
	        	  //skip
	          	}
	          else
	        	  v.add(curPropDesc);
	        }

	        return  v.toArray(new PropertyDescriptor[v.size()]);

	      }
	      else
	    	  return descriptors;
  }

/**
 * Calls a public no-argument method of the given name on the bean. A null bean or name, or any
 * reflection failure (logged), yields dfltVal, while a non-Boolean return yields false rather than
 * the default.
 */
private boolean evalBooleanMethod(Object bean, String methodName, boolean dfltVal) {
    boolean boolVal = dfltVal;
    if(bean == null || methodName == null)
      return boolVal;
    else {
      try {
        Method method = bean.getClass().getMethod(methodName, null);
        Object val = method.invoke(bean, null);
        boolVal = (val instanceof Boolean) ? ((Boolean) val).booleanValue() : false;
      }
      catch (Exception x) {
        EventLog.logException(x ,this,"evalBooleanMethod(Object bean, " + methodName + ", " + dfltVal + ")");
        return dfltVal;
      }
    }
    return boolVal;
  }

/**
 * pds must be non-null. Each kept property becomes an l2fprod descriptor resolved against the
 * bean's class, so its getter and setter are looked up by name again.
 */
private ExtendedPropertyDescriptor[] makeExtendedPropertyDescriptors(final PropertyDescriptor[] pds,
                                                             Object bean,
                                                             boolean isReadOnly)
{
	Class beanClass = bean.getClass();
	Vector result = new Vector();

	for (int i = 0; i < pds.length; i++)
	{
		PropertyDescriptor pd = pds[i];
		String propName = pd.getName();
		try
		{
			if (!isPropertyHidden(pd, bean)) {
				String readMethodName = null;
				if (pd.getReadMethod() != null)
					readMethodName = pd.getReadMethod().getName();
				String writeMethodName = null;
				// A property is writable here only if the binding is not read-only and a setter
				// exists; otherwise writeMethodName stays null and the new descriptor has no
				// setter.
				boolean editable = !isReadOnly;
				if( editable )
					editable = pd.getWriteMethod() != null;
				if (editable)
					writeMethodName = pd.getWriteMethod().getName();
				// Throws IntrospectionException when a named method cannot be resolved; that
				// property is logged and skipped while the others continue.
				ExtendedPropertyDescriptor epd = new ExtendedPropertyDescriptor(
						propName, beanClass, readMethodName, writeMethodName);
				epd.setCategory(getCategory(pd));
				epd.setPropertyEditorClass(pd.getPropertyEditorClass());
				epd.setShortDescription(pd.getShortDescription());
				epd.setDisplayName(pd.getDisplayName());
				epd.setHidden(isTrue(pd, "hidden"));
				// Even with a setter, the property becomes read-only when the data-dictionary flag
				// or the bean's own isEditable method says so.
				if (!isPropertyEditable(pd, bean))
					epd.setReadOnly();
				// Carries over every non-null attribute, so keys such as enumerationValues and
				// editableEnum remain visible to getCustomPCEditor.
				copyValues(pd, epd);
				result.add(epd);
			}
		}
		catch (IntrospectionException e)
		{
			EventLog.logException(e,this,"makeExtendedPropertyDescriptors("+propName+", Object bean)");
		}
	}

	ExtendedPropertyDescriptor[] epds = new ExtendedPropertyDescriptor[result
			.size()];
	System.arraycopy(result.toArray(), 0, epds, 0, result.size());
	return epds;
}

/**
 * Properties without a "category" attribute are grouped under "Miscellaneous".
 */
private String getCategory(PropertyDescriptor pd) {
  String cat = (String) pd.getValue("category");
  if (cat == null ) {
    cat = DEFAULT_CATEGORY;
  }
  return cat;
}

 /**
  * Null attribute values are skipped and per-key failures are logged, so one bad key does not stop
  * the copy.
  */
 private void copyValues(PropertyDescriptor fromPD, PropertyDescriptor toPD) {
  for (Enumeration en = fromPD.attributeNames(); en.hasMoreElements();) {
    String key = (String) en.nextElement();
    try {
      Object value = fromPD.getValue(key);
      if (value != null)
        toPD.setValue(key, value);
    }
    catch (Exception e) {
      EventLog.logException(e,this,"copyValues("+key+")");
    }
  }
}

/*
 * Fill the table value with custom editors so that the table set the custom editor
 * when editing the cell.
 */
private void addCustomPropertyEditors(
    PropertySheetPanel propertyPane,
    PropertyDescriptor[] propertyDescriptors) {
  // Assumes properties and propertyDescriptors have the same length and order, which holds because
  // bind passes beanProperties straight to setProperties.
  Property[] properties = propertyPane.getProperties();

  for (int i = 0; i < properties.length; i++) {
    final PropertyDescriptor descriptor = propertyDescriptors[i];
    EditorSupport editor = getCustomPCEditor(descriptor);

    if (editor != null) {
    	// The server is set before init so the editor can use it while initialising from the
    	// descriptor.
    	editor.setServer(server);
      editor.init(descriptor);

      // Return focus to the table when the custom editor loses it.
      if (editor.getCustomEditor() != null) {
        editor.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent e) {
            sheet.getTable().requestFocus();
          }
        });
      }

      try {
        // Primes the editor with the bean's current value; a missing getter or a getter failure is
        // logged and the editor is still registered.
        Object value = descriptor.getReadMethod().invoke(bean, null);
        editor.setValue(value);
      }
      catch (Exception e) {
        EventLog.logException(e,this,"addCustomPropertyEditors(PropertySheetPanel propertyPane, "+descriptor.getName()+")");
      }

      ((PropertyEditorRegistry)propertyPane.getEditorFactory()).registerEditor(properties[i], editor);
      
      descriptor.setPropertyEditorClass(null);
      
      ((PropertyRendererRegistry)propertyPane.getRendererFactory()).registerRenderer(properties[i], new TableCellRenderer() {
        // Every cell of this property renders the editor's own component, so the cell shows the
        // editor's current state and the value argument is ignored.
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
          return editor.getCustomEditor();
        }
      });
    }
  }
}

/*
 * get custom editor for descriptors
 */
private EditorSupport getCustomPCEditor(PropertyDescriptor descriptor) {
	// Enumeration attributes take precedence over any editor class; editableEnum set to Boolean
	// true selects the editable variant.
	if (descriptor.getValue("enumerationValues") != null) {
		Object value = descriptor.getValue("editableEnum");
		if ((value instanceof Boolean) && ((Boolean)value).booleanValue()) {
			return new EnumPropertyEditor(true);
		}
		else {
			return new EnumPropertyEditor();
		}
	}
	
	// With no editor class, the JavaBeans PropertyEditorManager is asked by property type; its
	// editor is used only if it is an EditorSupport, and its class is recorded on the descriptor.
	Class editorClass = descriptor.getPropertyEditorClass();
	if (editorClass == null) {
		Class propertyType = descriptor.getPropertyType();
		PropertyEditor editor = PropertyEditorManager.findEditor(propertyType);
		if (editor != null && editor instanceof EditorSupport) {
			editorClass = editor.getClass();
			if (editorClass != null) {
				descriptor.setPropertyEditorClass(editorClass);
				return (EditorSupport)editor;
			}
		}
	}
	
	if (editorClass != null) {
		try {
			// Needs a public no-argument constructor; a class that is not an EditorSupport yields
			// null so the sheet's default editing applies.
			Object editor = editorClass.newInstance();
			if (!(editor instanceof EditorSupport)) {
				return null;
			}
			return (EditorSupport)editor;
		}
		catch (Exception e) {
			EventLog.logException(e,this,"getCustomPCEditor("+descriptor.getName()+")");
			return null;
		}
	}
	else {
		return null;
	}
}

/**
 * Starts from the data-dictionary editable flag; if that allows editing, the "isEditable"
 * attribute can name a bean method to override it. With no such attribute the method name is null
 * and the result stays true.
 */
private boolean isPropertyEditable(PropertyDescriptor pd, Object bean) {
    boolean isEditable = true;
    if(pd instanceof com.lorvetro.datadictionary.ExtendedPropertyDescriptor) {
      isEditable = ((com.lorvetro.datadictionary.ExtendedPropertyDescriptor)pd).isEditable();
    }

    //check if override
    if(isEditable) {
      String methodName = (String) pd.getValue("isEditable");
      isEditable = evalBooleanMethod(bean, methodName, true);
    }
    return isEditable;
  }

/**
 * Mirrors isPropertyEditable: the data-dictionary hidden flag wins, otherwise the bean method
 * named by the "isHidden" attribute decides, defaulting to visible.
 */
private boolean isPropertyHidden(PropertyDescriptor pd, Object bean) {
    boolean isHidden = false;
    if(pd instanceof com.lorvetro.datadictionary.ExtendedPropertyDescriptor) {
      isHidden = ((com.lorvetro.datadictionary.ExtendedPropertyDescriptor)pd).isHidden();
    }

    //check if override
    if(!isHidden) {
      String methodName = (String) pd.getValue("isHidden");
      isHidden = evalBooleanMethod(bean, methodName, false);
    }
    return isHidden;
  }
/**
 * Missing or non-Boolean attribute values count as false.
 */
private boolean isTrue(PropertyDescriptor pd, String key) { 
  Object v = pd.getValue(key);
  return (v instanceof Boolean) ? ((Boolean)v).booleanValue() : false;
}
  /**
   * Registers one CustomRenderer per class in rendererClasses, so those types render through their
   * property editor's component.
   */
  private void addClassRenderers() {
    PropertyRendererRegistry registry = (PropertyRendererRegistry)sheet.getRendererFactory();

    for(Iterator it = rendererClasses.iterator(); it.hasNext();) {
      Class clz = (Class) it.next();
      registry.registerRenderer(clz, new CustomRenderer(clz));
    }
  }

    /*
     * Renderer for supporting specific class.
     * Internal class that is defined to render a given type given by type there is no already defined editor.
     * It is especially used for the Image renderer.
     */
    public class CustomRenderer implements TableCellRenderer {
    	/**
    	 * The value type this renderer draws; used to look up its property editor.
    	 */
    	private Class clz;

    	// keep a editor for each component by row because some need some data from its own object.
        // some of pce take many time to load
        private Hashtable map = new Hashtable();
        public CustomRenderer(Class clz) {
            this.clz = clz;
        }
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
          // find currentEditor from HashTable
          Integer currentRow = new Integer(row);
          // Editors are cached by row index alone and the cache is never cleared, so a row keeps
          // the editor created the first time it was drawn.
          PropertyEditor editor = (PropertyEditor) map.get(currentRow);
          if (editor == null) {
        	// Looks first in the sheet's editor registry, then in PropertyEditorManager, and
        	// registers the result for the class so later lookups hit the registry.
        	PropertyEditorRegistry reg = (PropertyEditorRegistry)sheet.getEditorFactory();
			editor = reg.getEditor(clz);
			if (editor == null) {
				editor = PropertyEditorManager.findEditor(clz);
				reg.registerEditor(clz, editor);
			}
			if (editor != null) {
              map.put(currentRow, editor);
              if (editor instanceof  EditorSupport) {
                ( (EditorSupport) editor).setServer(server);
              }
            }
          }
          // With an editor the cell shows its custom component loaded with this value; without one
          // it falls back to a plain label of the value's text.
          if (editor != null) {
              editor.setValue(value);
              return editor.getCustomEditor();
          } else {
              return new JLabel(value.toString());
          }
        }
    }
   /**
    * Tries in order: a client's own server, the server of a form's categorical form, the server of
    * a component's top form, then getServerImpl and getServer methods found by reflection. Logs
    * when none is found.
    */
   private static ServerImpl getServer(Object bean)
   {
	   ServerImpl server = null;
	   if (bean instanceof AbstractClient) {
		   server = ((AbstractClient)bean).getServerImpl();
	   } else if (bean instanceof Form){
		   DeAnzaForm dForm = (DeAnzaForm)((Form)bean).getFormCategorical();
		   server = dForm.getServerImpl();
	   } else if (bean instanceof CComponent){
		   Form topForm = ((CComponent)bean).getTopParent();
		   DeAnzaForm dForm = (DeAnzaForm)topForm.getFormCategorical();
		   server = dForm.getServerImpl();
	   } else {
		   server = getServerByGetter(bean, "getServerImpl");
		   if (server == null) {
			   server = getServerByGetter(bean, "getServer");
		   }
	   }
	   if (server == null) {
		   EventLog.Write("BeanBinder.getServer(): bean '" + bean + "' has not server.");
	   }
	   return server;
   }

   /**
    * Any reflection failure, including a missing method or an exception inside the getter, yields
    * null so the caller can try another name.
    */
   private static ServerImpl getServerByGetter(Object bean, String methodName)
   {
	   ServerImpl server = null;
	   try {
		   Method getSrv = bean.getClass().getMethod(methodName);
		   server = (ServerImpl)getSrv.invoke(bean);
	   } catch (SecurityException e) {
	   } catch (NoSuchMethodException e) {
	   } catch (IllegalArgumentException e) {
	   } catch (IllegalAccessException e) {
	   } catch (InvocationTargetException e) {
	   }
	   return server;
   }


  /*
   * Starts editing the value column of the anchor row and focuses the first input component of the editor.
   */
  private static class SelectNextColumnAction extends AbstractAction {
    /**
     * Starts editing column 1 of the anchor row, then searches the editor panel for its first
     * text, combo, check box, button or date chooser child.
     */
    public void actionPerformed(ActionEvent e) {
      final JTable table = (JTable) e.getSource();
      ListSelectionModel rsm = table.getSelectionModel();
      int anchorRow = rsm.getAnchorSelectionIndex();
      table.editCellAt(anchorRow, 1);
      final Component editorComp = table.getEditorComponent();
      if (editorComp != null) {
        // The editor component is treated as a JPanel; only its direct children are searched.
        for(int i=0;i<((JPanel)editorComp).getComponentCount();i++){
        	if(((JPanel)editorComp).getComponent(i) !=null && (((JPanel)editorComp).getComponent(i) instanceof JTextField||((JPanel)editorComp).getComponent(i) instanceof JTextArea || ((JPanel)editorComp).getComponent(i) instanceof JComboBox ||((JPanel)editorComp).getComponent(i) instanceof JCheckBox ||((JPanel)editorComp).getComponent(i) instanceof JButton
      ||((JPanel)editorComp).getComponent(i) instanceof JDateChooser)){
      	final Component cpt=((JPanel)editorComp).getComponent(i);

          // Focus is requested later on the event thread so it happens after the table has
          // installed the editor component.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	cpt.requestFocus();
            }
          });
          // Only the first matching input gets focus.
          break;

        }
        }
      }
    }
  }

/**
 * Null when no validation is set, in which case every edit is written through.
 */
public Validation getValidation() {
	return validation;
}
/**
 * Takes effect from the next edit, because the listener reads this field on each change.
 */
public void setValidation(Validation validation) {
	this.validation = validation;
}

/**
 * Clears the per-property editors and renderers registered by addCustomPropertyEditors; it reads
 * the sheet's current properties, so it must run before they are replaced.
 */
private void removeCustomPropertyEditors(PropertySheetPanel propertyPane) {
    Property[] properties = propertyPane.getProperties();

    for(int i = 0; i < properties.length; i++) {
        propertyPane.getEditorRegistry().unregisterEditor(properties[i]);
        propertyPane.getRendererRegistry().unregisterRenderer(properties[i]);
    }
}

}
