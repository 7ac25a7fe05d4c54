package com.bf.sgs.xml;

import android.content.Context;

import com.bf.sgs.Spell;
import com.bf.sgs.spell.Spell_AnXu;
import com.bf.sgs.spell.Spell_AoCai;
import com.bf.sgs.spell.Spell_BingLiang;
import com.bf.sgs.spell.Spell_GanLu;
import com.bf.sgs.spell.Spell_GuHuo;
import com.bf.sgs.spell.Spell_QiaoBian;
import com.bf.sgs.spell.Spell_Sha;
import com.bf.sgs.spell.Spell_XianSi;
import com.bf.sgs.zym;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * The spell table (assets data/Skills.xml) and the Spell objects made from it:
 * <pre>
 * &lt;Skills&gt;
 *   &lt;Skill id="1" name=".." desc=".." rule=".." operation=".." type="0"
 *          minTarget="1" maxTarget="1" useCards="0" limited="0"/&gt;
 * &lt;/Skills&gt;
 * </pre>
 * type as Spell.TYPE_*: 0 basic, 1 trick, 2 delayed trick, 3..6 equipment, 7 active skill,
 * 8 passive skill; rule is shown while the spell is used, operation when its card is picked.
 * Spells that have a class of their own are made as that class, which keeps what it sets
 * itself; the others as a plain Spell.
 */
public class SpellDatParser extends DefaultHandler
{
	public static final String SKILLS_PATH = "data/Skills.xml";
	
	/** name and text of one spell id */
	public static class SpellDat
	{
		public int id;
		public String name;
		public String desc;
		public String rule;
		public String operation;
		public int type;
		public int minTarget;
		public int maxTarget;
		public int useCards;
		public boolean limited;
	}
	
	private static Context mContext;
	private static HashMap<Integer, SpellDat> mSpellDats;
	
	private final HashMap<Integer, SpellDat> mRead = new HashMap<Integer, SpellDat>();
	
	public static void setContext(Context context)
	{
		mContext = context;
	}
	
	/**
	 * The spell table, read from the assets on first use.
	 */
	public static synchronized HashMap<Integer, SpellDat> getSpellList()
	{
		if (mSpellDats == null)
		{
			// Set before reading, so a failed read leaves an empty table that later calls return
			// without retrying.
			mSpellDats = new HashMap<Integer, SpellDat>();
			try
			{
				// setContext must come first; a null context throws here, is caught below and
				// leaves the table empty.
				InputStream is = mContext.getAssets().open(SKILLS_PATH);
				try
				{
					SpellDatParser handler = new SpellDatParser();
					SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
					// Replaced only when the whole parse succeeds; an error midway keeps the empty
					// table.
					mSpellDats = handler.mRead;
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
			zym.pt("spells: " + mSpellDats.size());
		}
		return mSpellDats;
	}
	
	/**
	 * A new Spell for the id, named from the table; null for an id the table does not hold.
	 */
	public static Spell getSpell(int id)
	{
		SpellDat dat = getSpellList().get(id);
		if (dat == null)
			return null;
		Spell spell;
		// Only the ids listed here get their own class; any other id becomes a plain Spell.
		switch (id)
		{
		case 1:
			spell = new Spell_Sha(id);
			break;
		case 81:
			spell = new Spell_GuHuo(id);
			break;
		case 84:
			spell = new Spell_BingLiang(id);
			break;
		case 122:
			spell = new Spell_QiaoBian(id);
			break;
		case 221:
			spell = new Spell_AoCai();
			break;
		case 412:
			spell = new Spell_GanLu(id);
			break;
		case 429:
			spell = new Spell_AnXu(id);
			break;
		case 449:
			spell = new Spell_XianSi(id);
			break;
		default:
			spell = new Spell(id);
			break;
		}
		// what a spell class sets itself stays; the table fills the rest
		if (spell.GetName() == null || spell.GetName().length() == 0)
			spell.setName(dat.name);
		if (spell.getDesc() == null || spell.getDesc().length() == 0)
			spell.setDesc(dat.desc);
		// Only a null rule is filled, so an empty rule a class sets stays empty.
		if (spell.getRule() == null && dat.rule != null)
			spell.setRule(dat.rule);
		if ((spell.mOperation == null || spell.mOperation.length() == 0) && dat.operation != null)
			spell.mOperation = dat.operation;
		// TYPE_SKILL_PASSIVE counts as not set by the class, so the table's type replaces it.
		if (spell.GetType() == Spell.TYPE_SKILL_PASSIVE)
			spell.setType(dat.type);
		// Target counts, card count and limited always come from the table, overriding the class.
		spell.setTargetCount(dat.minTarget, dat.maxTarget);
		spell.setUseCardCount(dat.useCards);
		spell.setLimited(dat.limited);
		return spell;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr)
	{
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("Skill"))
		{
			SpellDat dat = new SpellDat();
			dat.id = SaxReadxml.getInt(attr, "id");
			dat.name = attr.getValue("name");
			dat.desc = attr.getValue("desc");
			dat.rule = attr.getValue("rule");
			dat.operation = attr.getValue("operation");
			dat.type = SaxReadxml.getInt(attr, "type");
			dat.minTarget = SaxReadxml.getInt(attr, "minTarget");
			dat.maxTarget = SaxReadxml.getInt(attr, "maxTarget");
			dat.useCards = SaxReadxml.getInt(attr, "useCards");
			// Only "1" counts as limited; any other value, or none, is false.
			dat.limited = SaxReadxml.getInt(attr, "limited") == 1;
			// For a duplicate id the later Skill replaces the earlier.
			mRead.put(dat.id, dat);
		}
	}
	
}
