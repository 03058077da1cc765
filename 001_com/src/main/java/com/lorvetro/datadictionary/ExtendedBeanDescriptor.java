/*
 * Wraps a standard BeanDescriptor and answers some attribute lookups from the parent
 * ExtendedBeanInfo rather than from the inherited attribute map. The constructor copies the source
 * descriptor's flags, attributes and short description, then stores the parent. getValue routes
 * each key one of four ways: internationalized keys ask the parent for a message, configuration
 * keys call a matching getter on the parent's DataDictionaryClass by reflection, "category"
 * resolves the category id for the parent's locale, and any other key reads the inherited map.
 * attributeNames advertises these extra keys alongside the stored ones.
 */
package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.beans.BeanDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Extends and overrides some fields from the default BeanDescriptor. Some of
 * these fields use the values stored in the DataDictionaryClass.
 * 
 */
public class ExtendedBeanDescriptor extends BeanDescriptor {

	/** Overridden I18N ids */
	protected static final String OVERWRITTEN_I18N_LABEL = "Label";
	/**
	 * Keys are matched case-sensitively by List.contains, so only "Label", "Hint" and "ShortLabel"
	 * take the internationalized path.
	 */
	protected static final String OVERWRITTEN_I18N_HINT = "Hint";

	/** New I18N ids */
	protected static final String I18N_SHORT_LABEL = "ShortLabel";

	/** Names for all the I18N fields */
	private static final List INTERNATIONALIZATION = Collections
			.unmodifiableList(Arrays.asList(new String[] {
					OVERWRITTEN_I18N_LABEL, OVERWRITTEN_I18N_HINT,
					I18N_SHORT_LABEL }));

	/** Overridden configuration fields */
	private static final String OVERWRITTEN_CONFIG_CUSTOMIZER_CLASS_NAME = "CustomizerClassName";

	/** New configuration fields */
	protected static final String CONFIG_EDITABLE = "Editable";

	/** Names for all the configuration fields */
	private static final List CONFIGURATION = Collections
			.unmodifiableList(Arrays.asList(new String[] {
					OVERWRITTEN_CONFIG_CUSTOMIZER_CLASS_NAME, CONFIG_EDITABLE }));

	protected static final String CONFIG_AND_I18N_CATEGORY = "Category";

	protected static final String DATA_DICTIONARY_ERROR_MSG = "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match.";

	/**
	 * Source of internationalized messages, the DataDictionaryClass, the locale and the server;
	 * every override below reads through it.
	 */
	private ExtendedBeanInfo parent;

	/**
	 * Constructor.
	 * 
	 * @param beanDescriptor
	 * @param parentBeanInfo
	 */
	protected ExtendedBeanDescriptor(final BeanDescriptor beanDescriptor,
			final ExtendedBeanInfo parentBeanInfo) {
		// The customizer passed here becomes the fallback that getCustomizerClass returns when no
		// class name is configured.
		super(beanDescriptor.getBeanClass(), beanDescriptor
				.getCustomizerClass());
		this.cloneBeanDescriptor(beanDescriptor);
		this.parent = parentBeanInfo;
	}

	/**
	 * Delegates to the parent, so it needs the parent set by the constructor.
	 */
	public ServerImpl getServer() {
		return this.parent.getServer();
	}

	private void cloneBeanDescriptor(final BeanDescriptor beanDescriptor) {
		this.setExpert(beanDescriptor.isExpert());
		this.setHidden(beanDescriptor.isHidden());
		this.setPreferred(beanDescriptor.isPreferred());
		// Copies each stored attribute into this descriptor's inherited map, so keys not
		// intercepted by getValue still resolve to the source's values.
		Enumeration e = beanDescriptor.attributeNames();
		while (e.hasMoreElements()) {
			String attributeName = (String) e.nextElement();
			this.setValue(attributeName, beanDescriptor.getValue(attributeName));
		}
		this.setShortDescription(beanDescriptor.getShortDescription());
	}

	@Override
	public Class getCustomizerClass() {
		// "CustomizerClassName" is a configuration key, so this reads the DataDictionaryClass
		// getter getCustomizerClassName; a null name or an unloadable class falls back to the
		// constructor's customizer.
		String customizerClassName = (String) getValue(OVERWRITTEN_CONFIG_CUSTOMIZER_CLASS_NAME);
		if (customizerClassName != null) {
			try {
				return Class.forName(customizerClassName);
			} catch (ClassNotFoundException e) {
				EventLog.logException(e, this,
						"getCustomizerClass(" + customizerClassName + ")");
			}
		}

		return super.getCustomizerClass();
	}

	@Override
	public Object getValue(final String extendedBeanDescriptorKey) {
		Object value = null;

		if (INTERNATIONALIZATION.contains(extendedBeanDescriptorKey)) {

			String msg = this.parent.getI18NMessage(this,
					extendedBeanDescriptorKey);
			// When the parent has no message, the generated message id is returned instead, so
			// these keys never yield null from this branch.
			if (msg == null) {
				msg = InternationalizationSupport.generateMessageId(this,
						extendedBeanDescriptorKey);
			}

			value = msg;
		} else if (CONFIGURATION.contains(extendedBeanDescriptorKey)) {
			value = getDataDictionaryClassValue(extendedBeanDescriptorKey);

		} else if ("category".equals(extendedBeanDescriptorKey)) {
			String categoryId = this.parent.getDataDictionaryClass()
					.getCategoryId();
			value = this.parent.getInternationalizationSupport().getCategory(
					categoryId, this.parent.getLocale());
		} else {
			value = super.getValue(extendedBeanDescriptorKey);
		}

		return value;
	}

	/**
	 * Same routing as getValue(String), except the toSave list is passed to the parent's message
	 * lookup; keep both methods' branches in step.
	 */
	protected Object getValue(final String extendedBeanDescriptorKey,
			final List toSave) {
		Object value = null;

		if (INTERNATIONALIZATION.contains(extendedBeanDescriptorKey)) {

			String msg = this.parent.getI18NMessage(this,
					extendedBeanDescriptorKey, toSave);
			if (msg == null) {
				msg = InternationalizationSupport.generateMessageId(this,
						extendedBeanDescriptorKey);
			}

			value = msg;
		} else if (CONFIGURATION.contains(extendedBeanDescriptorKey)) {
			value = getDataDictionaryClassValue(extendedBeanDescriptorKey);

		} else if ("category".equals(extendedBeanDescriptorKey)) {
			String categoryId = this.parent.getDataDictionaryClass()
					.getCategoryId();
			value = this.parent.getInternationalizationSupport().getCategory(
					categoryId, this.parent.getLocale());
		} else {
			value = super.getValue(extendedBeanDescriptorKey);
		}

		return value;
	}

	private Object getDataDictionaryClassValue(
			final String extendedBeanDescriptorKey) {
		Object value;
		DataDictionaryClass ddClass = this.parent.getDataDictionaryClass();
		try {
			// The getter name is "get" plus the key, with no parameters; for example "Editable"
			// calls getEditable() on the parent's DataDictionaryClass.
			Method getter = ddClass.getClass().getMethod(
					new StringBuilder("get")
							.append(extendedBeanDescriptorKey).toString(),
					null);
			value = getter.invoke(ddClass, null);

		} catch (SecurityException e) {
			// Each of the five reflection failures is wrapped in the same RuntimeException,
			// logged, then rethrown, so getValue callers see only an unchecked exception.
			RuntimeException ex = new RuntimeException(
					DATA_DICTIONARY_ERROR_MSG, e);

			EventLog.logException(ex, this,
					"getDataDictionaryClassValue(" + extendedBeanDescriptorKey
							+ ")");
			throw ex;
		} catch (NoSuchMethodException e) {
			RuntimeException ex = new RuntimeException(
					DATA_DICTIONARY_ERROR_MSG, e);

			EventLog.logException(ex, this,
					"getDataDictionaryClassValue(" + extendedBeanDescriptorKey
							+ ")");
			throw ex;
		} catch (IllegalArgumentException e) {
			RuntimeException ex = new RuntimeException(
					DATA_DICTIONARY_ERROR_MSG, e);

			EventLog.logException(ex, this,
					"getDataDictionaryClassValue(" + extendedBeanDescriptorKey
							+ ")");
			throw ex;
		} catch (IllegalAccessException e) {
			RuntimeException ex = new RuntimeException(
					DATA_DICTIONARY_ERROR_MSG, e);

			EventLog.logException(ex, this,
					"getDataDictionaryClassValue(" + extendedBeanDescriptorKey
							+ ")");
			throw ex;
		} catch (InvocationTargetException e) {
			RuntimeException ex = new RuntimeException(
					DATA_DICTIONARY_ERROR_MSG, e);

			EventLog.logException(ex, this,
					"getDataDictionaryClassValue(" + extendedBeanDescriptorKey
							+ ")");
			throw ex;
		}
		return value;
	}

	/**
	 * Returns the internationalized label, falling back to the default display
	 * name.
	 */
	@Override
	public String getDisplayName() {
		// Unlike getValue("Label"), this falls back to the inherited display name, not a generated
		// message id.
		String msg = this.parent.getI18NMessage(this,
				OVERWRITTEN_I18N_LABEL);
		if (msg == null) {
			msg = super.getDisplayName();
		}

		return msg;
	}

	/**
	 * Returns the internationalized hint, falling back to the default short
	 * description.
	 */
	@Override
	public String getShortDescription() {
		// Falls back to the short description copied by the constructor when the parent has no
		// hint.
		String msg = this.parent.getI18NMessage(this,
				OVERWRITTEN_I18N_HINT);
		if (msg == null) {
			msg = super.getShortDescription();
		}

		return msg;
	}

	@Override
	public Enumeration attributeNames() {
		// Names are appended without removing duplicates, so a name already in the inherited map,
		// such as "Label" copied from another ExtendedBeanDescriptor, is listed twice.
		Vector extendedAttributes = new Vector();

		Enumeration e = super.attributeNames();
		while (e.hasMoreElements()) {
			extendedAttributes.add(e.nextElement());
		}
		extendedAttributes.addAll(INTERNATIONALIZATION);
		extendedAttributes.addAll(CONFIGURATION);
		extendedAttributes.add("category");

		return extendedAttributes.elements();
	}

	public String getShortLabel() {
		return (String) getValue(I18N_SHORT_LABEL);
	}

	public boolean isEditable() {
		// Casts the reflected getter result to Boolean; a primitive boolean return is boxed by
		// Method.invoke, so either form fits.
		return ((Boolean) getValue(CONFIG_EDITABLE)).booleanValue();
	}

	public String getCategory() {
		return (String) getValue("category");
	}

}
