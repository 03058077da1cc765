/*
 * Holds an application's localized message catalog on the client: a set of message ids, plus one
 * pack per locale that stores message texts and a display font name and size. Edits go to inner
 * wrapper objects whose modification flag, kept in the underlying data object, records new,
 * unchanged, changed or deleted. initialize builds the wrappers from a DMessagePack, and
 * getInnerData writes them back into it, as writeObject does before default serialization. Lookups
 * choose a locale (test, then browser, then JVM default) and narrow it to one the catalog holds.
 * They then walk from variant to language to the US default until a text is found. Save, refresh,
 * delete and cross-reference calls go through the server's messages manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DLocaleMessage;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.LocaleCompatUtils;

import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * DsMessages is a class that contains the messages for an application.
 * It also contains information about the way to display these messages,
 * e.g., the font name and size to be used.
 */
public class DsMessages
	extends Categorical
	implements IUpdateDeleteAccessControlled, ILinkObject, java.io.Serializable
{
	static private java.util.Hashtable mapLocale = null;
	/**
	 * Fallback locale: every brand-new catalog gets a pack for it, and getValue ends its search
	 * here.
	 */
	private static java.util.Locale DEFAULT_LOCALE = java.util.Locale.US;

	/**
	 * Font name that getLocaleFont refuses to inherit from a base font.
	 */
	private final String MS_MINCHO_FONT_NAME = "MS Mincho";

	/**
	 * Transient, so it is lost on serialization; getLocale prefers it over the browser locale.
	 */
	private transient java.util.Locale m_testLocale = null; //只是为显示的测试。
	private transient java.util.Locale m_browserLocale = null; //从浏览器中得到的。
	/**
	 * The only wrapper-related state that is serialized; the transient maps below are rebuilt from
	 * it by initialize.
	 */
	private DMessagePack dMessagePack;
	/**
	 * Keyed by message id string. Saved ids stay here when marked deleted, so the deletion can be
	 * written back; ids that were never saved are removed outright.
	 */
	private transient HashMap mapMessageIDs;
	/**
	 * Keyed by java.util.Locale; holds deleted packs too, for the same reason as mapMessageIDs.
	 */
	private transient HashMap mapLocalePack;
	/**
	 * Maps a requested locale to the locale getAvailableLocale resolved for it.
	 */
	private HashMap map; //考虑到效率，把计算的结果保存在这里。

	/**
	 * Builds an empty, unsaved catalog that starts with one pack for the default locale.
	 */
	protected DsMessages(Server server)
	{
		this(new DMessagePack(), server);

		markNew();
		addLocale(DEFAULT_LOCALE);
	}

	/**
	 * Wraps an existing pack; initialize builds the id and locale wrappers from it.
	 */
	protected DsMessages(DMessagePack dMessagePack, Server server)
	{
		super(dMessagePack, server);

		this.dMessagePack = dMessagePack;
		initialize(dMessagePack);
	}

	/**
	 * After default deserialization the transient maps are null, so initialize must run before any
	 * other method touches them.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
		initialize(dMessagePack);

		// register the deserialized object with the messages manager cache
		ServerImpl.getDefaultServer().getMessagesManager().addObjectToCache(this);
	}

	/**
	 * The wrapper maps are transient, so getInnerData first copies their state into dMessagePack,
	 * which is what gets written.
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType()
	{
		return "DsMessages";
	}

	/**
	 * Rebuilds both arrays from the wrappers, including entries flagged deleted so their flags
	 * reach the pack, and returns the same dMessagePack instance.
	 */
	protected synchronized Object getInnerData()
	{
		super.getInnerData();

		List lLocalePacks = new Vector();
		Iterator localePackIterator = mapLocalePack.values().iterator();
		while (localePackIterator.hasNext())
		{
			LocalePack lp = (LocalePack) localePackIterator.next();
			lLocalePacks.add(lp.getInnerData());
		}
		dMessagePack.setLocalePacks((DLocalePack[]) AbstractClient.Utility.toArray(DLocalePack.class, lLocalePacks));

		List lMessageIDs = new Vector();
		Iterator messageIdIterator = mapMessageIDs.values().iterator();
		while (messageIdIterator.hasNext())
		{
			MessageID mid = (MessageID) messageIdIterator.next();
			lMessageIDs.add(mid.getInnerData());
		}
		dMessagePack.setMessageIds((DMessageID[]) AbstractClient.Utility.toArray(DMessageID.class, lMessageIDs));

		return dMessagePack;
	}

	/**
	 * Replaces the pack. Old wrappers are cleaned up first so their listeners detach from this
	 * object; then wrappers are rebuilt from the new pack and a refresh is fired. When a pack was
	 * held before and innerData is null, both maps are left null.
	 */
	protected synchronized void setInnerData(DMessagePack innerData)
	{
		super.setInnerData(innerData);
		if (dMessagePack != null)
		{
			Iterator messageIdIterator = mapMessageIDs.values().iterator();
			while (messageIdIterator.hasNext())
			{
				((MessageID) messageIdIterator.next()).cleanup();
			}
			mapMessageIDs.clear();

			Iterator localePackIterator = mapLocalePack.values().iterator();
			while (localePackIterator.hasNext())
			{
				((LocalePack) localePackIterator.next()).cleanup();
			}
			mapLocalePack.clear();

			mapMessageIDs = null;
			mapLocalePack = null;
		}
		dMessagePack = innerData;
		if (dMessagePack != null)
		{
			initialize(dMessagePack);
			fireRefreshed();
		}
	}

	private void initialize(DMessagePack innerData)
	{
		// An array holding one null element is treated as no ids, so the loop below never wraps a
		// null.
		if (innerData.getMessageIds() != null && innerData.getMessageIds().length == 1)
		{
			if (innerData.getMessageIds()[0] == null)
			{
				innerData.setMessageIds(null);
			}
		}

		mapMessageIDs = new HashMap();
		DMessageID[] dMessageIDs = innerData.getMessageIds();
		if (dMessageIDs != null)
		{
			for (int i = 0; i < dMessageIDs.length; i++)
			{
				MessageID mid = new MessageID(this, dMessageIDs[i]);
				// A duplicate id in the array keeps the later wrapper.
				mapMessageIDs.put(mid.getMessageId(), mid);
			}
		}

		mapLocalePack = new HashMap();
		DLocalePack[] dLocalePacks = innerData.getLocalePacks();
		if (dLocalePacks != null)
		{
			for (int i = 0; i < dLocalePacks.length; i++)
			{
				LocalePack lp = new LocalePack(this, dLocalePacks[i]);
				// The key comes from lp.getLocale(), which resolves the locale from the pack's
				// locale key on first call.
				mapLocalePack.put(lp.getLocale(), lp);
			}
		}
	}

	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	} //end of delete()

	/**
	 * A MESException from Delete becomes the returned Response; on success an empty Response is
	 * returned.
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			Delete(trxTime, comment, accessPrivilege);
		} //end of try
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	} //end of delete()

	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, null);
	} //end of Delete()

	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	} //end of DeleteWithCUDSupport()

	/**
	 * Listeners hear fireDeleted only after the manager's delete returns; if it throws, no event
	 * is fired.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		getServerImpl().getMessagesManager().delete(this, time, comment, accessPrivilege);
	} //end of delete_()

	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getMessagesManager().refresh(this);
	} //end of refresh_()

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		// Runs before the manager is asked to save, so it can reject the save first.
		disallowTransactionIfHistorical();
		getServerImpl().getMessagesManager().save(this, time, comment, accessPrivilege);
	}

	public Response xref()
	{
		Response r = new Response();
		try
		{
			XRefResults results = xref_();
			r.setResult(results);
		} // try
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	} //end of xref()

	protected synchronized XRefResults xref_() throws MESException
	{
		return getServerImpl().getMessagesManager().xref(this);
	} //end of xref_()

	/**
	 * An unsaved catalog (key 0 or less) equals only itself; saved ones compare by key, so two
	 * loaded copies with key 42 are equal.
	 */
	public synchronized boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof DsMessages)
		{
			if (getKey() <= 0)
			{
				result = (this == (DsMessages) obj);
			} // end of if ()
			else
			{
				result = getKey() == ((DsMessages) obj).getKey();
			} // end of else
		} // end of if ()
		return result;
	} //end of equals()

	/**
	 * 把locale加入result，已存在的不重复加入。
	 */
	private void getLocales(java.util.Locale jlocale, List result)
	{
		if (!result.contains(jlocale))
		{
			result.add(jlocale);
		}
	}

	/**
	 * Builds the candidate list [requested, default] without duplicates, then drops any not among
	 * the non-deleted locales. It walks backwards so removals don't shift unvisited indices.
	 * Example: request fr_FR in a catalog holding en_US and de gives [en_US].
	 */
	private List getAvailableLocales(java.util.Locale jlocale)
	{
		List result = new Vector();
		List available = getLocales();
		getLocales(jlocale, result);
		getLocales(DEFAULT_LOCALE, result);
		for (int i = result.size() - 1; i >= 0; i--)
		{
			java.util.Locale candidate = (java.util.Locale) result.get(i);
			if (!available.contains(candidate))
			{
				result.remove(i);
			}
		}
		return result;
	}

	/**
	 * Result is the first available candidate, or the requested locale itself if none is
	 * available. It is cached per requested locale, so once cached a request keeps resolving to
	 * the same result. Example: fr_FR with only en_US present resolves to en_US.
	 */
	private java.util.Locale getAvailableLocale(java.util.Locale jlocale)
	{
		java.util.Locale result = null;
		if (map == null)
		{
			map = new HashMap();
		}
		else
		{
			result = (java.util.Locale) map.get(jlocale);
		}
		if (result == null)
		{
			List candidates = getAvailableLocales(jlocale);
			result = candidates.isEmpty() ? jlocale : (java.util.Locale) candidates.get(0); //或是返回jlocale本身。
			map.put(jlocale, result);
		}
		return result;
	}

	/**
	 * 得到现在使用的locale。
	 */
	private java.util.Locale getLocale()
	{
		// Priority: test locale, then browser locale, then the JVM default.
		java.util.Locale jlocale = (m_testLocale != null ? m_testLocale : (m_browserLocale != null ? m_browserLocale : java.util.Locale.getDefault()));
		return getAvailableLocale(jlocale);
	}

	/**
	 * Locale to String
	 */
	private String format(java.util.Locale l)
	{
		return l.toString();
	}

	/**
	 * 根据locale得到locale pack
	 * 先找精确的，找不到再找模糊上一级。
	 */
	private LocalePack getLocalePack(java.util.Locale locale)
	{
		if (locale == null)
		{
			return null;
		}
		// Tries the exact pack, then recurses up getParentLocale until a pack is found or the
		// parent is null. Example: de_DE_X tries de_DE_X, de_DE, and then de if de is a
		// system-defined language.
		LocalePack result = (LocalePack) mapLocalePack.get(locale);
		return (result != null ? result : getLocalePack(getParentLocale(locale)));
	}

	/**
	 * Counts only locales whose pack is not deleted.
	 */
	public synchronized int getNumLocales()
	{
		return getLCID().length;
	}

	/**
	 * A variant is dropped first. The country is dropped only for languages LocaleCompatUtils
	 * reports as system-defined. Otherwise null ends the walk. Example: ja_JP_V gives ja_JP, which
	 * gives ja if ja qualifies.
	 */
	private static java.util.Locale getParentLocale(java.util.Locale locale)
	{
		if (locale.getVariant().length() != 0)
		{
			return new java.util.Locale(locale.getLanguage(), locale.getCountry());
		}
                if(LocaleCompatUtils.isCompatSystemDefinedLanguage(locale.getLanguage()) && locale.getCountry().length() != 0)
		{
			return new java.util.Locale(locale.getLanguage(), "");
		}
		return null;
	}

	/**
	 * Deleted ids are left out, so callers see only live ids.
	 */
	public List getMessageIDs()
	{
		List result = new Vector();
		Iterator messageIdIterator = mapMessageIDs.values().iterator();
		while (messageIdIterator.hasNext())
		{
			MessageID mid = (MessageID) messageIdIterator.next();
			if (!mid.isDeleted())
			{
				result.add(mid.getMessageId());
			}
		}
		return result;
	}

	/**
	 * Re-adding an id restores a deleted entry to unchanged. An unchanged entry is marked changed;
	 * an already new or changed entry is left as it is.
	 */
	public synchronized void addMessageID(String msgid)
	{
		MessageID mid = (MessageID) mapMessageIDs.get(msgid);
		if (mid == null)
		{
			mid = new MessageID(this, msgid);
			mapMessageIDs.put(msgid, mid);
			firePropertyChange("messageID", null, mid);
		}
		else if (mid.isDeleted())
		{
			mid.markUnchanged();
			firePropertyChange("messageID", null, mid);
		}
		else if (mid.isUnChanged())
		{
			mid.markChanged();
			firePropertyChange("messageID", null, mid);
			System.out.println("test");

		}

	}

	/**
	 * A never-saved id is dropped from the map, and a saved one is flagged deleted so the deletion
	 * persists. In both cases its text is then removed from every locale pack, deleted packs
	 * included.
	 */
	public synchronized void removeMessageID(String msgid)
	{
		MessageID mid = (MessageID) mapMessageIDs.get(msgid);
		if (mid != null)
		{
			if (mid.isNew())
			{
				mapMessageIDs.remove(msgid);
				firePropertyChange("messageID", mid, null);
			}
			else if (!mid.isDeleted())
			{
				mid.markDeleted();
				firePropertyChange("messageID", mid, null);
			}

			Iterator localePackIterator = mapLocalePack.values().iterator();
			while (localePackIterator.hasNext())
			{
				((LocalePack) localePackIterator.next()).removeMessage(msgid);
			}
		}
	}

	/**
	 * Each locale is formatted with toString, e.g. "en_US".
	 */
	public synchronized String[] getLCID()
	{
		Object[] LCIDs = getLCIDs();
		String[] result = new String[LCIDs.length];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = format((java.util.Locale) LCIDs[i]);
		}
		return result;
	}

	private Object[] getLCIDs()
	{
		return AbstractClient.Utility.toArray(java.util.Locale.class, getLocales());
	} //end of getLCIDs()

	/**
	 * Order follows the HashMap and is not stable.
	 */
	public synchronized List getLocales()
	{
		List result = new Vector();
		Iterator localePackIterator = mapLocalePack.values().iterator();
		while (localePackIterator.hasNext())
		{
			LocalePack lp = (LocalePack) localePackIterator.next();
			if (!lp.isDeleted())
			{
				result.add(lp.getLocale());
			}
		}

		return result;
	}

	/**
	 * A deleted pack is revived by marking it new rather than being recreated. A pack already
	 * present and not deleted causes no event.
	 */
	public synchronized void addLocale(java.util.Locale locale)
	{
		LocalePack lp = (LocalePack) mapLocalePack.get(locale);
		if (lp == null)
		{
			lp = new LocalePack(this, locale);
			mapLocalePack.put(locale, lp);
			firePropertyChange("locales", null, lp);
		}
		else if (lp.isDeleted())
		{
			lp.markNew();
			firePropertyChange("locales", null, lp);
		}
	}

	/**
	 * A never-saved pack is dropped. A saved one is flagged deleted, and each live message id is
	 * removed from it, which flags or drops its messages.
	 */
	public synchronized void removeLocale(java.util.Locale locale)
	{
		LocalePack lp = (LocalePack) mapLocalePack.get(locale);
		if (lp != null)
		{
			if (lp.isNew())
			{
				mapLocalePack.remove(locale);
				firePropertyChange("locales", lp, null);
			}
			else if (!lp.isDeleted())
			{
				lp.markDeleted();
				firePropertyChange("locales", lp, null);

				ListIterator iterator = getMessageIDs().listIterator();
				while (iterator.hasNext())
				{
					lp.removeMessage((String) iterator.next());
				}
			}
		}
	}

	public synchronized java.util.Locale getBrowserLocale()
	{
		return m_browserLocale;
	} //end of getBrowserLocale()

	public synchronized java.util.Locale getTestLocale()
	{
		return m_testLocale;
	} //end of getTestLocale()

	/**
	 * A size of 0 (no pack, or size unset) becomes 10 points; the name may be null.
	 */
	public synchronized Font getFont(java.util.Locale locale)
	{
		int fontSize = getFontSize(locale);
		return new Font(getFontName(locale), Font.PLAIN, (fontSize != 0 ? fontSize : 10));
	}

	public synchronized String getFontName()
	{
		return getFontName(getLocale());
	}

	/**
	 * 找不到fontName，返回null。
	 */
	public synchronized String getFontName(java.util.Locale locale)
	{
		// Uses the parent chain, so de_DE falls back to the de pack's font.
		LocalePack lp = getLocalePack(locale);
		return (lp != null ? lp.getFontName() : null);
	}

	/**
	 * 找不到fontSize，返回0。
	 */
	public synchronized int getFontSize(java.util.Locale locale)
	{
		LocalePack lp = getLocalePack(locale);
		return (lp != null ? lp.getFontSize() : 0);
	}

	/**
	 * Creates the locale pack when the map has none for this locale.
	 */
	public synchronized void setFontName(java.util.Locale locale, String value)
	{
		if (!mapLocalePack.containsKey(locale))
		{
			addLocale(locale);
		}
		LocalePack lp = (LocalePack) mapLocalePack.get(locale);
		lp.setFontName(value);
	} //end of setFontName()

	public synchronized void setFontSize(java.util.Locale locale, int value)
	{
		if (!mapLocalePack.containsKey(locale))
		{
			addLocale(locale);
		}
		LocalePack lp = (LocalePack) mapLocalePack.get(locale);
		lp.setFontSize(value);
	} //end of setFontSize()

	public synchronized Font getLocaleFont(Font base)
	{
		return getLocaleFont(base, getLocale());
	}

	/*
	 * returns font for the given locale
	 */
	private Font getLocaleFont(Font base, java.util.Locale locale)
	{
		String fontName = getFontName(locale);
		int fontSize = getFontSize(locale);

		//use original font name, but not MS Mincho
		if (fontName == null && base != null)
			fontName = (base.getFontName().equals(MS_MINCHO_FONT_NAME) ? null : base.getFontName());

		if (fontSize == 0 && base != null)
			fontSize = base.getSize();

		int style = (base == null ? Font.PLAIN : base.getStyle());

		return new Font((fontName == null ? "Dialog" : fontName),
			style,
			(fontSize == 0 ? 9 : fontSize));
	}

	public String getValue(String msgid)
	{
		return getValue(msgid, getLocale());
	}

	/**
	 * 根据locale得到一个消息的值。
	 * @return null if no value available for the specified message id and locale.
	 */
	public synchronized String getValue(String msgid, java.util.Locale locale)
	{
		if (locale == null || msgid == null || msgid.length() == 0)
		{
			return null;
		} // end of if ()

		LocalePack lp = getLocalePack(locale);
		String msgString = (lp != null ? lp.getMessage(msgid) : null);
		// 等于空，说明没找到，继续往上找。
		java.util.Locale parent = null;
		if (msgString == null)
		{
			parent = getParentLocale(locale);
			if (parent != null && !locale.equals(parent)) //此句防不必要的上一级录找，如完错误的locale。
			{
				msgString = getValue(msgid, parent);
			}
		}
		// Skips the default step when the locale is the default, when its parent is the default,
		// or when it is the default's own parent. Without the last check, a lookup of en would go
		// to en_US and back to en forever. Each default fallback is written to the event log.
		if (msgString == null && locale != null && !DEFAULT_LOCALE.equals(locale) && !DEFAULT_LOCALE.equals(parent) &&
			!locale.equals(getParentLocale(DEFAULT_LOCALE))) //仍找不到时，使用默认的locale。
		{
			msgString = getValue(msgid, DEFAULT_LOCALE);
			EventLog.Write(new StringBuilder("DsMessages.getValue for msgid ").append(msgid).append(" returns msgString ").append(msgString).toString());
		}

		return msgString;
	}

	/**
	 * The string must equal toString of a non-deleted locale; otherwise the locale is null and the
	 * result is null.
	 */
	public synchronized String getValue(String msgid, String locale)
	{
		return getValue(msgid, toLocale(locale));
	} //end of getValue()

	/**
	 * Searches only this locale's pack chain, with no fallback to parent lookups or the default
	 * locale.
	 */
	public synchronized String _getMessage(String msgid, java.util.Locale locale)
	{
		if (locale == null)
		{
			return null;
		}
		LocalePack lp = getLocalePack(locale);
		return lp != null ? lp.getMessage(msgid) : null;
	}

	/**
	 * Null or empty text removes the message for that locale instead of storing an empty string.
	 */
	public synchronized void setMessage(String msgid, java.util.Locale locale, String msg)
	{
		if (msg != null && msg.length() > 0)
		{
			addMessage(msgid, locale, msg);
		}
		else
		{
			removeMessage(msgid, locale);
		}
	} //end of setMessage()

	/**
	 * Registers the id and locale when missing. getLocales skips deleted packs, so a deleted pack
	 * is revived by addLocale before the lookup below finds it.
	 */
	private void addMessage(String msgid, java.util.Locale locale, String msg)
	{
		if (!getMessageIDs().contains(msgid))
		{
			addMessageID(msgid);
		}
		if (!getLocales().contains(locale))
		{
			addLocale(locale);
		}
		LocalePack lp = (LocalePack) mapLocalePack.get(locale);
		lp.addMessage(msgid, msg);
	}

	/**
	 * Only this locale's text is removed; the id stays, and a missing pack is a no-op.
	 */
	private void removeMessage(String msgid, java.util.Locale locale)
	{
		LocalePack lp = (LocalePack) mapLocalePack.get(locale);
		if (lp != null)
		{
			lp.removeMessage(msgid);
		}
	}

	public synchronized void setTestLocale(java.util.Locale value)
	{
		m_testLocale = value;
	}

	public synchronized void setBrowserLocale(java.util.Locale value)
	{
		m_browserLocale = value;
	}

	/**
	 * Linear scan of non-deleted locales comparing toString, e.g. "de_DE"; no match returns null.
	 */
	public synchronized java.util.Locale toLocale(String target)
	{
		ListIterator iterator = getLocales().listIterator();
		java.util.Locale locale;
		while (iterator.hasNext())
		{
			locale = (java.util.Locale) iterator.next();
			if (locale.toString().equals(target))
			{
				return locale;
			}
		}
		return null;
	}

	/**
	 * Base of the wrappers: it keeps the modification flag in the wrapped data object and forwards
	 * property changes to the owner. When the owner is Keyed, a listener resets every non-deleted
	 * wrapper to unchanged after the owner is saved. cleanup must run when a wrapper is discarded
	 * so that listener is detached.
	 */
	abstract class DataObject
	{
		DsMessages owner;
		KeyedStatusListener listener;

		protected DataObject(DsMessages owner)
		{
			this.owner = owner;
			if (owner instanceof Keyed)
			{
				listener =
					new KeyedStatusListener()
					{
						public void objectSaved(KeyedStatusEvent event)
						{
							if (!isDeleted())
							{
								markUnchanged();
							}
						}

						public void objectRefreshed(KeyedStatusEvent event)
						{
						}

						public void objectDeleted(KeyedStatusEvent event)
						{
						}
					};
				owner.addKeyedStatusListener(listener);
			}
		}

		protected void cleanup()
		{
			if (owner instanceof Keyed)
			{
				if (listener != null)
				{
					owner.removeKeyedStatusListener(listener);
				}
			}
		}

		abstract DDataObject getDataObject();

		// modification flags: 0 = new, 1 = unchanged, 2 = changed, 3 = deleted
		protected void markUnchanged()
		{
			getDataObject().setModificationFlag((short) 1);
		}

		protected final void markNew()
		{
			getDataObject().setModificationFlag((short) 0);
		}

		/**
		 * New and deleted entries keep their flag, so editing an unsaved entry leaves it new.
		 */
		protected void markChanged()
		{
			if (!isNew() && !isDeleted())
			{
				getDataObject().setModificationFlag((short) 2);
			} // end of if ()
		}

		protected final void markDeleted()
		{
			getDataObject().setModificationFlag((short) 3);
		}

		public final boolean isNew()
		{
			if (getDataObject().getModificationFlag() == 0)
			{
				return true;
			} // end of if ()
			return false;
		}

		public final boolean isChanged()
		{
			if (getDataObject().getModificationFlag() == 2)
			{
				return true;
			} // end of if ()
			return false;
		}

		public final boolean isDeleted()
		{
			if (getDataObject().getModificationFlag() == 3)
			{
				return true;
			} // end of if ()
			return false;
		}

		public final boolean isUnChanged()
		{
			if (getDataObject().getModificationFlag() == 1)
			{
				return true;
			} // end of if ()
			return false;
		}

		/**
		 * Boxes and forwards only when the two ints differ.
		 */
		protected void firePropertyChange(String propertyName, int oldValue, int newValue)
		{
			if (oldValue != newValue)
			{
				firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
			} // end of if ()

		}

		/**
		 * Any real change marks this wrapper changed and re-fires the event on the owner. Example:
		 * setting new text on an unchanged message sets its flag to 2.
		 */
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		{
			if (!equals(oldValue, newValue))
			{
				markChanged();
				owner.firePropertyChange(propertyName, oldValue, newValue);
			} // end of if ()
		}

		/**
		 * Null-safe equality: two nulls are equal, and otherwise the first value's equals decides.
		 */
		private boolean equals(Object first, Object second)
		{
			if (first == null)
			{
				if (second == null)
				{
					return true;
				} // end of if ()
				else
				{
					return false;
				} // end of else
			} // end of if ()
			else
			{
				return first.equals(second);
			} // end of else
		}
	}

	class MessageID
		extends
			DataObject
	{
		DMessageID dMessageID;

		/**
		 * The flag is set before the id is stored; both act on the freshly created DMessageID.
		 */
		MessageID(DsMessages owner, String messageID)
		{
			this(owner, new DMessageID());

			markNew();
			dMessageID.setMessageId(messageID);
		}

		MessageID(DsMessages owner, DMessageID dMessageID)
		{
			super(owner);
			setInnerData(dMessageID);
		}

		DDataObject getDataObject()
		{
			return dMessageID;
		}

		void setInnerData(DMessageID data)
		{
			dMessageID = data;
		}

		DMessageID getInnerData()
		{
			return dMessageID;
		}

		String getMessageId()
		{
			return dMessageID.getMessageId();
		}
	}

	class LocaleMessage
		extends
			DataObject
	{
		DLocaleMessage dLocaleMessage;

		LocaleMessage(DsMessages owner, String msgid)
		{
			this(owner, new DLocaleMessage());

			markNew();
			dLocaleMessage.setMessageId(msgid);
		} //end of LocaleMessage()

		LocaleMessage(DsMessages owner, DLocaleMessage dLocaleMessage)
		{
			super(owner);
			setInnerData(dLocaleMessage);
		}

		DDataObject getDataObject()
		{
			return dLocaleMessage;
		}

		void setInnerData(DLocaleMessage data)
		{
			dLocaleMessage = data;
		}

		DLocaleMessage getInnerData()
		{
			return dLocaleMessage;
		} //end of getInnerData()

		String getMessageId()
		{
			return dLocaleMessage.getMessageId();
		} //end of getMessageId()

		String getMessage()
		{
			return dLocaleMessage.getMessage();
		}

		/**
		 * Fires, and so marks the message changed, only when the text actually differs.
		 */
		void setMessage(String value)
		{
			String oldValue = getMessage();
			dLocaleMessage.setMessage(value);
			firePropertyChange("message", oldValue, getMessage());
		} //end of setMessage()
	}

	/**
	 * Its locale is either given (new pack) or resolved lazily from the locale key. Its message
	 * map is built only on first use.
	 */
	class LocalePack
		extends
			DataObject
	{
		DLocalePack dLocalePack;
		java.util.Locale locale;
		HashMap map; //<messageID, LocaleMessage>

		LocalePack(DsMessages owner, java.util.Locale locale)
		{
			this(owner, new DLocalePack());

			markNew();
			this.locale = locale;
		}

		LocalePack(DsMessages owner, DLocalePack dLocalePack)
		{
			super(owner);
			setInnerData(dLocalePack);
		}

		protected void cleanup()
		{
			super.cleanup();
			if (map != null)
			{
				Iterator messageIterator = map.values().iterator();
				while (messageIterator.hasNext())
				{
					((LocaleMessage) messageIterator.next()).cleanup();
				}
			}
		}

		DDataObject getDataObject()
		{
			return dLocalePack;
		}

		void setInnerData(DLocalePack data)
		{
			dLocalePack = data;
		} //end of setInnerData()

		/**
		 * When the locale is known, the locale key is refreshed from the matching Locale object;
		 * if that lookup fails, the previous key stays. A deleted pack is written with no
		 * messages. If the map was never built, the pack's existing message array is left as it
		 * is.
		 */
		DLocalePack getInnerData()
		{
			if (locale != null)
			{
				try
				{
					Locale rwLocale = _getLocale(locale);
					dLocalePack.setLocaleKey(rwLocale.getKey());
				}
				catch (MESException dsExc)
				{
				}
			}
			if (isDeleted())
			{
				dLocalePack.setMessages(null);
			}
			else if (map != null)
			{
				List messageList = new Vector(map.size());
				Iterator messageIterator = map.values().iterator();
				while (messageIterator.hasNext())
				{
					LocaleMessage msg = (LocaleMessage) messageIterator.next();
					messageList.add(msg.getInnerData());
				}
				dLocalePack.setMessages((DLocaleMessage[]) AbstractClient.Utility.toArray(DLocaleMessage.class, messageList));
			}
			return dLocalePack;
		} //end of getInnerData()

		/**
		 * Resolved once from the locale key and cached. Null country or variant become empty
		 * strings. A failure is logged and null is returned, so the next call tries again.
		 */
		java.util.Locale getLocale()
		{
			if (locale == null)
			{
				try
				{
					Locale rwLocale = _getLocale(dLocalePack.getLocaleKey());

					String language = rwLocale.getLocaleLanguageCode();
					String country = rwLocale.getLocaleCountryCode();
					String variant = rwLocale.getLocaleVariant();
					locale = new java.util.Locale(language, (country != null ? country : ""), (variant != null ? variant : ""));
				}
				catch (Exception dsExc)
				{
					EventLog.logException(dsExc, this, "getLocale()");
				}
			}
			return locale;
		} //end of getLocale()

		String getFontName()
		{
			return dLocalePack.getDisplayFontName();
		} //end of getFontName()

		int getFontSize()
		{
			return dLocalePack.getDisplayFontSize();
		} //end of getFontSize()

		/**
		 * An empty name is stored as null so it reads as unset and getLocaleFont can fall back.
		 */
		void setFontName(String value)
		{
			if (value != null && value.length() == 0)
			{
				value = null;
			}
			String oldValue = getFontName();
			dLocalePack.setDisplayFontName(value);
			firePropertyChange("fontName", oldValue, getFontName());
		} //end of setFontName()

		void setFontSize(int value)
		{
			int oldValue = getFontSize();
			dLocalePack.setDisplayFontSize(value);
			firePropertyChange("fontSize", oldValue, getFontSize());
		} //end of setFontSize()

		/**
		 * Wraps the pack's stored messages on first call, keyed by message id.
		 */
		private HashMap getMap()
		{
			if (map == null)
			{
				map = new HashMap();
				DLocaleMessage[] messages = dLocalePack.getMessages();
				if (messages != null)
				{
					for (int i = 0; i < messages.length; i++)
					{
						LocaleMessage lm = new LocaleMessage(owner, messages[i]);
						map.put(lm.getMessageId(), lm);
					}
				}
			}
			return map;
		}

		String getMessage(String key)
		{
			LocaleMessage lm = (LocaleMessage) getMap().get(key);
			// A deleted message reads as null, so getValue keeps falling back.
			return (lm != null && !lm.isDeleted() ? lm.getMessage() : null);
		}

		/**
		 * A deleted entry is reset to unchanged before its text is set. If the new text differs,
		 * it becomes changed; if the text is the same, it stays unchanged.
		 */
		void addMessage(String key, String message)
		{
			LocaleMessage lm = (LocaleMessage) getMap().get(key);
			if (lm == null)
			{
				lm = new LocaleMessage(owner, key);
				getMap().put(lm.getMessageId(), lm);
			}
			else if (lm.isDeleted())
			{
				lm.markUnchanged();
			}
			lm.setMessage(message);
		}

		/**
		 * Mirrors removeMessageID: a new message is dropped and a saved one is flagged deleted.
		 * The event is named by the message id and also marks the pack itself changed.
		 */
		void removeMessage(String key)
		{
			LocaleMessage lm = (LocaleMessage) getMap().get(key);
			if (lm != null)
			{
				if (lm.isNew())
				{
					getMap().remove(key);
					firePropertyChange(key, lm, null);
				}
				else if (!lm.isDeleted())
				{
					lm.markDeleted();
					firePropertyChange(key, lm, null);
				}
			}
		}
	}

	/**
	 * A null privilege is stored as key -1. Each getInnerData call rebuilds the pack's arrays
	 * before the key is read or set.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
	{
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	} //end of setUpdatePrivilege()

	public synchronized void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	} //end of setDeletePrivilege()

	/**
	 * Looks the stored key up through the access privilege manager; an error is logged and null is
	 * returned.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	} //end of getUpdatePrivilege()

	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	} //end of getDeletePrivilege()

	/**
	 * Appends the Locale objects of non-deleted packs; a pack whose lookup throws is skipped.
	 */
	public void getLinkedObject(java.util.List result)
	{
		appendLinks(result, getRWLocales());
	}

	private java.util.List getRWLocales()
	{
		java.util.List result = new Vector();
		Iterator localePackIterator = mapLocalePack.values().iterator();
		while (localePackIterator.hasNext())
		{
			LocalePack lp = (LocalePack) localePackIterator.next();
			try
			{
				if (!lp.isDeleted())
				{
					// Reads the key straight from the wrapped data object rather than through
					// getLocale.
					Locale rwLocale = _getLocale(lp.dLocalePack.getLocaleKey());
					result.add(rwLocale);
				}
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}
}
