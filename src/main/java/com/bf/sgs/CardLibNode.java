/*
 * Holds one spell's card ids and draws them as a label: either the spell's text name or an image
 * found by reflection, optionally followed by a card count. setSpellId resolves the image id and
 * sets the display flags from a fixed table of spell ids. getCardCnt supplies the count to draw,
 * getWidth and getHeight, which lay the label out the same way, so the measured size follows the
 * drawn layout. While checkType is K_CHECK_TYPE_ONLY_ME, the count comes from the separately set
 * cardNumOnlyShow rather than from the array length.
 */
package com.bf.sgs;

import com.bf.sgs.xml.SpellDatParser;

import java.lang.reflect.Field;
import java.util.ArrayList;

import library.opengles.ImageInfo;

/**
 * 卡牌库信息存储结构体
 */
public class CardLibNode
{    
    /**
     * 只展示信息
     */
    public static final byte K_CHECK_TYPE_ONLY_SHOW = 0;
    
    /**
     * 自己才展示信息
     */
    public static final byte K_CHECK_TYPE_ONLY_ME = 1;
    
    /**
     * 包括其他人都展示信息
     */
    public static final byte K_CHECK_TYPE_ALL = 2;
        
    /**
     * 法术Id
     */
    private int spellId;
    /**
     * Image id that getImgId resolves from spellId; 0 or below makes draw and the size methods
     * fall back to the text label.
     */
    private int spellImgId;
    
    /**
     * 是否显示卡牌数量
     */
    private boolean bShowDigit;
    
    /**
     * 卡牌id数组
     */
    private int[] cardArr;
    
    /**
     * 标志类型为只给自己看时使用的卡牌数量
     */
    private int cardNumOnlyShow;
    
    /**
     * 标志类型（2：展示给所有人 1：自己才可以看到 0：只展示）
     */
    private byte checkType;
    
    /**
     * 构造
     * @param spellId {@link #setSpellId(int)}
     * @param cardIds
     */
    public CardLibNode(int spellId, int[] cardIds)
    {
        setSpellId(spellId);
        addCardIds(cardIds);
    }

    /**
     * 得到法术Id
     * @return the spellId
     */
    public int getSpellId() {
        return spellId;
    }
    
    /**
     * 设置法术Id
     * @param spellId the spellId to set
     */
    public void setSpellId(int spellId) {
        this.spellId = spellId;
        // spellId must be assigned first, because getImgId builds its field name from it.
        this.spellImgId = getImgId();
        
        // Only the listed ids change the flags. Any other id leaves bShowDigit and checkType as
        // they were, which for a new node means false and K_CHECK_TYPE_ONLY_SHOW (0).
        switch(spellId)
        {
            case 77:
            case 123:
            case 219:
            case 432:
            case 438:
            case 449:
                bShowDigit = true;
                checkType = K_CHECK_TYPE_ALL;
                break;
                
            case 223:
                bShowDigit = false;
                checkType = K_CHECK_TYPE_ALL;
                break;
                
            case 307:
                bShowDigit = true;
                checkType = K_CHECK_TYPE_ONLY_ME;
                break;                
                
            case 212:
                bShowDigit = false;
                checkType = K_CHECK_TYPE_ONLY_SHOW;
                break;
                
            // 406 and 425 turn off the count but keep the current checkType.
            case 406:
                bShowDigit = false;
                break;
                
            case 425:
                bShowDigit = false;
                break;

            default:         
                break;
        }        
    }
    
    /**
     * 是否显示数量信息
     * @return
     */
    public boolean isShowDigit() {
        return bShowDigit;
    }
    
    /**
     * 设置是否显示数量信息
     * @param bShowDigit
     */
    public void setShowDigit(boolean bShowDigit) {
        this.bShowDigit = bShowDigit;
    }        

    /**
     * 增加卡牌id
     * @param cardId
     */
    public void addCardId(int cardId)
    {
        // An id already present is ignored. Otherwise the array is copied into one a single slot
        // longer, so each add costs a full copy.
        if(null!=cardArr)
        {
            boolean exist=false;
            for(int temp:cardArr)
            {
                if(temp==cardId)
                {
                    exist=true;
                    break;
                }
            }
            
            if(!exist)
            {
                int[] arr=new int[cardArr.length+1];
                System.arraycopy(cardArr, 0, arr, 0, cardArr.length);
                arr[arr.length-1]=cardId;
                cardArr=arr;
            }
        }
        else
        {
            cardArr=new int[]
            {
                cardId
            };
        }
    }
    
    public void addCardIds(int[] cardIds)
    {
        // Null or empty input does nothing. Each id goes through addCardId, so repeats inside
        // cardIds are dropped too.
        if(null!=cardIds&&cardIds.length>0)
        {
            for(int temp:cardIds)
            {                
                addCardId(temp);
            }
        }
    }
    
    /**
     * 移除卡牌id
     * @param cardId
     */
    public void removeCardId(int cardId)
    {
        // Every occurrence of cardId is removed by rebuilding the array from the kept ids.
        // Emptying the node leaves a zero-length array, not null; getCardCnt gives 0 for both.
        if(null!=cardArr)
        {
            ArrayList<Integer> ids=new ArrayList<Integer>();
            for(int i=0;i<cardArr.length;i++)
            {
                if(cardArr[i]!=cardId)
                {
                    ids.add(cardArr[i]);
                }
            }
            cardArr=new int[ids.size()];
            for(int i=0;i<cardArr.length;i++)
            {
                cardArr[i]=ids.get(i);
            }
        }
    }
    
    
    public void removeCardIds(int[] cardIds)
    {
        if (null != cardIds)
        {
            for (int i : cardIds)
            {
                removeCardId(i);
            }
        }
    }
    
    
    /**
     * 设置卡牌id数组
     * @param cardIds
     */
    public void setCardIds(int[] cardIds)
    {
        // Stores the array as given, with no duplicate check, and later add and remove calls work
        // from it.
        this.cardArr = cardIds;
    }
    
    /**
     * 得到数量信息
     * @return
     */
    public int getCardCnt()
    {
        // Under K_CHECK_TYPE_ONLY_ME the ids held are not counted. For example, three ids held
        // with cardNumOnlyShow 5 gives 5.
        if(checkType==K_CHECK_TYPE_ONLY_ME)
            return cardNumOnlyShow;
        
        return null==cardArr?0:cardArr.length;
    }
    
    /**
     * @return the cardArr
     */
    public final int[] getCardArr() {
        return cardArr;
    }
    
    private int getImgId()
    {
        int imageId=0;
        
        try {  
            Class<ImageInfo> cls = ImageInfo.class;  
            // The field name is the spell id padded to four digits, e.g. spellId 77 gives
            // ID_txt0077. Class.getField throws when no such public field exists, and the empty
            // catch leaves imageId at 0.
            Field fld = cls.getField(String.format("ID_txt%04d", spellId));  
            if(null!=fld)
            {
                imageId=fld.getInt(null);  
            }
          } catch (Exception e) {              
          }  
        
        return imageId;
    }
   
    public void draw(int x,int y)
    {
        try {   
            // The text path draws the spell name, adding the count in brackets only when digits
            // are shown and the count is positive, in white over a black box the size of the text.
            if(this.spellImgId<=0)
            {
                String text=SpellDatParser.getSpell(spellId).GetName();
                
                if(bShowDigit&&getCardCnt()>0)
                    text=text+"["+getCardCnt()+"]";
                
                int txtw=GameTable.getTextWidth(text);
                int txth=GameTable.getFontHeight();
                GameUtil.fillRect(null, 0xFF000000, x, y, txtw, txth);
                GameTable.drawString(text, x, y, 0xFFFFFFFF);
            }
            else            
            {               
                int txtw=GameUtil.getWidth(spellImgId); 
                int txth=GameUtil.getHeight(spellImgId);
    
                // The width of image 824 is used as the width of one digit when placing the marker
                // after the number.
                int numw=GameUtil.getWidth(824);
                int numh=GameUtil.getHeight(824);
                
                GameUtil.drawImage(spellImgId, x, y);
                
                if(bShowDigit)
                {
                    int n=getCardCnt();
                    // The count is clamped to 0..99, so at most two digits are drawn, centred
                    // vertically against the spell image; 120 cards draws 99.
                    if(n<0)
                        n=0;
                    else if(n>99)
                        n=99;
                    String str=""+n;
                    GameUtil.drawNum(str, x+txtw, y+(txth-numh)/2, 824);    
                    
                    //超过99张时在数字后追加一个标记
                    if (getCardCnt() > 99)
                    {
                        // For 120 cards, image 671 goes at x + txtw + 2 * numw, centred vertically
                        // like the digits.
                        GameUtil.drawImage(671, x + txtw + str.length() * numw,
                            y + (txth- GameUtil.getHeight(671)) / 2);
                    }

                }                
            }            
        } catch (Exception e) {
            // Any exception is printed and drawing stops at the failing step.
            e.printStackTrace();
        }
    }
    
    /**
     * 计算绘制宽度
     */
    public int getWidth()
    {
    	int ret = 0;
     try
        {
            
            // Mirrors draw. With txtw 60 and numw 10, count 5 gives 70, and count 120 gives 60 +
            // 10 for the marker + 20 for "99" = 90.
            if(this.spellImgId<=0)
            {
                String text=SpellDatParser.getSpell(spellId).GetName();
                if(bShowDigit&&getCardCnt()>0)
                    text=text+"["+getCardCnt()+"]";
                
                ret = GameTable.getTextWidth(text);
            }
            else
            {
                int txtw=GameUtil.getWidth(spellImgId); 
                int numw=GameUtil.getWidth(824);
                ret = txtw;
                
                if(bShowDigit)
                {
                    int n=getCardCnt();
                    if(n<0)
                        n=0;
                    else if(n>99)
                        n=99;
                    
                    String str=""+n;
                    
                    //超过99张时数字后的标记也占一个数字宽度
                    if (getCardCnt() > 99)
                    {
                        ret += numw;
                    }
                    ret += str.length() * numw;
                }      
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        return ret;
    }
    public int getHeight()
    {
    	int ret = 0;
        try
        {
            if(this.spellImgId<=0)
            {
                String text=SpellDatParser.getSpell(spellId).GetName();
                if(bShowDigit&&getCardCnt()>0)
                    text=text+"["+getCardCnt()+"]";
                ret = GameTable.getFontHeight();
            }
            else
            {
                // The image path returns the taller of the spell image and image 824, whether or
                // not digits are shown.
                int txth=GameUtil.getHeight(spellImgId);
                int numh=GameUtil.getHeight(824);
                ret = (txth<=numh?numh:txth);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        return ret;
    }
    
    /**
     * get The Spell info CheckType.
     * @return
     */
    public byte getCheckType() {
        return checkType;
    }
    
    /**
     * Set the Spell info CheckType.
     * @param checkType
     */
    public void setCheckType(byte checkType) {
        // Switching to or from K_CHECK_TYPE_ONLY_ME changes the source of getCardCnt. A later
        // setSpellId with a listed id overwrites this value.
        this.checkType = checkType;
    }

    /**
     * 只给自己看时的数量信息
     * @return
     */
	public int getCardNumOnlyShow() {    	
		return cardNumOnlyShow;
	}

	/**
     * 只给自己看时的数量信息
	 * @param cardNumOnlyShow
	 */
	public void setCardNumOnlyShow(int cardNumOnlyShow) {		
		this.cardNumOnlyShow = cardNumOnlyShow;
	}
	    
}
