/*
 * Describes one general: country, gender, max hp, name and a list of spell ids with matching Spell
 * objects. Every change to the spell list ends in setSpells, which rebuilds m_spell from
 * mSpellIds, so m_spell[i] is the Spell for mSpellIds[i]. A positive avatarId makes the name and
 * head image come from that other character, looked up through XmlWarriorHandler.
 */
package com.bf.sgs;

import com.bf.sgs.xml.SpellDatParser;
import com.bf.sgs.xml.XmlWarriorHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import library.opengles.ImageInfo;

public class CharacterCard extends Card implements Cloneable
{
	private int 	avatarId;	//名称与头像所取的武将id

	public  Spell[] m_spell = new Spell[3];

    private int     m_country;

    private int     m_gender;

    private int     m_hp;

    private String  m_name = "未知";
    
    /*
     * 武将是否展示
     */
    private boolean bShown = true;
    
    public int[] mSpellIds;
    
    public boolean mUsedLimitedSkill;
    
    private byte mEx;
    
    public boolean isZLBH = false;
    
    /**
     * True only for nine fixed card ids.
     */
    public boolean getEmperorChar()
    {
        return GetCardId() == 1 || GetCardId() == 8 || GetCardId() == 15 || GetCardId() == 32 || GetCardId() == 41 || GetCardId() == 43
                || GetCardId() == 45 || GetCardId() == 53 || GetCardId() == 54;
    }
    
    public CharacterCard(int mId)
    {
        super(mId);
       
    }
    
    boolean CanUse(int id)
    {
    	// False for a null array, an index outside it or an empty slot; otherwise defers to
    	// Spell.CanUse.
    	if(m_spell != null && id >=0 && id < m_spell.length && m_spell[id] != null) 
    		return m_spell[id].CanUse();
    	return false;
    }
    
    /**
     * 设置武将的法术id，并取得对应的法术对象。
     */
    public void setSpells(int[] spells)
    {
    	// Null or empty input sets both arrays to null rather than to empty arrays, so callers
    	// must null-check them.
    	if(null==spells||spells.length<=0)
    	{
    		mSpellIds=null;
    		m_spell=null;
    	}
    	else
    	{
    		// Keeps the passed array itself, so replaceSpell later edits that same array in place.
    		mSpellIds=spells;
    		
    		m_spell = new Spell[mSpellIds.length];
            for (byte i = 0; i < mSpellIds.length; i++)
            {
                m_spell[i] = SpellDatParser.getSpell(mSpellIds[i]);
            }
    	}
    }
    
    public void delSpell(int spellId)
    {
    	if(null==mSpellIds||mSpellIds.length<=0)
			return;
    	
    	// Drops every occurrence of spellId. If none remain, the lists become null through
    	// setSpells.
    	ArrayList<Integer> ids=new ArrayList<Integer>();
    	for(int i=0;i<mSpellIds.length;i++)
    	{
    		if(mSpellIds[i]!=spellId)
    		{
    			ids.add(mSpellIds[i]);
    		}
    	}
    	
    	if(ids.size()<=0)
    	{
    		setSpells(null);
    	}
    	else
    	{
    		int[] arr=new int[ids.size()];
    		for(int i=0;i<ids.size();i++)
    		{
    			arr[i]=ids.get(i);
    		}
    		setSpells(arr);
    		
    	}
    }
    
    public void delAllSpells()
    {
    	setSpells(null);		
    }
    
    public void appendNewSpell(int spellId)
    {
    	// Appends only when absent; either way setSpells re-resolves every Spell.
    	if(null!=mSpellIds)
    	{
    		boolean bExist=false;
			for(int i=0;i<mSpellIds.length;i++)
			{
				if(mSpellIds[i]==spellId)
				{
					bExist=true;
					break;
				}
			}
			
			if(!bExist)
			{
				int[] arr=new int[mSpellIds.length+1];
				System.arraycopy(mSpellIds, 0, arr, 0, mSpellIds.length);
				arr[arr.length-1]=spellId;
				
				mSpellIds=arr;
			}
    	}
    	else
    	{
    		mSpellIds=new int[1];
    		mSpellIds[0]=spellId;
		}
    	
    	setSpells(mSpellIds);
    	
    }

	/**
	 * 替换新的法术到武将身上
	 * @param spellId_old
	 * @param spellId_new
	 */
    public void replaceSpell(int spellId_old, int spellId_new)
	{
		// The first match is replaced in place. If the old id is missing, the new one is appended:
		// [3, 5] replacing 9 with 7 gives [3, 5, 7].
		if (null != mSpellIds)
		{
			boolean bExist = false;
			for (int i = 0; i < mSpellIds.length; i++)
			{
				if (mSpellIds[i] == spellId_old)
				{
					mSpellIds[i] = spellId_new;
					bExist = true;
					break;
				}
			}

			if (!bExist)
			{
				int[] arr = new int[mSpellIds.length + 1];
				System.arraycopy(mSpellIds, 0, arr, 0, mSpellIds.length);
				arr[arr.length - 1] = spellId_new;
				mSpellIds = arr;
			}
		}
		else
		{
			mSpellIds = new int[1];
			mSpellIds[0] = spellId_new;
		}

		setSpells(mSpellIds);
	}
    
    Spell GetSpell(int id)
    {
        if(m_spell != null && id >=0 && id <m_spell.length)
            return m_spell[id];
        
        return null;
    }
    

    public void setName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
    	String name=m_name;
    	
    	// A positive avatarId takes the name from that character instead of m_name.
    	if(avatarId>0)
    	{
    		CharacterCard avatarCard=XmlWarriorHandler.getCharacter(avatarId);
    		name=avatarCard.m_name;
    	}
    	
    	if(null!=name)
    	{
    		StringBuffer sb=new StringBuffer();
    		
    		int len=name.length();
    		for(int i=0;i<len;i++)
    		{
    			char c=name.charAt(i);
    			// Keeps only characters with codes of 255 and above, so ASCII letters, digits and
    			// punctuation are dropped; "x未知2" becomes "未知".
    			if((int)c>=255&&c!='&')
    			{
    				sb.append(c);
    			}
    		}
    		
    		name=sb.toString();
    	}
    	
        return name;
    }

    public void setCountry(int country)
    {
        m_country = country;
    }

    public int getCountry()
    {
        return m_country;
    }

    public void setGender(int gender)
    {
        m_gender = gender;
    }

    public int getGender()
    {
        return m_gender;
    }

    public void setEx(byte mEx)
    {
        this.mEx = mEx;
    }

    public byte getEx()
    {
        return mEx;
    }

    int getMaxHp()
    {
        return m_hp;
    }

    public void setMaxHp(int hp)
    {
        m_hp = hp;
    }
    
    public static int getWarrHeadImg(int cardId)
    {
        int imageId = 505;
        int avartarId = cardId;
        try
        {
            CharacterCard card = XmlWarriorHandler.getCharacter(cardId);
            if (card.getAvatarId() > 0)
            {
                avartarId = card.getAvatarId();
            }
            // Avatar ids 141 to 148 share two images chosen by this card's gender (2 gives 654,
            // otherwise 655). Other ids look up ID_head plus four padded digits, e.g. 7 gives
            // ID_head0007.
            if (avartarId >= 141 && avartarId <= 148)
            {
                imageId = card.getGender() == 2 ? 654 : 655;
            }
            else
            {
                Class<ImageInfo> cls = ImageInfo.class;
                Field fld = cls.getField(String.format("ID_head%04d", avartarId));
                if (null != fld)
                {
                    imageId = fld.getInt(null);
                }
            }
        }
        catch (Exception e)
        {
        }
        // After a swallowed exception, such as a missing head field, the id set so far is
        // returned, which is 505 unless a branch already assigned another.
        return imageId;
    }
    
    public int getWarrHeadImg()
    {
        return getWarrHeadImg(this.GetCardId());
    }
    
    /**
     * 克隆对象。
     */
    @Override
    public Object clone() throws CloneNotSupportedException 
    {    	    	
    	return super.clone();
    }

	/**
	 * @return the avatarId
	 */
	public int getAvatarId() {
		return avatarId;
	}

	/**
	 * @param avatarId the avatarId to set
	 */
	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}
	
	public String getCountryName()
	{
		String ret = "无";
		// Countries 1 to 5 map to single-character names; any other value gives 无.
		switch (m_country)
		{
		case 1:
			ret = "魏";
			break;
		case 2:
			ret = "蜀";
			break;
		case 3:
			ret = "吴";
			break;
		case 4:
			ret = "群";
			break;
		case 5:
			ret = "神";
			break;
		default:
			ret = "无";
			break;
		}
		return ret;
	}

	/**
	 * 武将是否展示
	 * @return
	 */
	public boolean isShown()
	{
		return bShown;
	}

	public void setShown(boolean bShown)
	{
		this.bShown = bShown;
	}
}
