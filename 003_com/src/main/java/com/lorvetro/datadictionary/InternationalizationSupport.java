/*
 * Resolves localized texts for data dictionary properties and categories from server-side
 * DsMessages packs, and registers message ids that are missing. Message ids are derived from the
 * feature name and a key. A pack is found either on the DataDictionaryClass itself or by a name
 * built from its namespace and bean name. Property lookups never create a pack, while category
 * lookups create and save the shared categories pack on demand. All pack access goes through the
 * server of the DataDictionaryClass given at construction.
 */
package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.beans.BeanDescriptor;
import java.beans.FeatureDescriptor;
import java.util.List;
import java.util.Locale;

/**
 * Helper for bean internalization.
 */
class InternationalizationSupport {

  private static final String MESSAGES_PREFIX = "DataDictionary";
  private static final String MESSAGES_DELIMITER = "_";

  /** Maximum length of the generated message id. */
  private static final int MAXIMUM_MESSAGE_ID_LENGTH = 64;

  /** Marks a shortened message id. */
  private static final String SHORTENED_MESSAGE_ID_INDICATOR = "...";

  /** Name of the messages pack holding all categories. */
  private static final String CATEGORIES_MESSAGES = "DataDictionaryCategories";
  private static final String CATEGORY_DEFAULT_MESSAGE_ID = "DefaultCategory";

  /**
   * Only its server is used here; the class whose messages are read is passed to each call
   * separately.
   */
  private DataDictionaryClass dataDictionaryClass;

  protected InternationalizationSupport(DataDictionaryClass dataDictionaryClass) {
    this.dataDictionaryClass = dataDictionaryClass;
  }

  protected String getMessage(
    DataDictionaryClass ddClass,
    FeatureDescriptor featureDescriptor,
    String extendedPropertyKey,
    Locale locale) {
    // Passing false means a class without a pack gets null and no pack is created.
    DsMessages messages = getMessagePack(ddClass, locale, false);
    if (messages == null) {
      return null;
    }

    String messageId =
      generateMessageId(featureDescriptor, extendedPropertyKey);

    String message = messages.getValue(messageId, locale);
    if (message == null) {
      boolean exists = messages.getMessageIDs().contains(messageId);
      // A new id is registered only when it is unknown and the feature is visible; the returned
      // message stays null, so callers apply their own fallback.
      if (!exists && !featureDescriptor.isHidden()) {
        messages.addMessageID(messageId);
        // A pack that is still new is not saved here; only packs that already exist are saved
        // right away, with a comment naming the added id.
        if (!messages.isNew()) {
          messages.save(
            null,
            "Added message '"
            + messageId
            + "' automatically.");
        }
      }
    }
    return message;
  }

 protected String getMessage(
   DataDictionaryClass ddClass,
   FeatureDescriptor featureDescriptor,
   String extendedPropertyKey,
   Locale locale,
   List toSave) {
   DsMessages messages = getMessagePack(ddClass, locale, false);
   if (messages == null) {
     return null;
   }

   String messageId =
     generateMessageId(featureDescriptor, extendedPropertyKey);

   String message = messages.getValue(messageId, locale);
   if (message == null) {
     boolean exists = messages.getMessageIDs().contains(messageId);
     if (!exists && !featureDescriptor.isHidden()) {
       messages.addMessageID(messageId);
       // Instead of saving, the pack is queued once in toSave; with a null list the added id is
       // queued nowhere.
       if (toSave != null && !toSave.contains(messages)) {
         toSave.add(messages);
       }
     }
   }
   return message;
 }

	/**
	 * Gets the internationalized text of a category, adding the category to the
	 * categories messages pack if it is not known yet. Categories are saved in the
	 * same DsMessages object for all DataDictionaryClass instances of the current server.
	 * 
	 * @param categoryId ID of the category - i.e. the stored text
	 * @param locale The locale
	 * @return The internationalized category text, or the categoryId itself
	 * 				 if no text is found.
	 */
	 protected String getCategory(String categoryId, Locale locale){
		// With create set, the shared pack is built when absent, and a newly built pack starts
		// with doSave true so it gets persisted.
		DsMessages messages = getMessagePack(CATEGORIES_MESSAGES, locale, true);
		boolean doSave = messages.isNew();

		// Replace any invalid categoryId
		if (categoryId == null || "".equals(categoryId) || "".equals(categoryId)) {
			// Null or empty ids fall back to the default category id.
			categoryId = CATEGORY_DEFAULT_MESSAGE_ID;
		}
	
		String message = messages.getValue(categoryId, locale);
		// A category 'Assembly' without text in this locale returns 'Assembly'; if that id was
		// unknown, it is added and the pack is saved.
		if (message == null) {
			// Add new categories to the messages pack
			if (!messages.getMessageIDs().contains(categoryId)) {
				messages.addMessageID(categoryId);
				doSave = true;
			}
			
			// Use the categoryId as standard value
			message = categoryId;
		}
	
		// Save updates if any
		if (doSave) {
			messages.save(null, null);
		}
		return message;
	}

  private DsMessages createMessagePack(String messagesName, Locale locale) {
    ServerImpl serverImpl = dataDictionaryClass.getServerImpl();
    DsMessages messages =
      serverImpl.getMessagesManager().createMessages(messagesName);
    // A null locale leaves the new pack's locales untouched, and an existing locale is not added
    // twice.
    if (locale != null) {
      if (!messages.getLocales().contains(locale)) {
        messages.addLocale(locale);
      }
    }
    return messages;
  }

  private DsMessages getMessagePack(
    String messagesName,
    Locale locale,
    boolean create) {
    ServerImpl serverImpl = dataDictionaryClass.getServerImpl();
    DsMessages messages = null;
    // A lookup failure is logged and treated like a missing pack, so with create set a new pack is
    // built instead.
    try {
      messages =
        (DsMessages) serverImpl.getMessagesManager().getObject(messagesName);
    } catch (MESException e) {
      EventLog.logException(
        new Exception(
          "Unexpected problem when trying to get the Messages",
          e),
        this,
        "getMessagePack(" + messagesName + ")");
    }
    // The created pack is returned unsaved; saving is left to the caller.
    if (messages == null && create) {
      messages = createMessagePack(messagesName, locale);
    }
    return messages;
  }

  protected String getMessageName(DataDictionaryClass ddClass) {
    // Namespace 'Default' and bean name 'Order' give 'DataDictionary_Default_Order'.
    StringBuffer messagesName = new StringBuffer();
    messagesName.append(MESSAGES_PREFIX);
    messagesName.append(MESSAGES_DELIMITER);
    messagesName.append(ddClass.getNameSpace());
    messagesName.append(MESSAGES_DELIMITER);
    messagesName.append(ddClass.getBeanName());
    return messagesName.toString();
  }

  protected DsMessages getMessagePack(
    DataDictionaryClass ddClass,
    Locale locale,
    boolean create) {
    // A pack attached to the class takes precedence over the named lookup, in which case create
    // has no effect.
    DsMessages msgPack = ddClass.getMessagePack();
    if (null != msgPack) {
      return msgPack;
    }
    String messagesName = getMessageName(ddClass);
    return getMessagePack(messagesName, locale, create);
  }

  protected static String generateMessageId(
    FeatureDescriptor featureDescriptor,
    String extendedPropertyKey) {
    StringBuffer messageId = new StringBuffer();
    // Bean descriptors contribute no name, so their ids are only the delimiter and key, e.g.
    // '_Label'.
    if (!BeanDescriptor.class.isInstance(featureDescriptor)) {
      messageId.append(featureDescriptor.getName());
    }

    //Limit the length
    int maximumRemainingLength =
      MAXIMUM_MESSAGE_ID_LENGTH - MESSAGES_DELIMITER.length() - extendedPropertyKey.length();
    // Room for the name is 64 minus the delimiter and key; for 'Label' that is 58, so names up to
    // 58 characters stay whole and longer ones are cut and marked with '...'.
    if (messageId.length() > maximumRemainingLength) {
      int newLen = maximumRemainingLength - SHORTENED_MESSAGE_ID_INDICATOR.length();
      messageId = messageId.delete(newLen + 1, messageId.length());
      messageId.append(SHORTENED_MESSAGE_ID_INDICATOR);
    }
    // A property 'quantity' with key 'Label' gives 'quantity_Label'.
    messageId.append(MESSAGES_DELIMITER);
    messageId.append(extendedPropertyKey);

    return messageId.toString();
  }
}
