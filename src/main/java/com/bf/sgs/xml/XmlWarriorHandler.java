package com.bf.sgs.xml;

import android.content.Context;

import com.bf.sgs.CharacterCard;
import com.bf.sgs.zym;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

/**
 * The warriors (assets data/Warriors.xml), looked up by id:
 * <pre>
 * &lt;Warriors&gt;
 *   &lt;Warrior id="1" name=".." country="1" gender="1" hp="4" skills="31,32"
 *            avatar="0" ex="0" shown="1"/&gt;
 * &lt;/Warriors&gt;
 * </pre>
 * country 1..5, gender 2 is female, skills are spell ids of data/Skills.xml.
 */
public class XmlWarriorHandler extends DefaultHandler
{
	public static final String WARRIORS_PATH = "data/Warriors.xml";
	
	private static Context mContext;
	private static Vector<CharacterCard> mWarriors;
	
	private final Vector<CharacterCard> mRead = new Vector<CharacterCard>();
	
	public static void setContext(Context context)
	{
		mContext = context;
	}
	
	/**
	 * All warriors, read from the assets on first use.
	 */
	public static synchronized Vector<CharacterCard> getWarriors()
	{
		if (mWarriors == null)
		{
			// Set before reading, so a failed read leaves an empty list that later calls return
			// without retrying.
			mWarriors = new Vector<CharacterCard>();
			try
			{
				InputStream is = mContext.getAssets().open(WARRIORS_PATH);
				try
				{
					XmlWarriorHandler handler = new XmlWarriorHandler();
					SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
					// Replaced only after the whole parse succeeds.
					mWarriors = handler.mRead;
				}
				finally
				{
					is.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			zym.pt("warriors: " + mWarriors.size());
		}
		return mWarriors;
	}
	
	/**
	 * A copy of the warrior with the id, with spells of its own (callers add and remove
	 * spells on it); null for an unknown id.
	 */
	public static CharacterCard getCharacter(int id)
	{
		// Linear search; for a duplicate id the first warrior in the file wins.
		for (CharacterCard c : getWarriors())
		{
			if (c.GetCardId() == id)
			{
				try
				{
					CharacterCard copy = (CharacterCard) c.clone();
					// The spell id array gets its own copy, so spells added or removed on the copy
					// leave the shared entry unchanged.
					copy.setSpells(c.mSpellIds == null ? null : c.mSpellIds.clone());
					return copy;
				}
				catch (CloneNotSupportedException e)
				{
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr)
	{
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("Warrior"))
		{
			CharacterCard c = new CharacterCard(SaxReadxml.getInt(attr, "id"));
			c.setName(attr.getValue("name"));
			c.setCountry(SaxReadxml.getInt(attr, "country"));
			c.setGender(SaxReadxml.getInt(attr, "gender"));
			c.setMaxHp(SaxReadxml.getInt(attr, "hp"));
			c.setAvatarId(SaxReadxml.getInt(attr, "avatar"));
			// The cast keeps only the low 8 bits of the value.
			c.setEx((byte) SaxReadxml.getInt(attr, "ex"));
			c.setShown(SaxReadxml.getInt(attr, "shown") == 1);
			String skills = attr.getValue("skills");
			// A missing or blank list gives null spells, not an empty array.
			if (skills != null && skills.trim().length() > 0)
			{
				// E.g. "31, 32" gives {31, 32}; "31,,32" throws NumberFormatException and ends the
				// parse.
				String[] parts = skills.split(",");
				int[] ids = new int[parts.length];
				for (int i = 0; i < parts.length; i++)
					ids[i] = Integer.parseInt(parts[i].trim());
				c.setSpells(ids);
			}
			else
			{
				c.setSpells(null);
			}
			mRead.add(c);
		}
	}
	
}
