/*
 * Holds, for each of five locale and variant toolbar commands, the command string, icon path,
 * display name, short and long descriptions and a mnemonic key code, grouped by the comment above
 * each set. LocaleVariantToolBarActionManager passes these into LocaleVariantToolBarAction, and
 * both types implement this interface to use the names unqualified.
 */
package com.lorvetro.compatibility.buildtime.action;

/**
 * Interface fields are implicitly public, static and final, so the explicit final adds nothing.
 */
public interface LocaleVariantToolBarActionConstants {

    // create-locale-command
    final String CMD_ACTION_CREATE_LOCALE = "create-locale-command";
    /**
     * Icon paths are handed to the manager's getIcon when the action is built, and the action
     * command strings are what actionPerformed forwards to the manager.
     */
    final String CMD_SMALL_ICON_CREATE_LOCALE = "mes/AddLocale.gif";
    /**
     * The NAME values double as the keys under which the manager registers each action.
     */
    final String CMD_NAME_CREATE_LOCALE = "Create Locale";
    final String CMD_SHORT_DESCRIPTION_CREATE_LOCALE = "Manage Locales";
    final String CMD_LONG_DESCRIPTION_CREATE_LOCALE = "Create or Delete Locales.";
    final int CMD_MNEMONIC_CREATE_LOCALE = 67;
    // create-variant-command
    final String CMD_ACTION_CREATE_VARIANT = "create-variant-command";
    final String CMD_SMALL_ICON_CREATE_VARIANT = "mes/AddVariant.gif";
    final String CMD_NAME_CREATE_VARIANT = "Create Variant";
    final String CMD_SHORT_DESCRIPTION_CREATE_VARIANT = "Create Variant";
    final String CMD_LONG_DESCRIPTION_CREATE_VARIANT = "Create a new Variant.";
    final int CMD_MNEMONIC_CREATE_VARIANT = 86;
    // remove-variant-command
    final String CMD_ACTION_REMOVE_VARIANT = "remove-variant-command";
    final String CMD_SMALL_ICON_REMOVE_VARIANT = "mes/DeleteVariant.gif";
    final String CMD_NAME_REMOVE_VARIANT = "Remove Variant";
    final String CMD_SHORT_DESCRIPTION_REMOVE_VARIANT = "Delete Variant";
    final String CMD_LONG_DESCRIPTION_REMOVE_VARIANT = "Delete a Variant.";
    final int CMD_MNEMONIC_REMOVE_VARIANT = 82;
    // remove-locale-command
    final String CMD_ACTION_REMOVE_LOCALE = "remove-locale-command";
    final String CMD_SMALL_ICON_REMOVE_LOCALE = "mes/Clear.gif";
    final String CMD_NAME_REMOVE_LOCALE = "Remove Locale";
    final String CMD_SHORT_DESCRIPTION_REMOVE_LOCALE = "Remove Locale";
    final String CMD_LONG_DESCRIPTION_REMOVE_LOCALE = "Remove a Locale that is not used by any Message Packs.";
    final int CMD_MNEMONIC_REMOVE_LOCALE = 68;
    // Rename-variant-command
    final String CMD_ACTION_RENAME_VARIANT = "Rename-variant-command";
    final String CMD_SMALL_ICON_RENAME_VARIANT = "mes/Copy.gif";
    final String CMD_NAME_RENAME_VARIANT = "Rename Variant";
    final String CMD_SHORT_DESCRIPTION_RENAME_VARIANT = "Rename Variant";
    final String CMD_LONG_DESCRIPTION_RENAME_VARIANT = "Rename a Variant that is not used by any Message Packs.";
    final int CMD_MNEMONIC_RENAME_VARIANT = 78;
}
