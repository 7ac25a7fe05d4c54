package com.bf.sgs.xml;

import com.bf.sgs.PlayCard;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the play cards (assets Cards.xml):
 * <pre>
 * &lt;Cards&gt;
 *   &lt;Card id="1" name=".." type="0" color="0" num="1" spell="1" img="1"/&gt;
 * &lt;/Cards&gt;
 * </pre>
 * type 0 basic, 1 trick, 2 delayed trick, 3 weapon, 4 armour, 5 -1 horse, 6 +1 horse;
 * color 0 heart, 1 diamond, 2 spade, 3 club; num 1..13; spell from data/Skills.xml;
 * img is the card face image (ImageInfo card01..card50).
 */
public class SaxReadxml extends DefaultHandler
{
	private final List<PlayCard> mCards = new ArrayList<PlayCard>();
	
	/**
	 * The cards of the stream, sorted by id (GameTable looks them up by binary search).
	 */
	public static List<PlayCard> readXml(InputStream input) throws Exception
	{
		SaxReadxml handler = new SaxReadxml();
		SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
		// GameTable binary-searches by id, so this order is required. The subtraction orders
		// correctly while the difference of two ids fits an int.
		Collections.sort(handler.mCards, new Comparator<PlayCard>() {
			@Override
			public int compare(PlayCard a, PlayCard b) {
				return a.GetCardId() - b.GetCardId();
			}
		});
		return handler.mCards;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr)
	{
		// localName is empty when the parser is not namespace aware, so qName is used instead.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("Card"))
		{
			PlayCard card = new PlayCard(getInt(attr, "id"));
			card.setImageFileName(attr.getValue("name"));
			card.setType(getInt(attr, "type"));
			card.setColor(getInt(attr, "color"));
			card.setNum(getInt(attr, "num"));
			card.setImgId(getInt(attr, "img"));
			// The spell is null when Skills.xml holds no such id.
			card.setSpell(SpellDatParser.getSpell(getInt(attr, "spell")));
			mCards.add(card);
		}
	}
	
	/** A whole-number attribute, 0 when it is missing (the data files' SAX handlers all read so). */
	public static int getInt(Attributes attr, String name)
	{
		String v = attr.getValue(name);
		// A non-numeric value throws NumberFormatException, which ends the whole parse.
		return v == null ? 0 : Integer.parseInt(v.trim());
	}
}
