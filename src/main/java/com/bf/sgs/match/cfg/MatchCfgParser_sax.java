package com.bf.sgs.match.cfg;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.xml.SaxReadxml;
import com.bf.sgs.zym;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the match config (assets data/MatchCfg.xml) on first use:
 * <pre>
 * &lt;MatchCfg&gt;
 *   &lt;Rule id="1" runAwayPunish="30"/&gt;                       minutes
 *   &lt;Match id="1" name=".." desc=".." rule="1" type="1"
 *          signUpBegin="yyyy-MM-dd HH:mm" signUpEnd=".." gameBegin=".." gameEnd=".."
 *          prizeBegin=".." prizeEnd=".."/&gt;
 * &lt;/MatchCfg&gt;
 * </pre>
 */
public class MatchCfgParser_sax extends DefaultHandler
{
	public static final String CFG_PATH = "data/MatchCfg.xml";
	
	private static Vector<Match> sMatchList = new Vector<Match>();
	private static boolean sLoaded = false;
	
	/**
	 * One SimpleDateFormat per handler, because the class is not thread-safe. Times are read in
	 * the device's default time zone.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final Vector<Match> mMatches = new Vector<Match>();
	private final Vector<MatchRule> mRules = new Vector<MatchRule>();
	
	/**
	 * The matches of the config, read the first time they are asked for.
	 */
	public static synchronized Vector<Match> getMatchList()
	{
		if (!sLoaded)
		{
			// Set before reading, so a failed read is not retried. The list stays empty until
			// reSetMatchList.
			sLoaded = true;
			try
			{
				InputStream is = MainActivity.context.getAssets().open(CFG_PATH);
				try
				{
					MatchCfgParser_sax handler = new MatchCfgParser_sax();
					SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
					// Both lists are taken only after a full parse. An exception keeps the
					// previous empty list and leaves the rules null.
					sMatchList = handler.mMatches;
					Match.sRuleList = handler.mRules;
				}
				finally
				{
					// The stream is closed even when parsing throws.
					is.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			zym.pt("match cfg: " + sMatchList.size() + " matches");
		}
		return sMatchList;
	}
	
	/**
	 * Drops the loaded config (on a new login), so that the next getMatchList reads it again.
	 */
	public static synchronized void reSetMatchList()
	{
		sMatchList = new Vector<Match>();
		Match.sRuleList = null;
		sLoaded = false;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr)
	{
		// Without namespace awareness localName can be empty, so the qualified name is used then.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("Rule"))
		{
			MatchRule rule = new MatchRule();
			rule.ruleId = SaxReadxml.getInt(attr, "id");
			rule.nRunAwayPunish = SaxReadxml.getInt(attr, "runAwayPunish");
			mRules.add(rule);
		}
		else if (name.equals("Match"))
		{
			Match m = new Match();
			m.mId = SaxReadxml.getInt(attr, "id");
			// Attributes.getValue gives null when name or desc is missing.
			m.mName = attr.getValue("name");
			m.mDesc = attr.getValue("desc");
			m.ruleId = SaxReadxml.getInt(attr, "rule");
			m.nType = SaxReadxml.getInt(attr, "type");
			m.signUpBegin = getTime(attr, "signUpBegin");
			m.signUpEnd = getTime(attr, "signUpEnd");
			m.gameBegin = getTime(attr, "gameBegin");
			m.gameEnd = getTime(attr, "gameEnd");
			m.prizeBegin = getTime(attr, "prizeBegin");
			m.prizeEnd = getTime(attr, "prizeEnd");
			mMatches.add(m);
		}
	}
	
	
	// a missing or unreadable time is 0, so the period is over
	private long getTime(Attributes attr, String name)
	{
		String v = attr.getValue(name);
		if (v == null)
			return 0;
		try
		{
			return mDateFormat.parse(v.trim()).getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return 0;
		}
	}
}
