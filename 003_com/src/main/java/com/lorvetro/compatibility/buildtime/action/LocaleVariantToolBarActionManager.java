/*
 * Creates and registers the five locale and variant toolbar actions, each keyed by its display
 * name and pointing back to this manager.
 */
package com.lorvetro.compatibility.buildtime.action;

import com.lorvetro.shopflow.swing.action.ActionManager;

/**
 * Action Manager for Locale Variant toolbar
 *
 */
public class LocaleVariantToolBarActionManager extends ActionManager implements LocaleVariantToolBarActionConstants {

	/**
	 * Constructs a new locale variant toolbar action manager
	 */
	public LocaleVariantToolBarActionManager() {
		// Actions are registered during construction, so they exist once the constructor returns.
		super();
		addActions();
	}

	/**
	 * Add actions to this ActionManager
	 */
	@Override
	protected void addActions() {
		// Every action gets -1 as its key, so none gets a mnemonic. Each is registered under its
		// display name, so a lookup must use the CMD_NAME value, e.g. CMD_NAME_CREATE_LOCALE for
		// the create-locale action.
		addAction(CMD_NAME_CREATE_LOCALE, new LocaleVariantToolBarAction(this, CMD_NAME_CREATE_LOCALE, CMD_SHORT_DESCRIPTION_CREATE_LOCALE,
				CMD_LONG_DESCRIPTION_CREATE_LOCALE, -1, CMD_ACTION_CREATE_LOCALE, CMD_SMALL_ICON_CREATE_LOCALE));
		// Registration order is create locale, remove locale, create variant, rename variant,
		// remove variant.
		addAction(CMD_NAME_REMOVE_LOCALE, new LocaleVariantToolBarAction(this, CMD_NAME_REMOVE_LOCALE, CMD_SHORT_DESCRIPTION_REMOVE_LOCALE,
				CMD_LONG_DESCRIPTION_REMOVE_LOCALE, -1, CMD_ACTION_REMOVE_LOCALE, CMD_SMALL_ICON_REMOVE_LOCALE));
		addAction(CMD_NAME_CREATE_VARIANT, new LocaleVariantToolBarAction(this, CMD_NAME_CREATE_VARIANT, CMD_SHORT_DESCRIPTION_CREATE_VARIANT,
				CMD_LONG_DESCRIPTION_CREATE_VARIANT, -1, CMD_ACTION_CREATE_VARIANT, CMD_SMALL_ICON_CREATE_VARIANT));
		addAction(CMD_NAME_RENAME_VARIANT, new LocaleVariantToolBarAction(this, CMD_NAME_RENAME_VARIANT, CMD_SHORT_DESCRIPTION_RENAME_VARIANT,
				CMD_LONG_DESCRIPTION_RENAME_VARIANT, -1, CMD_ACTION_RENAME_VARIANT, CMD_SMALL_ICON_RENAME_VARIANT));
		addAction(CMD_NAME_REMOVE_VARIANT, new LocaleVariantToolBarAction(this, CMD_NAME_REMOVE_VARIANT, CMD_SHORT_DESCRIPTION_REMOVE_VARIANT,
				CMD_LONG_DESCRIPTION_REMOVE_VARIANT, -1, CMD_ACTION_REMOVE_VARIANT, CMD_SMALL_ICON_REMOVE_VARIANT));
	}
}
