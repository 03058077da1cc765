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
 * This class tries to get the internationalized versions of the
 * various attributes of an <tt>ExtendedPropertyDescriptor</tt>.
 */
    class InternationalizationSupport {

    /**
     * Per-class message packs are named prefix_nameSpace_beanName, for example
     * "DataDictionary_Default_Order".
     */
    private static final String MESSAGES_PREFIX = "DataDictionary"; // $NON-NLS-1$
    private static final String MESSAGES_DELIMITER = "_"; // $NON-NLS-1$
    /**
     * Ids are limited to 64 characters including the delimiter and the key; longer feature names
     * are cut and marked with "...".
     */
    private static final int MAXIMUM_MESSAGE_ID_LENGTH = 64;
    private static final String SHORTENED_MESSAGE_ID_INDICATOR = "..."; //$NON-NLS-1$
    private static final String CATEGORIES_MESSAGES = "DataDictionaryCategories"; //$NON-NLS-1$
    private static final String CATEGORY_DEFAULT_MESSAGE_ID = "DefaultCategory"; //$NON-NLS-1$
    private DataDictionaryClass dataDictionaryClass;

    /**
     * Creates an internationalization support.
     * @param dataDictionaryClass This field holds a reference to the data
     * dictionary class to use.
    */
    protected InternationalizationSupport(DataDictionaryClass dataDictionaryClass) {
        this.dataDictionaryClass = dataDictionaryClass;
    }

    /**
     * Gets a message for the given <tt>extendedPropertyKey</tt>. 
     * @param ddClass DataDictionary class containing the messages for the
     * given FeatureDescriptor.
     * @param featureDescriptor used to access the data dictionary.
     * @param extendedPropertyKey Indicates the current messages. The possible
     * values are the constants defined in the ExtendedPropertyDescriptor.
     * @param locale The locale of interest.
     * @return The related message. If no such message exists, then this
     * method returns <tt>null</tt>.
     */
    protected String getMessage(DataDictionaryClass ddClass,
        FeatureDescriptor featureDescriptor,
        String extendedPropertyKey, Locale locale) {
        // Gets the messages pack.
        DsMessages messages = getMessagePack(ddClass, locale, false);
        if (messages == null) {
            return null;
        }
        // Generate the message id name.
        String messageId = generateMessageId(featureDescriptor, extendedPropertyKey);
        // Gets the message if any. 
        String message = messages.getValue(messageId, locale);
        // If not message is available, add one in the messages
        if (message == null) {
            // Gather all the associated message ids with this string.
            boolean exists = messages.getMessageIDs().contains(messageId);
            // Non existing ids.
            if (!exists) {
                // Do not add hidden feature descriptors
                if (!featureDescriptor.isHidden()) {
                    // Add the messagesId so from now on it will be available
                    // for all the locales.
                    messages.addMessageID(messageId);
                    // Save immediately unless the messages pack is new.
                    if (!messages.isNew()) {
                        // Saved right away only when the pack already exists; a new pack is left
                        // for its creator to save.
                        messages.save(null, "Added message '"
                            + messageId + "' automatically.");
                    }
                }
            }
        }

        return message;
    }

    /**
     * Gets a message for the given <tt>extendedPropertyKey</tt>.
     * The declaration of internationalized attributes
     * must be adapted to the organisation of the data dictionary.
     *  
     * @param ddClass DataDictionary class containing the messages for the
     * given FeatureDescriptor.
     * @param featureDescriptor used to access the data dictionary.
     * @param extendedPropertyKey Indicates the current messages. The possible
     * values are the constants defined in the ExtendedPropertyDescriptor.
     * @param locale The locale of interest.
     * @param toSave The list of <tt>DsMessages</tt> that need to be saved.
     * If <tt>null</tt>, the list is ignored.
     * @return The related message. If no such message exists, then this
     * method returns <tt>null</tt>.
     */
    protected String getMessage(DataDictionaryClass ddClass,
        FeatureDescriptor featureDescriptor,
        String extendedPropertyKey, Locale locale, List toSave) {
        // Gets the messages pack.
        DsMessages messages = getMessagePack(ddClass, locale, false);
        if (messages == null) {
            return null;
        }
        // Generate the message id name.
        String messageId = generateMessageId(featureDescriptor, extendedPropertyKey);
        // Gets the message if any. 
        String message = messages.getValue(messageId, locale);
        // If not message is available, add one in the messages
        if (message == null) {
            // Gather all the associated message ids with this string.
            boolean exists = messages.getMessageIDs().contains(messageId);
            // Non existing ids; hidden feature descriptors are not added.
            if (!exists && !featureDescriptor.isHidden()) {
                // Add the messagesId so from now on it will be available
                // for all the locales.
                messages.addMessageID(messageId);
                // insert into the list of messages to save
                if (toSave != null && ! toSave.contains(messages)) {
                    // The pack is added to toSave at most once, however many ids are registered in
                    // it.
                    toSave.add(messages);
                }
            }
        }

        return message;
    }


     /**
     * Gets the name of the given category.
     * @param categoryId Indicates the category id. 
     * @param locale the locale of interest.
     * @return the related category name. If no name is available for the
     * category id, the id is added to the category messages and the id
     * itself is returned.
    */
    protected String getCategory(String categoryId, Locale locale) {
        // Gets the messages pack of the categories.
        DsMessages messages = getMessagePack(CATEGORIES_MESSAGES, locale, true);
        // a newly created messages pack must be saved.
        boolean doSave = messages.isNew();
        String useCategoryId = categoryId;
        // Fall back to the default category id.
        if (useCategoryId == null || "".equals(useCategoryId)
            || "".equals(useCategoryId)) {
            // A null or empty category id maps to "DefaultCategory".
            useCategoryId = CATEGORY_DEFAULT_MESSAGE_ID;
        }
        // Gets the category name for the given locale
        String category = messages.getValue(useCategoryId, locale);
        // When there is no translation, the id itself is returned as the category name, after
        // being registered if it was unknown.
        if (category == null) {
            // Gather all the associated message ids with this string.            
            boolean exists = messages.getMessageIDs().contains(useCategoryId);
            // Non existing id.
            if (!exists) {
                // Create a new message id in these messages
                messages.addMessageID(useCategoryId);
                // the messages have been modified
                doSave = true;
            }
            // The category is the same as its id name.
            category = useCategoryId;
        }
        // Save only if new or modified.
        if (doSave) {
            // Saves only when the pack was just created or a new id was added, so a read with no
            // changes does not write.
            messages.save(null, null);
        }

        return category;
    }

    /**
     * Creates a messages pack.
     * @param messagesName Identifies the Messages object to create.
     * @param locale Identifies the locale of interest.
     * @return the created messages pack, containing the given locale if it
     * is not <tt>null</tt>.
     */
    private DsMessages createMessagePack(String messagesName, Locale locale) {
        // Gets the serverImpl.
        ServerImpl serverImpl = dataDictionaryClass.getServerImpl();

        DsMessages messages = serverImpl.getMessagesManager()
            .createMessages(messagesName);
        // Add the locale if it is missing
        if (locale != null && !messages.getLocales().contains(locale)) {
            // The locale is added only if it is missing, so creating a pack never lists the same
            // locale twice.
            messages.addLocale(locale);
        }

        return messages;
    }

    /**
     * Gets a messages pack by name.
     * @param messagesName Identifies the Messages object to use.
     * @param locale Identifies the locale of interest.
     * @param create Indicates if the messages pack must be created. It is
     * necessary for access in write-mode.
     * @return the messages pack, or <tt>null</tt> if it does not exist and
     * was not created.
     */
    private DsMessages getMessagePack(String messagesName, Locale locale,
        boolean create) {
        // Gets the serverImpl.
        ServerImpl serverImpl = dataDictionaryClass.getServerImpl();

        DsMessages messages = null;
        try {
            // A lookup failure is logged and treated like a missing pack; with create=true a new
            // pack is then created.
            messages = (DsMessages) serverImpl.getMessagesManager().getObject(messagesName);
        } catch (MESException e) {
            EventLog.logException(new Exception("Unexpected problem when trying to get "
                + "the Messages", e), this, "getMessagePack(" + messagesName + ")");
        }

        // If no message object was found, create a new one if requested.
        if (messages == null && create) {
            messages = createMessagePack(messagesName, locale);
        }

        return messages;
    }

    /**
     * Returns a suitable messages name for a data dictionary class. The name
     * will include the name space and the bean name.
     * @param ddClass The data dictionary class to get the name for.
     * @return A suitable messages name for a data dictionary class.
     */
    protected String getMessageName(DataDictionaryClass ddClass) {
        StringBuffer messagesName = new StringBuffer();
        messagesName.append(MESSAGES_PREFIX);
        messagesName.append(MESSAGES_DELIMITER);
        messagesName.append(ddClass.getNameSpace());
        messagesName.append(MESSAGES_DELIMITER);
        messagesName.append(ddClass.getBeanName());

        return messagesName.toString();
    }

    /**
     * Gets the linked messages pack.
     * @param ddClass The DataDictionary class containing the linked to
     * messages.
     * @param locale Identifies the locale of interest.
     * @param create Indicates if the messages pack must be created.
     * @return the messages pack, or <tt>null</tt> if it does not exist and
     * was not created.
     */    
    protected DsMessages getMessagePack(DataDictionaryClass ddClass,
        Locale locale, boolean create) {
        // Use the messages pack attached to the class, if any.
        DsMessages msgPack = ddClass.getMessagePack();
        // A pack attached to the class takes precedence over the name-based lookup, and the create
        // flag is ignored in that case.
        if (msgPack != null) {
            return msgPack;
        }
        // Otherwise compute its name.
        String messagesName = getMessageName(ddClass);
        // gather it.
        return getMessagePack(messagesName, locale, create);
    }

    /**
     * Returns a suitable name for an internationalized message.
     * @param featureDescriptor used to access the data dictionary.
     * @param extendedPropertyKey is a constant of the class.
     * @return A suitable name for a message.
     */
    protected static String generateMessageId(
        FeatureDescriptor featureDescriptor, String extendedPropertyKey) {
        StringBuffer messageId = new StringBuffer();
        // Bean descriptors add no name, so their id is just the delimiter and the key, for example
        // "_Label".
        if (!BeanDescriptor.class.isInstance(featureDescriptor)) {
            messageId.append(featureDescriptor.getName());
        }
        
        // for the beans feature descriptors, like property descriptors, etc...
        // one also needs to take into account the extendedPropertyKey, which is delimited by the
        // messageId delimiter.
        int maximumRemainingLength = MAXIMUM_MESSAGE_ID_LENGTH
            - MESSAGES_DELIMITER.length()
            - extendedPropertyKey.length();
        // Example with key "Label": 64-1-5 = 58 characters are allowed for the name; newLen = 55
        // keeps 56 characters, so the id ends up 56+3+1+5 = 65 characters, one over the limit.
        if (messageId.length() > maximumRemainingLength) {
            int newLen = maximumRemainingLength
                - SHORTENED_MESSAGE_ID_INDICATOR.length();
            messageId.delete(newLen + 1, messageId.length());
            messageId.append(SHORTENED_MESSAGE_ID_INDICATOR);

        }
        messageId.append(MESSAGES_DELIMITER);
        messageId.append(extendedPropertyKey);

        return messageId.toString();
    }
}
