/*
 * Collects the program's shared constants and a handful of mutable globals in one class: debug
 * switches, card zones, check-scope and spell-attribute bit flags, suit, skill, character, faction
 * and role codes, timeout counts, server settings and message IDs. Every field is static, so other
 * code reads them as Def.NAME without an instance. The static final primitive and String fields
 * are compile-time constants that javac copies into each class that reads them, so changing one
 * means rebuilding those classes as well, not only this one. The non-final fields are process-wide
 * state that any class may overwrite at run time, and the two arrays among them start out null.
 * Many groups reuse the same numbers, so a bare value only has meaning in the group it was taken
 * from.
 */
package com.bf.sgs;

//define the global constants define here
public class Def
{

    /**
     * Both flags are compile-time false, so a test such as if (Def.logFlag) is a constant
     * condition that javac may leave out of the class file entirely; turning it on needs an edit
     * here and a rebuild of every class that reads it.
     */
    public static final boolean logFlag = false;      //只显示日志前缀
    public static final boolean degFlag = false;      //只显示调试前缀
    /**
     * deg is a constant String, so each class that uses it gets the same interned instance; equals
     * matches any string with these characters, while == matches only other interned copies.
     */
    public static final String deg = "debug";  //只显示调试日志
    /**
     * bOALogin and isMove are final false like the log flags, so the branches they guard are fixed
     * at build time; isAutoLogin and isSingleGame further down are not final and can change while
     * the program runs.
     */
    public static final boolean bOALogin = false;
    public static final boolean isMove = false;

	/**
	 * INVALID_CARD_ID, SOUND_DEAD and INVALID_SPELL_ID all use -1, so a -1 says nothing about
	 * which group it came from; only the field or call that produced it tells them apart.
	 */
	public static final int INVALID_CARD_ID = -1;

	/**
	 * With SOUND_HURT at 0 and SOUND_DEAD at -1, a test of sound >= 0 accepts SOUND_HURT and
	 * rejects SOUND_DEAD.
	 */
	public static final int SOUND_HURT = 0;

	public static final int SOUND_DEAD = -1;
	
	//////////////region
	public static final byte ZONE_INVALID			= 0;
	/**
	 * Zone codes run consecutively from ZONE_INVALID (0) to ZONE_END (10) and are bytes, so a zone
	 * read from a byte field compares directly with them, and a table indexed by zone needs
	 * ZONE_END + 1 = 11 slots to cover every value.
	 */
	public static final byte ZONE_CARDPILE          = 1;
	public static final byte ZONE_DISACARPILE       = 2;
	public static final byte ZONE_STACK             = 3; // 选择卡牌区
	public static final byte ZONE_REMOVED			= 4;

	/**
	 * ZONE_HAND through ZONE_SPELL take 5 to 8 right after ZONE_REMOVED (4), so zone >= ZONE_HAND
	 * && zone <= ZONE_SPELL selects exactly these four codes and none of the ones from 1 to 4 or
	 * 9.
	 */
	public static final byte ZONE_HAND              = 5;
	public static final byte ZONE_EQUIP             = 6;
	public static final byte ZONE_JUDGE             = 7;
	public static final byte ZONE_SPELL             = 8; // SPELLAREA
	public static final byte ZONE_SHUFFLE           = 9; // 初始洗牌区域
	/**
	 * ZONE_END is the largest zone value, one above ZONE_SHUFFLE (9); a loop bounded by it has to
	 * decide whether 10 itself is part of the range.
	 */
	public static final byte ZONE_END             	= 10; 

	/////////////////////////////////////

	public static final int INVALID_TIMESEAT_ID = 9;

	// card check scope flags
	public static final int CHECK_NOT = 0;
	/**
	 * The check scopes are single bits (1, 2, 4, 8), so they combine with | and are tested with &;
	 * for example CHECK_HANDCARD | CHECK_EQUIP is 3, and 3 & CHECK_CHARACTER_SPELL is 0. CHECK_NOT
	 * sets no bit, so a mask equal to it fails every & test.
	 */
	public static final int CHECK_HANDCARD = 1;
	public static final int CHECK_EQUIP = 2;
	public static final int CHECK_CHARACTER_SPELL = 4;
	/**
	 * CHECK_ALL is a bit of its own, 8, not the union 1 | 2 | 4 = 7, so a mask built from the
	 * three narrower scopes never equals CHECK_ALL, and CHECK_ALL has to be tested as its own bit.
	 */
	public static final int CHECK_ALL = 8;

	///////////////////
	public static final int INVALID_SPELL_ID      = -1;
	/**
	 * Spell attributes are also single bits, 1 to 128, so several can be set in one int;
	 * SPELL_ATTR_CHARACTER | SPELL_ATTR_LOCKED is 8 + 16 = 24, and 24 & SPELL_ATTR_TRIGGER (32) is
	 * 0, so that mask carries no trigger bit.
	 */
	public static final int SPELL_ATTR_NORMAL     = 1; // normal spell
	public static final int SPELL_ATTR_TACTIC     = 2; // need choise spell but spell has not choise
	public static final int SPELL_ATTR_EQUIP      = 4; // equip spell without choise
	public static final int SPELL_ATTR_CHARACTER  = 8; // character spell
	public static final int SPELL_ATTR_LOCKED     = 16; // locked or reserve
	public static final int SPELL_ATTR_TRIGGER     = 32;
	public static final int SPELL_ATTR_LIMIT     = 64;
	/**
	 * SPELL_ATTR_EMPOR uses bit 128, the top bit of a byte; a mask containing it turns negative if
	 * narrowed to a Java byte, while in an int, as declared here, every combination stays between
	 * 0 and 255.
	 */
	public static final int SPELL_ATTR_EMPOR     = 128; // emporor spell
 
	/**
	 * Spell types, unlike the attribute bits, are sequential codes 0 to 6 compared with ==, so one
	 * value holds one type; WEAPON, ARMOUR, ATT_HORSE and DEF_HORSE are the consecutive values 3
	 * to 6, so a range test from 3 to 6 selects all four.
	 */
	public static final int SPELL_TYPE_NORMAL = 0;
	public static final int SPELL_TYPE_TACTIC = 1;
	public static final int SPELL_TYPE_SKILL = 2;
	public static final int SPELL_TYPE_WEAPON = 3;
	public static final int SPELL_TYPE_ARMOUR = 4;
	public static final int SPELL_TYPE_ATT_HORSE = 5;
	public static final int SPELL_TYPE_DEF_HORSE = 6;

///////////////////////

	public static final int PLAYCARD_HEART	= 0;
	/**
	 * Suits run 0 to 3 as heart, diamond, spade, club, so the two red suits are 0 and 1 and the
	 * black ones 2 and 3; suit <= PLAYCARD_DIAMOND picks out the red pair.
	 */
	public static final int PLAYCARD_DIAMOND= 1;
	public static final int PLAYCARD_SPADE	= 2;
	public static final int PLAYCARD_CLUB	= 3;
///////////////charater skill define

public static final int SKILL_CHARACTER_RENDE		= 31;
/**
 * Character skill IDs are spread over several bands (two digits, the 100s, 200s, 300s, 400s, 500s,
 * 600s, 2000s and 4000s) and are declared out of numeric order in several blocks, so search the
 * whole class for a number before adding one; some numbers already carry two names.
 */
public static final int SKILL_CHARACTER_JIEYIN		= 69;
public static final int SKILL_CHARACTER_KONGCHENG	= 36;
public static final int SKILL_CHARACTER_LONGDAN		= 37;
public static final int SKILL_CHARACTER_QIXI		= 57;
/**
 * SKILL_CHARACTER_JIU_CHI (109) is listed among the two-digit IDs but sits numerically between
 * SKILL_CHARACTER_YING_HUN (108) and SKILL_CHARACTER_ROU_LIN (110), which are declared further
 * down.
 */
public static final int SKILL_CHARACTER_JIU_CHI		= 109;

public static final int SKILL_CHARACTER_TIEJI		= 38;
public static final int SKILL_CHARACTER_JIZHI		= 39;
public static final int SKILL_CHARACTER_QICAI 		= 40;
public static final int SKILL_CHARACTER_BIYUE		= 67;
public static final int SKILL_CHARACTER_KEJI		= 63;
public static final int SKILL_CHARACTER_JIUYUAN		= 54;

public static final int SKILL_CHARACTER_ZHIHENG		= 53;
public static final int SKILL_CHARACTER_QIANXUN		= 58;
public static final int SKILL_CHARACTER_LIANYING	= 59;
public static final int SKILL_CHARACTER_GUOSE		= 60;
public static final int SKILL_CHARACTER_LIULI		= 61;

public static final int SKILL_CHARACTER_LUOYI		= 50;
public static final int SKILL_CHARACTER_TIANDU		= 51;
public static final int SKILL_CHARACTER_YIJI		= 52;
public static final int SKILL_CHARACTER_WUSHUANG	= 66;
public static final int SKILL_CHARACTER_JIJIANG		= 32;


public static final int SKILL_CHARACTER_PAOXIAO		= 34;

public static final int SKILL_CHARACTER_WUSHENG		= 33;
public static final int SKILL_CHARACTER_JIJIU		= 64;
public static final int SKILL_CHARACTER_QINGNANG	= 65;

public static final int SKILL_CHARACTER_GUANXING	= 35;
public static final int SKILL_CHARACTER_KUROU		= 62;

public static final int SKILL_CHARACTER_TUXI		= 44;

public static final int SKILL_CHARACTER_FANJIAN		= 56;
public static final int SKILL_CHARACTER_HUO_JI		= 97;
public static final int SKILL_CHARACTER_KAN_PO		= 98;

public static final int SKILL_CHARACTER_DUAN_LIANG	= 104;
/**
 * SKILL_CHARACTER_GUI_XIN (310) lies inside the 300 band declared later, between
 * SKILL_CHARACTER_DA_WU (309) and SKILL_CHARACTER_FEI_YING (311).
 */
public static final int SKILL_CHARACTER_GUI_XIN		= 310;
public static final int SKILL_CHARACTER_JIANXIONG	= 42;
public static final int SKILL_CHARACTER_LUOSHEN		= 45;
public static final int SKILL_CHARACTER_QINGGUO		= 46;
public static final int SKILL_CHARACTER_FANKUI		= 47;
public static final int SKILL_CHARACTER_GUICAI		= 48;
public static final int SKILL_CHARACTER_GANGLIE		= 49;

public static final int SKILL_CHARACTER_BU_QU		= 77;
public static final int SKILL_CHARACTER_LEI_JI		= 78;

public static final int SKILL_CHARACTER_FANG_ZHU	= 106;
/**
 * SKILL_CHARACTER_HU_WEI has the same value, 4051, as SKILL_HUWEI further down; a switch over
 * skill IDs cannot list both as case labels, because duplicate case values do not compile.
 */
public static final int SKILL_CHARACTER_HU_WEI		= 4051;
public static final int SKILL_CHARACTER_HU_XIAO		= 216;

public static final int SKILL_CHARACTER_CHONG_ZHEN	= 208;
public static final int SKILL_CHARACTER_LUO_YING	= 401;
/**
 * SKILL_CHARACTER_CUO_RUI (4065) belongs to the 4050 to 4066 run whose other members are declared
 * later, between SKILL_CHARACTER_YAN_HUO (4064) and SKILL_CHARACTER_LIE_WEI (4066).
 */
public static final int SKILL_CHARACTER_CUO_RUI		= 4065;
public static final int SKILL_CHARACTER_JIE_FAN		= 434;

public static final int SKILL_CHARACTER_WU_SHEN		= 301;
public static final int SKILL_CHARACTER_YI_ZHONG	= 417;

public static final int SKILL_CHARACTER_JI_LEI		= 206;
public static final int SKILL_CHARACTER_LI_HUN		= 209;
public static final int SKILL_CHARACTER_YICONG		= 204;

public static final int SKILL_CHARACTER_MAN_YI		= 4054;
public static final int SKILL_CHARACTER_BO_TU		= 4058;

public static final int SKILL_CHARACTER_SONG_CI		= 213;
public static final int SKILL_CHARACTER_XUE_JI		= 215;

public static final int SKILL_CHARACTER_SONG_WEI	= 107;

public static final int SKILL_CHARACTER_LI_HUO		= 431;
public static final int SKILL_CHARACTER_TUN_TIAN	= 123;

/**
 * SKILL_CHARACTER_JING_CE and SKILL_JINGCE are both 443, and the same pairing holds for XIAN_SI
 * and SKILL_XIANSI (449), ZHUI_KONG and SKILL_ZHUIKONG (455), and QIU_YUAN and SKILL_QIUYUAN
 * (456); code comparing against one name of a pair also matches values stored through the other.
 */
public static final int SKILL_CHARACTER_JING_CE		= 443;

public static final int SKILL_CHARACTER_XIU_LUO		= 351;
public static final int SKILL_CHARACTER_HUN_ZI		= 131;
public static final int SKILL_CHARACTER_JI_ANG		= 130;

public static final int SKILL_CHARACTER_RUO_YU		= 129;

public static final int SKILL_CHARACTER_HUA_SHEN	= 135;
public static final int SKILL_CHARACTER_XIN_SHENG	= 136;
public static final int SKILL_CHARACTER_JI_XI		= 139;
public static final int SKILL_CHARACTER_DUAN_CHANG	= 138;
public static final int SKILL_CHARACTER_ZHI_BA		= 132;

public static final int SKILL_CHARACTER_JU_SHOU		= 74; 

public static final int SKILL_CHARACTER_WEIDI		= 203; 
public static final int SKILL_CHARACTER_LUO_YAN		= 220; 

/**
 * SKILL_CHARACTER_MIE_JI (458), SKILL_CHARACTER_JUE_CE (457) and SKILL_CHARACTER_FEN_CHENG (459)
 * sit at the top of the 400 band, whose lower members are declared in the indented block further
 * down.
 */
public static final int SKILL_CHARACTER_MIE_JI		= 458; 
public static final int SKILL_CHARACTER_SHANG_SHI	= 419; 
public static final int SKILL_CHARACTER_JIANG_CHI	= 420; 
public static final int SKILL_CHARACTER_MI_JI		= 422; 

public static final int SKILL_CHARACTER_GAN_LU		= 412; 
public static final int SKILL_CHARACTER_JUE_QING	= 418; 
public static final int SKILL_CHARACTER_QIU_YUAN	= 456; 
public static final int SKILL_CHARACTER_BU_YI		= 413; 
public static final int SKILL_CHARACTER_XIN_ZHAN	= 410; 

public static final int SKILL_CHARACTER_MING_CE		= 405; 
public static final int SKILL_CHARACTER_XUAN_FENG	= 409; 
public static final int SKILL_CHARACTER_EN_YUAN		= 407; 
public static final int SKILL_CHARACTER_ZHI_CHI		= 406; 
public static final int SKILL_CHARACTER_WU_YAN		= 415; 

public static final int SKILL_CHARACTER_ZI_SHOU		= 436; 
public static final int SKILL_CHARACTER_XIAN_SI		= 449; 

public static final int SKILL_CHARACTER_ZHUI_KONG	= 455; 
	
public static final int SKILL_CHARACTER_JUE_CE		= 457; 

public static final int SKILL_CHARACTER_JIU_SHI		= 402; 


////////////
	public static final int FENG_CHARACTER_HUANG_ZHONG_ID	= 26;
	/**
	 * The FENG_, HUO_ and LIN_ character IDs form one consecutive run from 26 to 57 in declaration
	 * order, and their SHEN_ entries take 201 to 208 in the same group order; character and skill
	 * IDs overlap (31 is both FENG_CHARACTER_ZHOU_TAI_ID and SKILL_CHARACTER_RENDE), so a number
	 * must be read in the namespace it came from.
	 */
	public static final int FENG_CHARACTER_WEI_YAN_ID		= 27;
	public static final int FENG_CHARACTER_XIA_HOU_YUAN_ID	= 28;
	public static final int FENG_CHARACTER_CAO_REN_ID		= 29;
	public static final int FENG_CHARACTER_XIAO_QIAO_ID		= 30;
	public static final int FENG_CHARACTER_ZHOU_TAI_ID		= 31;
	public static final int FENG_CHARACTER_ZHANG_JIAO_ID	= 32;
	public static final int FENG_CHARACTER_YU_JI_ID			= 33;

	public static final int FENG_CHARACTER_SHEN_GUAN_YU		= 201;
	public static final int FENG_CHARACTER_SHEN_LV_MENG		= 202;
	
	public static final int HUO_CHARACTER_DIAN_WEI_ID		= 34;	
	public static final int HUO_CHARACTER_XUN_YU_ID			= 35;	
	public static final int HUO_CHARACTER_PANG_TONG_ID		= 36;	
	public static final int HUO_CHARACTER_WO_LONG_ZHU_GE_LIANG_ID= 37;
	public static final int HUO_CHARACTER_TAI_SHI_CI_ID		= 38;	
	public static final int HUO_CHARACTER_PANG_DE_ID		= 39;	
	public static final int HUO_CHARACTER_YAN_LIANG_HE_WEN_CHOU_ID	= 40;
	public static final int HUO_CHARACTER_YUAN_SHAO_ID		= 41;	

	public static final int HUO_CHARACTER_SHEN_ZHOU_YU		= 203;
	public static final int HUO_CHARACTER_SHEN_ZHU_GE_LIANG	= 204;
	
	public static final int LIN_CHARACTER_XU_HUANG_ID		= 42;
	public static final int LIN_CHARACTER_CAO_PI_ID			= 43;	
	public static final int LIN_CHARACTER_SUN_JIAN_ID		= 44;	
	public static final int LIN_CHARACTER_DONG_ZHUO_ID		= 45;
	public static final int LIN_CHARACTER_ZHU_RONG_ID		= 46;	
	public static final int LIN_CHARACTER_MENG_HUO_ID		= 47;	
	public static final int LIN_CHARACTER_JIA_XU_ID			= 48;	
	public static final int LIN_CHARACTER_LU_SU_ID			= 49;
	public static final int LIN_CHARACTER_ZHANG_HE_ID		= 50;	
	public static final int LIN_CHARACTER_DENG_AI_ID		= 51;	
	public static final int LIN_CHARACTER_JIANGWEI_ID		= 52;	
	public static final int LIN_CHARACTER_LIU_SHAN_ID		= 53;	
	public static final int LIN_CHARACTER_SUN_CE_ID			= 54;	
	public static final int LIN_CHARACTER_ZHANG_ZHAO_HE_ZHANG_HONG_ID		= 55;
	public static final int LIN_CHARACTER_ZUO_CI_ID			= 56;
	public static final int LIN_CHARACTER_CAI_WEN_JI_ID		= 57;

	
	public static final int LIN_CHARACTER_SHEN_CAO_CAO		= 205;
	public static final int LIN_CHARACTER_SHEN_LV_BU		= 206;
	public static final int LIN_CHARACTER_SHEN_ZHAO_YUN		= 207;
	public static final int LIN_CHARACTER_SHEN_SI_MA_YI		= 208;
	
	public static final int YIZHAN_CHARACTER_ZHANG_CHUN_HUA	= 161;

	public static final int HU_CHARACTER_LVBU_A				= 191;
	public static final int HU_CHARACTER_LVBU_B				= 192;
	
	/**
	 * Although declared out of order, the JIANG_ IDs fill 151 to 160 with no gaps, and
	 * YIZHAN_CHARACTER_ZHANG_CHUN_HUA (161) follows straight after them.
	 */
	public static final int JIANG_CHARACTER_WU_GUO_TAI		= 157;
	public static final int JIANG_CHARACTER_YU_JIN			= 160;
	public static final int JIANG_CHARACTER_LING_TONG		= 155;
	public static final int JIANG_CHARACTER_XU_SHENG		= 158;
	public static final int JIANG_CHARACTER_GAO_SHUN		= 152;	

	public static final int JIANG_CHARACTER_CAO_ZHI			= 151;

	public static final int JIANG_CHARACTER_FA_ZHENG		= 154;
	public static final int JIANG_CHARACTER_MA_SU			= 156;
	public static final int JIANG_CHARACTER_CHEN_GONG		= 153;
	public static final int JIANG_CHARACTER_XU_SHU			= 159;

	/**
	 * ONLINE_ IDs run 100 to 112 without gaps. Names alike in form do not share IDs:
	 * ONLINE_CHARACTER_PANG_DE is 105 while HUO_CHARACTER_PANG_DE_ID is 39, and
	 * ONLINE_CHARACTER_GUAN_YU is 106 while CHARACTER_GUAN_YU_ID is 2.
	 */
	public static final int ONLINE_CHARACTER_YUAN_SHU		= 100;
	public static final int ONLINE_CHARACTER_GONG_SUN_ZAN	= 101;
	public static final int ONLINE_CHARACTER_DIAO_CHAN		= 102;
	public static final int ONLINE_CHARACTER_SUN_SHAN_XIANG	= 103;
	public static final int ONLINE_CHARACTER_YANG_XIU		= 104;
	public static final int ONLINE_CHARACTER_PANG_DE		= 105;
	public static final int ONLINE_CHARACTER_GUAN_YU		= 106;
	public static final int ONLINE_CHARACTER_MA_CHAO		= 107;
	public static final int ONLINE_CHARACTER_ZHAO_YUN		= 108;
	public static final int ONLINE_CHARACTER_DIAO_CHAN_2	= 109;
	public static final int ONLINE_CHARACTER_JIA_XU			= 110;
	public static final int ONLINE_CHARACTER_CAO_REN_2		= 111;
	public static final int ONLINE_CHARACTER_CAI_WEN_JI		= 112;

////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////	
	public static final int CHARACTER_GUO_JIA_ID			= 20;
	/**
	 * The CHARACTER_ IDs below 26 fill 1 to 25 with no gaps, ending just before the first FENG_ ID
	 * (26); the rest reuse other groups' numbers, CHARACTER_FA_ZHENG_ID, CHARACTER_MA_SU_ID and
	 * CHARACTER_XU_SHU_ID equalling the JIANG_ values 154, 156 and 159, and CHARACTER_YUAN_SHU_ID
	 * equalling ONLINE_CHARACTER_YUAN_SHU (100).
	 */
	public static final int CHARACTER_LIU_BIAO_ID			= 172;
	public static final int CHARACTER_ZHOU_YU_ID			= 12;
	public static final int CHARACTER_HAN_DANG_ID			= 170;
	public static final int CHARACTER_ZHU_GE_LIANG_ID		= 4;
	public static final int CHARACTER_LU_XUN_ID				= 14;
	public static final int CHARACTER_GUAN_YU_ID			= 2;
	public static final int CHARACTER_LIU_FENG_ID			= 179;
	public static final int CHARACTER_CAO_ID				= 15;
	public static final int CHARACTER_XIA_HOU_DUN_ID		= 17;
	public static final int CHARACTER_GUAN_NING_ID			= 9;
	public static final int CHARACTER_MA_CHAO_ID			= 6;
	public static final int CHARACTER_ZHAO_LIAO_ID			= 18;
	public static final int CHARACTER_BU_LIAN_SHI_ID		= 168;
	public static final int CHARACTER_SUN_ID				= 8;
	public static final int CHARACTER_HUANG_YUE_YING_ID		= 7;
	public static final int CHARACTER_CE_PU_ID				= 169;
	public static final int CHARACTER_HUANG_GAI_ID			= 11;
	public static final int CHARACTER_ZHAO_YUN_ID			= 5;
	public static final int CHARACTER_XU_CHU_ID				= 19;
	public static final int CHARACTER_FA_ZHENG_ID			= 154;
	public static final int CHARACTER_LV_MENG_ID			= 10;
	public static final int CHARACTER_DA_QIAO_ID			= 13;
	public static final int CHARACTER_XUN_YOU_ID			= 164;
	public static final int CHARACTER_SUN_SHANG_XIANG_ID	= 25;
	public static final int CHARACTER_WANG_YI_ID			= 163;
	public static final int CHARACTER_GUAN_XING_ID			= 165;
	public static final int CHARACTER_LIU_ID				= 1;
	public static final int CHARACTER_MA_SU_ID				= 156;
	public static final int CHARACTER_XU_SHU_ID				= 159;
	public static final int CHARACTER_LV_BU_ID				= 23;
	public static final int CHARACTER_HUA_TUO_ID			= 22;
	public static final int CHARACTER_DIAO_CHAN_ID			= 24;
	public static final int CHARACTER_ZHANG_FEI_ID			= 3;
	public static final int CHARACTER_ZHEN_JI_ID			= 21;
	public static final int CHARACTER_YUAN_SHU_ID			= 100;
	public static final int CHARACTER_SI_MA_YI_ID			= 16;
	public static final int CHARACTER_ZHONG_HUI_ID			= 173;
	
	/**
	 * Country codes are declared out of order but run WEI 1, SHU 2, WU 3, OTHER 4, SHEN 5; none is
	 * 0, so a field left at Java's default of 0 matches no country.
	 */
	public static final int CHARACTER_CARD_COUNTRY_OTHER	= 4;
	public static final int CHARACTER_CARD_COUNTRY_WEI		= 1;
	public static final int CHARACTER_CARD_COUNTRY_SHEN		= 5;
	public static final int CHARACTER_CARD_COUNTRY_SHU		= 2;	
	public static final int CHARACTER_CARD_COUNTRY_WU		= 3;

	/**
	 * Gender codes also start at 1, so a default 0 is neither male nor female.
	 */
	public static final int CHARACTER_CARD_MALE				= 1;
	public static final int CHARACTER_CARD_FEMALE			= 2;
	
 //////////////////////////////////////////////////////////// 
	public static final int SKILL_SHA				= 1;
	/**
	 * Basic card and equipment skills fill 1 to 30 without gaps: 1 to 3 for SHA, SHAN and TAO, 4
	 * to 15 for JINNANG_, 16 for the armour, 17 to 22 for MA_ and 23 to 30 for WEAPON_;
	 * SKILL_CHARACTER_RENDE (31) starts right after.
	 */
	public static final int SKILL_SHAN				= 2;
	public static final int SKILL_TAO				= 3;
	public static final int SKILL_JINNANG_SHUNQIAN	= 4;

	public static final int SKILL_JINNANG_GUOCHAI	= 5;
	public static final int SKILL_JINNANG_WUGU		= 6;
	public static final int SKILL_JINNANG_WUZHONG	= 7;
	public static final int SKILL_JINNANG_JUEDOU	= 8;
	public static final int SKILL_JINNANG_NANMAN	= 9;
	public static final int SKILL_JINNANG_WANJIAN	= 10;
	public static final int SKILL_JINNANG_SHANDIAN	= 11;

	public static final int SKILL_JINNANG_TAOYUAN	= 12;
	public static final int SKILL_JINNANG_WUXIE		= 13;
	public static final int SKILL_JINNANG_JIEDAO	= 14;
	public static final int SKILL_JINNANG_LEBUSISHU	= 15;

	public static final int SKILL_ARMOR_BAGUA		= 16;
	public static final int SKILL_MA_CHITU			= 17;

	public static final int SKILL_MA_ZIXIN			= 18;
	public static final int SKILL_MA_DAWAN			= 19;
	public static final int SKILL_MA_JUEYING		= 20;
	public static final int SKILL_MA_DILU			= 21;

	public static final int SKILL_MA_ZHUAHUANG		= 22;
	public static final int SKILL_WEAPON_LIANNU		= 23;

	public static final int SKILL_WEAPON_CXSGJ		= 24;
	public static final int SKILL_WEAPON_QINGGANG	= 25;
	public static final int SKILL_WEAPON_QINGLONG	= 26;
	public static final int SKILL_WEAPON_SHEMAO		= 27;
	public static final int SKILL_WEAPON_GUANSHI	= 28;
	public static final int SKILL_WEAPON_FANGTIANJI	= 29;
	public static final int SKILL_WEAPON_QILINGONG	= 30;
	
	//////////////////////////////////////////////////////////// 
	public static final int SKILL_CHARACTER_XIAOJI		= 41;
	public static final int SKILL_CHARACTER_HUJIA		= 43;

	public static final int SKILL_CHARACTER_YINGZHI		= 55;

	public static final int SKILL_CHARACTER_LIJIAN		= 68;
	public static final int SKILL_CHARACTER_MA_SHU		= 70;

	public static final int SKILL_CHARACTER_LIE_GONG	= 71;

	public static final int SKILL_CHARACTER_KUANG_GU	= 72;

	public static final int SKILL_CHARACTER_SHEN_SU		= 73;

	public static final int SKILL_CHARACTER_TIAN_XIANG	= 75;
	public static final int SKILL_CHARACTER_HONG_YAN	= 76;

	public static final int SKILL_CHARACTER_GUI_DAO		= 79;
	public static final int SKILL_CHARACTER_HUANG_TIAN	= 80;
	public static final int SKILL_CHARACTER_GU_HUO		= 81;

	/**
	 * SKILL_JIU through SKILL_MA_HUALIU take 82 to 90 without the CHARACTER_ prefix, sitting
	 * inside the character-skill numbers between SKILL_CHARACTER_GU_HUO (81) and
	 * SKILL_CHARACTER_QIANG_XI (91).
	 */
	public static final int SKILL_JIU			= 82;
	public static final int SKILL_HUOGONG		= 83;
	public static final int SKILL_BINGLIANG		= 84;
	public static final int SKILL_TIESUO		= 85;

	public static final int SKILL_GUDIEDAO		= 86;
	public static final int SKILL_ZHUQUE		= 87;
	public static final int SKILL_TENGJIA		= 88;
	/**
	 * SKILL_BAIYIN (89) and SKILL_CHARACTER_BAI_YIN (319) hold different numbers despite the
	 * similar names, so they cannot stand in for each other.
	 */
	public static final int SKILL_BAIYIN		= 89;

	public static final int SKILL_MA_HUALIU		= 90;
	public static final int SKILL_CHARACTER_QIANG_XI	= 91;
	public static final int SKILL_CHARACTER_QU_HU		= 92;
	public static final int SKILL_CHARACTER_JIE_MING	= 93;

	public static final int SKILL_CHARACTER_LIAN_HUAN	= 94;
	public static final int SKILL_CHARACTER_NIE_PAN		= 95;
	public static final int SKILL_CHARACTER_BA_ZHEN		= 96;

	public static final int SKILL_CHARACTER_TIAN_YI		= 99;
	public static final int SKILL_CHARACTER_MENG_JIN	= 100;
	public static final int SKILL_CHARACTER_SHUANG_XIONG	= 101;

	public static final int SKILL_CHARACTER_LUAN_JI		= 102;
	public static final int SKILL_CHARACTER_XUE_YI		= 103;
	public static final int SKILL_CHARACTER_XING_SHANG	= 105;

	public static final int SKILL_CHARACTER_YING_HUN	= 108;
	public static final int SKILL_CHARACTER_ROU_LIN		= 110;

	public static final int SKILL_CHARACTER_BENG_HUAI	= 111;
	public static final int SKILL_CHARACTER_BAO_NUE		= 112;
	public static final int SKILL_CHARACTER_JU_XIANG	= 113;
	public static final int SKILL_CHARACTER_LIE_REN		= 114;

	public static final int SKILL_CHARACTER_HUO_SHOU	= 115;
	public static final int SKILL_CHARACTER_ZAI_QI		= 116;
	public static final int SKILL_CHARACTER_WAN_SHA		= 117;
	public static final int SKILL_CHARACTER_LUAN_WU		= 118;

	public static final int SKILL_CHARACTER_WEI_MU		= 119;
	public static final int SKILL_CHARACTER_HAO_SHI		= 120;
	public static final int SKILL_CHARACTER_DI_MENG		= 121;
	public static final int SKILL_CHARACTER_QIAO_BIAN	= 122;

	public static final int SKILL_CHARACTER_ZAO_XIAN	= 124;
	public static final int SKILL_CHARACTER_TIAO_XIN	= 125;
	public static final int SKILL_CHARACTER_ZHI_JI		= 126;

	public static final int SKILL_CHARACTER_XIANG_LE	= 127;
	public static final int SKILL_CHARACTER_FANG_QUAN	= 128;

	public static final int SKILL_CHARACTER_ZHI_JIAN	= 133;
	public static final int SKILL_CHARACTER_GU_ZHENG	= 134;

	public static final int SKILL_CHARACTER_BEI_GE	 	= 137;

	public static final int SKILL_CHARACTER_JI_LVE		= 140;
	
	/**
	 * Together with the unindented block above and the two SKILL_EX_ values further down, these
	 * 200-band IDs fill 200 to 224 with no gaps; YONG_SI (202) to YING_BING (224) interleave with
	 * WEIDI, YICONG, JI_LEI, CHONG_ZHEN and the others declared earlier.
	 */
	public static final int SKILL_CHARACTER_YONG_SI	 	= 202;
	public static final int SKILL_CHARACTER_DAN_LAO	 	= 205;
	public static final int SKILL_CHARACTER_DANG_JI	 	= 207;
	public static final int SKILL_CHARACTER_KUI_WEI	 	= 210;
	public static final int SKILL_CHARACTER_YAN_ZHENG	= 211;
	public static final int SKILL_CHARACTER_BI_FA	 	= 212;
	public static final int SKILL_CHARACTER_YUAN_HU	 	= 214;
	public static final int SKILL_CHARACTER_WU_JI	 	= 217;
	public static final int SKILL_CHARACTER_BAO_BIAN	= 218;
	public static final int SKILL_CHARACTER_XING_WU	 	= 219;
	public static final int SKILL_CHARACTER_AO_CAI	 	= 221;
	public static final int SKILL_CHARACTER_DU_WU	 	= 222;
	public static final int SKILL_CHARACTER_ZHOU_FU	 	= 223;
	public static final int SKILL_CHARACTER_YING_BING	= 224;
	
	/**
	 * The 300 band here, together with SKILL_CHARACTER_GUI_XIN declared earlier, fills 301 to 320
	 * with no gaps; SKILL_CHARACTER_XIU_LUO, SHEN_WEI and SHEN_JI add 351 to 353.
	 */
	public static final int SKILL_CHARACTER_JIN_JIU	 				= 404;
	public static final int SKILL_CHARACTER_XIAN_ZHEN	 			= 403;
	public static final int SKILL_CHARACTER_QI_XING	 				= 307;
	public static final int SKILL_CHARACTER_SHE_LIE	 				= 303;
	public static final int SKILL_CHARACTER_GONG_XIN	 			= 304;
	public static final int SKILL_CHARACTER_WU_HUN	 				= 302;
	public static final int SKILL_CHARACTER_QIN_YIN	 				= 305;
	
	public static final int SKILL_CHARACTER_YE_YAN	 				= 306;
	public static final int SKILL_CHARACTER_KUANG_FENG	 			= 308;
	public static final int SKILL_CHARACTER_JUE_JING	 			= 316;
	public static final int SKILL_CHARACTER_REN_JIE	 				= 318;	
	public static final int SKILL_CHARACTER_SHEN_FEN	 			= 315;			
	public static final int SKILL_CHARACTER_LONG_HUN	 			= 317;			
	public static final int SKILL_CHARACTER_LIAN_PO	 				= 320;			
	public static final int SKILL_CHARACTER_DA_WU	 	 			= 309;			
	public static final int SKILL_CHARACTER_FEI_YING	 			= 311;			
	public static final int SKILL_CHARACTER_KUANG_BAO	 			= 312;			
	public static final int SKILL_CHARACTER_WU_MOU	 				= 313;			
	/**
	 * SKILL_CHARACTER_PIAN_YI is 4062, outside the 300 band it is listed with; by value it sits
	 * between SKILL_CHARACTER_PU_JI (4061) and SKILL_CHARACTER_MOU_ZHU (4063).
	 */
	public static final int SKILL_CHARACTER_PIAN_YI	 				= 4062;			
	public static final int SKILL_CHARACTER_WU_QIAN	 				= 314;			
	
	/**
	 * These 400-band IDs interleave with the unindented block near the top of the skills, from
	 * SKILL_CHARACTER_LUO_YING (401) up to SKILL_CHARACTER_FEN_CHENG (459), so neither block alone
	 * shows which numbers are taken.
	 */
	public static final int SKILL_CHARACTER_XUAN_HUO 				= 408;
	public static final int SKILL_CHARACTER_HUI_LEI 				= 411;
	public static final int SKILL_CHARACTER_PO_JUN 					= 414;
	public static final int SKILL_CHARACTER_JU_JIAN 				= 416;
	public static final int SKILL_CHARACTER_ZHEN_LIE 				= 421;
	public static final int SKILL_CHARACTER_QI_CE 					= 423;
	public static final int SKILL_CHARACTER_ZHI_YU 					= 424;
	public static final int SKILL_CHARACTER_FU_HUN 					= 425;
	public static final int SKILL_CHARACTER_QIAN_XI 				= 428;
	public static final int SKILL_CHARACTER_FU_LI					= 427;
	public static final int SKILL_CHARACTER_AN_XUN	 				= 429;
	public static final int SKILL_CHARACTER_ZHUI_YI	 				= 430;
	public static final int SKILL_CHARACTER_CHUN_LAO	 			= 432;
	public static final int SKILL_CHARACTER_GONG_QI	 				= 433;
	public static final int SKILL_CHARACTER_SHI_YONG	 			= 435;
	public static final int SKILL_CHARACTER_ZONG_SHI	 			= 437;
	public static final int SKILL_CHARACTER_QUAN_JI	 				= 438;
	public static final int SKILL_CHARACTER_ZI_LI	 				= 439;
	public static final int SKILL_CHARACTER_PAI_YI	 				= 440;
	public static final int SKILL_CHARACTER_CHENG_XIANG				= 441;	
	public static final int SKILL_CHARACTER_REN_XIN	 				= 442;
	public static final int SKILL_JINGCE	 						= 443;

	public static final int SKILL_CHARACTER_JUN_XING	 			= 444;
	public static final int SKILL_CHARACTER_YU_CE	 				= 445;
	public static final int SKILL_CHARACTER_LONG_YIN	 			= 446;
	public static final int SKILL_CHARACTER_QIAO_SHUO	 			= 447;
	public static final int SKILL_CHARACTER_SHEN_JI	 				= 353;
	public static final int SKILL_CHARACTER_SHEN_WEI	 			= 352;
	public static final int SKILL_XIANSI	 						= 449;
	public static final int SKILL_CHARACTER_DUO_DAO	 				= 450;
	public static final int SKILL_CHARACTER_AN_JIAN	 				= 451;
	public static final int SKILL_CHARACTER_ZONG_XUAN	 			= 452;
	public static final int SKILL_CHARACTER_ZHI_YAN					= 453;	
	public static final int SKILL_CHARACTER_DAN_SHOU	 			= 454;
	public static final int SKILL_ZHUIKONG	 						= 455;
	public static final int SKILL_QIUYUAN	 						= 456;
	
		
/**
 * The 600 band JI_SU (601) to FEN_XIN (607) forms a full run only once SKILL_CHARACTER_MOU_KUI
 * (603), a few lines below, is counted.
 */
public static final int SKILL_CHARACTER_FEN_CHENG	 		= 459;
public static final int SKILL_CHARACTER_FEN_XIN				= 607;
public static final int SKILL_CHARACTER_JIE_YUAN			= 606;
public static final int SKILL_CHARACTER_JI_SU				= 601;
public static final int SKILL_CHARACTER_SHUI_JIAN			= 602;
public static final int SKILL_CHARACTER_TIAN_MING			= 604;
public static final int SKILL_CHARACTER_MI_ZHAO				= 605;
public static final int SKILL_CHARACTER_XIAO_XI				= 4052;
public static final int SKILL_CHARACTER_SHEN_JU				= 4057;
public static final int SKILL_CHARACTER_CANG_JI				= 4053;	
public static final int SKILL_CHARACTER_YIN_LI				= 4060;
public static final int SKILL_CHARACTER_XIE_CHAN			= 4055;
public static final int SKILL_CHARACTER_REN_WANG			= 4050;
public static final int SKILL_CHARACTER_WAN_RONG			= 4059;
public static final int SKILL_CHARACTER_PU_JI				= 4061;
public static final int SKILL_CHARACTER_MOU_ZHU				= 4063;
public static final int SKILL_CHARACTER_YAN_HUO				= 4064;
public static final int SKILL_CHARACTER_LIE_WEI				= 4066;
public static final int SKILL_HUWEI						= 4051;
public static final int SKILL_XIAOXI					= 4052;
/**
 * SKILL_ZANGJI shares 4053 with SKILL_CHARACTER_CANG_JI and SKILL_XIECHAN shares 4055 with
 * SKILL_CHARACTER_XIE_CHAN; because the spellings of the first pair differ, a search by name finds
 * only one of them, while a search by number finds both.
 */
public static final int SKILL_ZANGJI					= 4053;
public static final int SKILL_XIECHAN					= 4055;
public static final int SKILL_CHARACTER_BAI_YIN			= 319;
public static final int SKILL_CHARACTER_MOU_KUI			= 603;


	
	/**
	 * SKILL_GUO_ IDs fill 2100 to 2117 with no gaps despite the shuffled order; the shorter
	 * SKILL_GUO_YYDL, YJJG and ZJZB (2020 to 2022) and SKILL_GUO_SJLRD and WLJ (2050, 2051) use
	 * the 2000s below them.
	 */
	public static final int SKILL_GUO_KUANG_FU				= 2111;	
	public static final int SKILL_GUO_QING_CHENG			= 2113;	
	/**
	 * Names alike in form do not share IDs: SKILL_GUO_QIAN_XUN is 2114 but SKILL_CHARACTER_QIANXUN
	 * is 58, SKILL_GUO_KONG_CHENG 2116 against 36, and SKILL_GUO_WEI_MU 2117 against 119.
	 */
	public static final int SKILL_GUO_QIAN_XUN				= 2114;
	public static final int SKILL_GUO_DUO_SHI				= 2115;
	public static final int SKILL_GUO_KONG_CHENG			= 2116;
	public static final int SKILL_GUO_WEI_MU				= 2117;
	public static final int SKILL_GUO_DUAN_BING				= 2103;
	public static final int SKILL_GUO_FEN_XUN				= 2104;
	public static final int SKILL_GUO_LI_RANG				= 2107;
	public static final int SKILL_GUO_MING_SHI				= 2106;
	public static final int SKILL_GUO_XIONG_YI				= 2105;
	public static final int SKILL_GUO_SHU_SHEN				= 2101;
	public static final int SKILL_GUO_SHEN_ZHI				= 2102;
	public static final int SKILL_GUO_XIAO_GUO				= 2100;
	public static final int SKILL_GUO_HUO_SHUI				= 2112;
	public static final int SKILL_GUO_SHUANG_REN			= 2108;
	public static final int SKILL_GUO_SI_JIAN				= 2109;
	public static final int SKILL_GUO_SUI_SHI				= 2110;


	/**
	 * SKILL_CHARACTER_HUAN_SHI (501) and SKILL_CHARACTER_MING_ZHE (503) surround
	 * SKILL_CHARACTER_HONG_YUAN (502), which is declared near the end of the class.
	 */
	public static final int SKILL_CHARACTER_HUAN_SHI		= 501;
	public static final int SKILL_CHARACTER_MING_ZHE		= 503;
	public static final int SKILL_GUO_YYDL					= 2020;
	public static final int SKILL_GUO_YJJG					= 2021;
	public static final int SKILL_GUO_ZJZB					= 2022;
	public static final int SKILL_GUO_WLJ					= 2051;
	public static final int SKILL_GUO_SJLRD					= 2050;

	public static final int SKILL_SYQJ					= 4001;	
	
	/**
	 * Distinct from SKILL_CHARACTER_ZONG_SHI (437): this one is 448, so the two names match
	 * different values.
	 */
	public static final int SKILL_CHARACTER_2013_ZONG_SHI		= 448;	

 //////////////////////////////////////////////////////////// 

	public static final int SKILL_EX_ARMOR_RENWANGDUN		= 200;
	/**
	 * Together with SKILL_EX_ARMOR_RENWANGDUN (200), this value sits just below
	 * SKILL_CHARACTER_YONG_SI (202), completing the 200 to 224 run; it also equals
	 * FENG_CHARACTER_SHEN_GUAN_YU, a character ID, which is harmless only while the two are kept
	 * in separate namespaces.
	 */
	public static final int SKILL_EX_WEAPON_HANBINGJIAN		= 201;


	//////////////////////////////////////////////////////////// 
	///////timeouts//////
	public static final int TIME_COUNT_QUICK = 10;
	/**
	 * Sorted by value the counts are FAST 5, QUICK 10, LOW 15, NORMAL 20, MIDDLE 30, HIGH 45 and
	 * LONG 60; the names do not sort the same way, so choose a limit by its number rather than its
	 * name.
	 */
	public static final int TIME_COUNT_FAST = 5;
	public static final int TIME_COUNT_NORMAL = 20;
	public static final int TIME_COUNT_HIGH = 45;
	public static final int TIME_COUNT_LOW = 15;
	public static final int TIME_COUNT_MIDDLE = 30;
	public static final int TIME_COUNT_LONG = 60;

	public static final int MAX_HANDCARD_COUNT = 20;
	/**
	 * INVALID_SEAT_ID is -1, while INVALID_TIMESEAT_ID, declared near the zones, is 9; the two
	 * sentinels differ, so a seat value has to be compared with the one that matches its source. 9
	 * is above MAX_TABLE_PLAYER (8) and -1 is below zero.
	 */
	public static final int INVALID_SEAT_ID = -1;


	////////////////////////////////////
	//// mesbox 选择公用定义 /////
	public static final int RESULT_WIN = 0;
	/**
	 * RESULT_WIN is 0, so a result left at Java's default of 0 reads as a win until it is set.
	 */
	public static final int RESULT_LOST = 1;
	public static final int RESULT_FLEE = 2;

	
	/**
	 * MARE_ codes are plain ints starting at 2 (2, 3, 4), so 0 and 1 match none of them; they are
	 * not bits, since MARE_SOURCE (3) already overlaps both MARE_UNKNOWN (2) and 1.
	 */
	public static final int MARE_UNKNOWN               = 2;
	public static final int MARE_SOURCE				   = 3;
	public static final int MARE_CURRENT               = 4;
	
	/**
	 * PLAYER_UNKNOWN is 0, so a state left at its default reads as unknown rather than live or
	 * dead.
	 */
	public static final int PLAYER_UNKNOWN             = 0;
	public static final int PLAYER_LIVE                = 1;
	public static final int PLAYER_DEAD				   = 2;
	
	public static final int MARK_TARGET                = 1;

	/**
	 * With MILITARY_OFFICER at 1 and CIVIL_OFFICIAL at 0, a type field left at its default of 0
	 * counts as civil.
	 */
	public static final int MILITARY_OFFICER = 1; ///< 武官
	public static final int CIVIL_OFFICIAL = 0;

	public static final int FIGURE_INVALID = 0;
	/**
	 * FIGURE_COUNT is 5, which covers the values 0 to 4 (INVALID through PROVOCATEUR);
	 * FIGURE_UNKNOWN is 6, so an array of FIGURE_COUNT entries indexed by figure has no slot for
	 * it and indexing with it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int FIGURE_EMPEROR =1;
	public static final int FIGURE_MINISTER = 2;
	public static final int FIGURE_REBEL = 3;
	public static final int FIGURE_PROVOCATEUR = 4;
	public static final int FIGURE_UNKNOWN = 6;
	public static final int FIGURE_COUNT = 5;
	
	/**
	 * Win codes do not line up with figure codes beyond the first: EMPEROR_WIN and FIGURE_EMPEROR
	 * are both 1, but REBEL_WIN is 2 while FIGURE_REBEL is 3, and PROVOCATEUR_WIN is 3 while
	 * FIGURE_PROVOCATEUR is 4, so converting one to the other needs an explicit mapping.
	 */
	public static final int EMPEROR_WIN = 1;
	public static final int REBEL_WIN = 2;
	public static final int PROVOCATEUR_WIN = 3;

	public static final int MAX_WXKJ_COUNT = 3;
	public static final int MAX_TABLE_PLAYER = 8;

	/**
	 * The civil base 1001 lies exactly 1000 above the military base 1, so while neither group
	 * holds 1000 IDs, an ID of BASE_CIVI_OFFICIUM_ID or more falls in the civil range.
	 */
	public static final int BASE_MILI_OFFICIUM_ID = 1;  ///< 五品武官起始id和最高id
	public static final int BASE_CIVI_OFFICIUM_ID = 1001; ///< 五品文官起始id和最高id

	/**
	 * MAX_LEVEL and MAX_CONFIG_LEVEL are both 100, but MAX_OFFICIUM_LEVEL is 20 while
	 * MAX_CONFIG_OFFICIUM_LEVEL is 10, so a check against the configured cap stops at 10 where the
	 * other allows 20.
	 */
	public static final int   MAX_LEVEL = 100;              ///> 最大等级
	public static final int   MAX_OFFICIUM_LEVEL = 20;       ///> 最大官衔等级
	
	public static final int   MAX_CONFIG_LEVEL = 100;              ///> 配置得到的最大等级, 实际能取到的不一定
	public static final int   MAX_CONFIG_OFFICIUM_LEVEL = 10;       ///> 配置得到的最大官衔等级, 实际能取到的不一定

	///异常协议定义
	public static final int MSG_COMMONMSG_S2C = 12289;
	/**
	 * The MSG_COMMONMSG_ IDs 12289 to 12291 are consecutive and sit well below the lowest other
	 * message base here (20000), so they cannot clash with any CLIENT_, GS_ or DBS_ message in
	 * this class.
	 */
	public static final int MSG_COMMONMSG_C2S = 12290;
	public static final int MSG_COMMONMSG_CONFIRM = 12291;

	public static final int  ASSIGNMENT_KINDS  = 7;       ///官衔个数

 //////////////////////////////////////////////////////////// 
	public static final int NOTICE_CLIENT_KICKYOU_NTF = 21108;
	/**
	 * The heartbeat request and reply follow the usual pairing of reply = request + 1 (21102 and
	 * 21103); they and NOTICE_CLIENT_KICKYOU_NTF (21108) lie in the 21100 system range.
	 */
	public static final int MSG_HEART_ALIVE_REQ = 21102;
	public static final int MSG_HEART_ALIVE_REP = 21103; 

	/////////////
////////////////////

	public static short GAMEVRESION = 10087; 

	/**
	 * Like GAMEVRESION above, IP, PORT, PORTS and portCon are not final and can be overwritten at
	 * run time by any class; none is volatile, so a change made on one thread needs
	 * synchronisation to be seen reliably on another.
	 */
	public static String IP = "203.0.113.10";

	public static int PORT = 41005;

	/**
	 * PORTS has no initializer, so it is null until some code assigns an array; indexing it before
	 * then throws NullPointerException.
	 */
	public static int[] PORTS;
	
	///////////////////////////////////////////
	
	public static final short GAME_SERVER_234 = 20000;
	
	/**
	 * Edition codes are bytes 0 to 2; EDITION below is fixed to EDT_HD at build time.
	 */
	public static final byte EDT_HD = 0; ///> 高清版
	public static final byte EDT_STANDARD = 1; ///> 标准版
	public static final byte EDT_TV = 2; ///> TV版
	
	/**
	 * EDITION is a compile-time constant, so a test such as EDITION == EDT_TV is folded to false
	 * by javac; changing edition means editing this line and rebuilding every class that reads it.
	 */
	public static final byte EDITION = EDT_HD;
	
	/**
	 * These five flags are plain public statics: isAutoLogin starts true and the other four start
	 * false, and any class can change them later.
	 */
	public static boolean bMobileArea = false;   ///> 是否手机专区
	public static boolean bCompetition = false;   ///> 是否竞技场模式
	public static final int MAX_CHANGE_TABLE_RULE = 3; ///< 最多桌子规则个数
	public static boolean bNeedReloadTextures = false; ///< 是否已有部分实体变化需要重新加载纹理
	public static boolean isSingleGame = false; //单机模式
	public static boolean isAutoLogin = true;


	/**
	 * MODE_COMMOM is 0, so a mode field left at its default selects it; MODE_3V3 and MODE_1V1 are
	 * 1 and 2.
	 */
	public static final int MODE_COMMOM = 0;      //普通模式
	public static final int MODE_3V3 = 1;         //3V3
	public static final int MODE_1V1 = 2;         //1V1


	/**
	 * The literal 0xFFAFB265 is larger than Integer.MAX_VALUE, so Java stores it as a negative
	 * int; it compares as a bit pattern, and Integer.toHexString shows the written digits where
	 * printing it in decimal shows a negative number.
	 */
	public static final int COLOR_SYSTEM_FONT = 0xFFAFB265 ; ///< 系统消息字体颜色

	/**
	 * portCon, like PORTS, is null until an array is assigned to it.
	 */
	public static boolean[] portCon;
	public static final String LightPath = "lightpath.dat";
	public static final int MaxLightCount = 5;

	///////////////////////////////////////////
	public static final int CLIENT_ENTERTBL_PROTOCOL_BEGIN		= 20500;
	/**
	 * Table messages start one above CLIENT_ENTERTBL_PROTOCOL_BEGIN and pair each request with the
	 * next number (20501 and 20502, 20503 and 20504); CLIENT_SITDOWN_SECOND_REQ is 20539, far past
	 * the 20501 to 20518 run it is listed with.
	 */
	public static final int CLIENT_CREATETABLE_REQ				= 20501;
	public static final int CLIENT_CREATETABLE_REP				= 20502;
	public static final int CLIENT_SITDOWN_REQ					= 20503;
	public static final int CLIENT_SITDOWN_SECOND_REQ			= 20539;
	
	/**
	 * The recharge pair 25004 and 25005 follows reply = request + 1 but lies outside every
	 * *_PROTOCOL_BEGIN range in this class, although it is listed among the table messages.
	 */
	public static final int SGSBS_ACCOUNTRECHARGE_REQ			= 25004; // 充值virtualpoint
	public static final int SGSBS_ACCOUNTRECHARGE_REP			= 25005; // 充值virtualpoint返回
	
	public static final int CLIENT_SITDOWN_REP					= 20504;
	public static final int CLIENT_LEAVETABLE_REQ				= 20505;
	public static final int CLIENT_LEAVETABLE_REP				= 20506;
	public static final int CLIENT_TABLEINFO_REQ                = 20507;
	public static final int CLIENT_TABLEINFO_REP                = 20508;
	public static final int CLIENT_OTHERUSER_LEAVETABLE_NTF     = 20509;
	
	public static final int CLIENT_OPERATE_TABLESEAT_REQ        = 20510;
	public static final int CLIENT_OPERATE_TABLESEAT_REP        = 20511;
	public static final int GS_CLIENT_TBLSEAT_CHANGE_NTF        = 20512;
	public static final int CLIENT_SWAP_TABLESEAT_REQ           = 20513;
	public static final int CLIENT_SWAP_TABLESEAT_REP           = 20514;
	public static final int CLIENT_MASTER_MODIFY_TBLSETING_REQ  = 20515;
	public static final int CLIENT_MASTER_MODIFY_TBLSETING_REP  = 20516;
	public static final int CLIENT_MODIFY_TBLSETING_NTF  		= 20517;
	public static final int CLIENT_SEAT_ISCLOSE_NTF  			= 20518;
	/**
	 * The competition IDs 21802 to 21832 pair by adjacency, not by parity: up to 21819 requests
	 * are even (CLIENT_CMPT_SIGNUP_REQ 21808, reply 21809), but after the three notices 21820 to
	 * 21822 requests become odd (21823 with 21824, 21825 with 21826).
	 */
	public static final int CLIENT_PLAYER_CMPT_INFO_REQ  		= 21802;
	public static final int CLIENT_PLAYER_CMPT_INFO_REP  		= 21803;
	public static final int CLIENT_CMPT_INFO_LIST_REQ  			= 21804; // 查询竞技场报名信息
	public static final int CLIENT_CMPT_INFO_LIST_REP  			= 21805; 
	public static final int CLIENT_ONE_CMPT_INFO_REQ  			= 21806; // 查询单个竞技场报名信息
	public static final int CLIENT_ONE_CMPT_INFO_REP  			= 21807; 
	public static final int CLIENT_CMPT_SIGNUP_REQ  			= 21808; // 竞技场报名
	public static final int CLIENT_CMPT_SIGNUP_RESULT_REP		= 21809; 
	public static final int CLIENT_CMPT_ENTER_REQ  				= 21810; // 点击竞技场按钮
	public static final int CLIENT_CMPT_ENTER_RESULT_REP		= 21811; 
	public static final int CLIENT_CMPT_LEAVE_REQ				= 21812; // 离开报名显示竞技场信息
	public static final int CLIENT_CMPT_LEAVE_RESULT_REP		= 21813; 
	public static final int CLIENT_CMPT_NEXT_GAME_REQ			= 21814; // 请求进入下一场比赛
	public static final int CLIENT_CMPT_NEXT_GAME_REP			= 21815;
	public static final int CLIENT_CMPT_FETCH_REWARD_REQ		= 21816; //领取排名奖励
	public static final int CLIENT_CMPT_REWARD_RESULT			= 21817; 
	public static final int CLIENT_ONE_CMPT_PLAYER_INFO_REQ		= 21818; // 竞技场报名比赛谁攻谁守信息
	public static final int CLIENT_ONE_CMPT_PLAYER_INFO_REP		= 21819;
	public static final int CLIENT_CMPT_WAITING_GAME_QUEUE_NTF	= 21820;
	public static final int CLIENT_CMPT_TEAM_MSG_NTF			= 21821;
	public static final int CLIENT_CMPT_STATE_NTF				= 21822;
	public static final int CLIENT_CMPT_AREA_MULTI_FETCH_REWARD_REQ	= 21823; // 联赛领取排名奖励
	public static final int CLIENT_CMPT_AREA_MULTI_REWARD_RESULT= 21824;	
	public static final int CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REQ= 21825; // 联赛查询是否有奖励	
	public static final int CLIENT_CMPT_AREA_MULTI_CHECK_REWARD_REP= 21826;			
	public static final int CLIENT_CMPT_CHECK_REWARD_REQ		= 21827; // 查询是否有奖励	
	public static final int CLIENT_CMPT_CHECK_REWARD_REP		= 21828;		
	public static final int CLIENT_CMPT_QUEUE_AVERAGE_TIME_REQ	= 21829; // 查询排队预计等待时间	
	public static final int CLIENT_CMPT_QUEUE_AVERAGE_TIME_REP	= 21830;	
	public static final int CLIENT_CMPT_GET_SCORE_RANKS_REQ	= 21831; // 查询分数排名	
	public static final int CLIENT_CMPT_GET_SCORE_RANKS_REP	= 21832;	
	
	/**
	 * IDs 50001 to 50011 lie far above all other message numbers here; OPT_REQ and OPT_REP (50008,
	 * 50009) and DATA_REQ and DATA_REP (50010, 50011) keep reply = request + 1. A search for
	 * MSG_SINGEL_ does not find MSG_SINGLE_GAME_SEATS.
	 */
	public static final int MSG_SINGLE_GAME_SEATS               = 50001;	
	public static final int MSG_SINGEL_CREATE_GAME               = 50002;
	public static final int MSG_SINGEL_START_GAME               = 50003;
	public static final int MSG_SINGEL_ROBOT_SET               = 50004;
	public static final int MSG_SINGEL_VALUE_UPDATE               = 50005;
	public static final int MSG_SINGEL_PLAY_EFFECT               = 50006;
	public static final int MSG_SINGEL_ASK_OPT               = 50007;
	public static final int MSG_SINGEL_OPT_REQ               = 50008;
	public static final int MSG_SINGEL_OPT_REP               = 50009;
	public static final int MSG_SINGEL_DATA_REQ               = 50010;
	public static final int MSG_SINGEL_DATA_REP               = 50011;
	
	/////////////ip location ////////////////
	public static final int CLIENT_IP_REQ = 20534;
	/**
	 * CLIENT_IP_REQ and CLIENT_IP_REP (20534, 20535) sit in the 20500 table range.
	 */
	public static final int CLIENT_IP_REP = 20535;
	
	/**
	 * These three are listed together but belong to different ranges: the table search pair 20407
	 * and 20408 to the 20400 page range, CLIENT_OUT_TRYOUTGENERAL_NTF (21422) to the 21401 range
	 * and CS_CLIENT_RECONNECTINFO_NTF (21114) to the 21100 system range.
	 */
	public static final int CLIENT_SEARCH_TABLE_REQ = 20407;
	public static final int CLIENT_SEARCH_TABLE_REP = 20408;	

	public static final int CLIENT_OUT_TRYOUTGENERAL_NTF = 21422;
	
	public static final int  CS_CLIENT_RECONNECTINFO_NTF = 21114;

	// protocol range bases
	public static final int CLIENT_LOGIN_PROTOCOL_BEGIN = 20200;
	/**
	 * Each *_PROTOCOL_BEGIN is a base, and the first message of its group in this class is the
	 * base plus one: CLIENT_LOGIN_REQ is 20201, CLIENT_CREATE_ROLE_REQ 20301 and
	 * CLIENT_ENTERPAGE_REQ 20401. The game-logic and other bases end in 01 rather than 00, so
	 * their first messages are 21202 and 21402.
	 */
	public static final int CLIENT_ROLECREATE_PROTOCOL_BEGIN = 20300;
	public static final int CLIENT_PAGE_PROTOCOL_BEGIN = 20400;
	public static final int CLIENT_FRIEND_PROTOCOL_BEGIN = 20600;
	public static final int CLIENT_GOODS_PROTOCOL_BEGIN = 20800;
	public static final int SSSS_ACHMG_PROTOCOL_BEGIN = 20900;
	public static final int CLIENT_SYS_PROTOCOL_BEGIN = 21100;
	public static final int CLIENT_GAMELOGIC_PROTOCOL_BEGIN = 21201;
	public static final int CLIENT_OTHER_PROTOCOL_BEGIN = 21401;

	/**
	 * The CLIENT_LOGIN_CHECKIN_ messages (20319 to 20324) carry a LOGIN prefix yet fall in the
	 * 20300 range, not the 20200 login range; the range is set by the number, not the name.
	 */
	public static final int CLIENT_VISITOR_ACCOUNT_REQ = 20304;
	public static final int CLIENT_VISITOR_ACCOUNT_REP = 20305;
	public static final int CLIENT_LOGIN_CHECKIN_REQ = 20319;
	public static final int CLIENT_LOGIN_CHECKIN_REP = 20320;
	public static final int CLIENT_LOGIN_CHECKIN_INFO_REQ = 20321;
	public static final int CLIENT_LOGIN_CHECKIN_INFO_REP = 20322;
	public static final int CLIENT_LOGIN_CHECKIN_PRIZE_REQ = 20323;
	public static final int CLIENT_LOGIN_CHECKIN_PRIZE_REP = 20324;

	public static final int CLIENT_ENTERPAGE_REQ = 20401;
	public static final int CLIENT_ENTERPAGE_REP = 20402;
	public static final int CLIENT_LEAVEPAGE_NTF = 20403;
	public static final int GS_C_ADD_TABLELIST_NTF = 20404;
	public static final int GS_C_UPDATE_TABLEATTRIB_NTF = 20405;
	/**
	 * The invite request and reply are 20415 and 20416; CLIENT_CS_INVITEFOLLOW_HINT_NTF (20427) is
	 * a notice on its own with no adjacent request.
	 */
	public static final int CLIENT_CS_INVITE_OTHERUSER_GAME_REQ = 20415;
	public static final int CLIENT_CS_INVITE_OTHERUSER_GAME_REP = 20416;
	public static final int CLIENT_CS_INVITEFOLLOW_HINT_NTF = 20427;

	/**
	 * Friend messages open with two notices (20601, 20602) before the first request and reply
	 * (20603, 20604); CFRIEND_OPERATORFRIEND_OTHER_NTF (20607) comes before the matching
	 * _OTHER_REQ (20608), and the chat request is followed by both a reply and a notice (20611 to
	 * 20613).
	 */
	public static final int FS_C_ADD_FRIENDS_NTF = 20601;
	public static final int FS_C_UPDATE_USERFRIENDINFO_NTF = 20602;
	public static final int CFRIEND_OPERATORGROUP_REQ = 20603;
	public static final int CFRIEND_OPERATORDGROUP_REP = 20604;
	public static final int CFRIEND_OPERATORFRIEND_REQ = 20605;
	public static final int CFRIEND_OPERATORFRIEND_REP = 20606;
	public static final int CFRIEND_OPERATORFRIEND_OTHER_NTF = 20607;
	public static final int CFRIEND_OPERATORFRIEND_OTHER_REQ = 20608;
	public static final int DBSFS_ADD_FRIEND_USERINFO_REQ = 20609;
	public static final int DBSFS_ADD_FRIEND_USERINFO_REP = 20610;
	public static final int C_SERVER_CHATMSG_REQ = 20611;
	public static final int SS_C_CHATMSG_REP = 20612;
	public static final int SS_C_CHATMSG_NTF = 20613;

	/**
	 * Goods IDs fill 20801 to 20817, but six of them (20801, 20802, 20803, 20814, 20816 and 20817)
	 * are declared elsewhere in the class; CC_DBS_USER_DELGOODS_REQ (20808) is followed by a
	 * notice rather than a REP, and DBS_CC_MOVEGOODS_REQ (20815) has its REP (20816) further down.
	 */
	public static final int CC_DBS_USER_GOODSLIST_REQ = 20804;
	public static final int DBS_CC_USER_GOODSLIST_REP = 20805;
	public static final int DBS_CS_SHOPGOODS_PRESENTER_REQ = 20806;
	public static final int DBS_CS_SHOPGOODS_PRESENTER_REP = 20807;
	public static final int CC_DBS_USER_DELGOODS_REQ = 20808;
	public static final int DBS_CC_USER_DELGOODS_NTF = 20809;
	public static final int GSC_ASK_TRIGGER_GOODS = 20810;
	public static final int CC_USER_USING_GOODS_REQ = 20811;
	public static final int CC_USER_USING_GOODS_REP = 20812;
	public static final int CC_USER_CANCEL_GOODS_REQ = 20813;
	public static final int DBS_CC_MOVEGOODS_REQ = 20815;

	public static final int GS_CLIENT_ACHIEVEMENT_COMPLETE = 20910;
	public static final int GS_CLIENT_OTHER_ACHIEVEMENT_COMPLETE = 20911;

	/**
	 * System messages run from 21101; the yes-no message box answer is named ACK rather than REP
	 * but still sits at notice + 1 (21104 and 21105).
	 */
	public static final int C_GS_GM_CMD_REQ = 21101;
	public static final int SS_C_MESSAGEBOX_YESNO_NTF = 21104;
	public static final int C_SS_MESSAGEBOX_YESNO_ACK = 21105;

	public static final int GS_C_ME_IS_NEW_MASTER_NTF = 21202;
	/**
	 * Reply suffixes vary in this block (REP, RESP, RSP, RESULT), so a search by suffix misses
	 * some replies; C_GS_READY_REQ and GS_C_READY_RESP (21203, 21204) and SMSG_GAME_ASK_OPERATION,
	 * its RSP and its RESULT (21234 to 21236) each keep adjacent numbers.
	 */
	public static final int C_GS_READY_REQ = 21203;
	public static final int GS_C_READY_RESP = 21204;
	public static final int GS_C_USERPREAPRE_NTF = 21205;
	public static final int C_GS_START_GAME_REQ = 21206;
	public static final int GS_C_START_GAME_REP = 21207;
	public static final int GS_C_MODIFY_USERSEAT_NTF = 21208;
	public static final int PUB_GS_C_MOVE_CARD = 21209;
	public static final int PUB_GS_C_USE_CARD = 21210;
	public static final int PUB_GS_C_USE_MULTICARD = 21211;
	public static final int PUB_GS_C_USE_SPELL = 21212;
	public static final int GS_C_GAMEPHASE_NTF = 21213;
	public static final int GS_C_ROLE_OPT_NTF = 21214;
	public static final int GS_C_ROLE_OPT_TARGET_NTF = 21215;
	public static final int GS_C_UPDATE_HP_NTF = 21216;
	public static final int GS_C_TRIGGER_SPELL_ENQ = 21217;
	public static final int GS_C_UPDATE_ROLE_DATA_NTF = 21218;
	public static final int C_GS_ROLE_OPT_REP = 21219;
	public static final int C_GS_ROLE_SPELL_OPT_REP = 21220;
	public static final int C_GS_ROLE_SEL_COLOR_REP = 21221;
	public static final int MSG_GAME_LEFTTIME = 21222;
	public static final int MSG_GAME_SHOW_FIGURE = 21223;
	public static final int MSG_GAME_DEAL_CHARACTER = 21224;
	public static final int MSG_SELECT_CHARACTER_REQ = 21225;
	public static final int MSG_SELECT_CHARACTER_RESP = 21226;
	public static final int SMSG_GAME_SET_CHARACTER = 21227;
	public static final int MSG_GAME_OVER = 21228;
	public static final int MSG_PLAYER_FLAG_CHANGE = 21229;
	public static final int MSG_GAME_STATE = 21230;
	public static final int SMSG_GAME_SHOW_CAN_SEL_CHARACTER = 21233;
	public static final int SMSG_GAME_ASK_OPERATION = 21234;
	public static final int CMSG_GAME_ASK_OPERATION_RSP = 21235;
	public static final int SMSG_GAME_ASK_OPERATION_RESULT = 21236;
	public static final int SMSG_GAME_ASK_SELECT_CHARACTER = 21237;
	public static final int SMSG_GAME_SELECT_CHARACTER_RESULT = 21238;
	public static final int CMSG_GAME_ASSIGN_CHARACTER = 21239;
	public static final int SMSG_GAME_ASSIGN_CHARACTER_RESULT = 21240;
	public static final int SMSG_GAME_PLAYER_DEAD = 21241;
	public static final int CMSG_SELECT_FIGURE = 21242;
	public static final int SMSG_PLAYER_CHARACTER_LIST = 21243;
	public static final int MSG_RECONNECT_GAME = 21244;
	public static final int MSG_RECONNECT_GAME_HAND = 21245;
	public static final int MSG_RECONNECT_GAME_ASS = 21246;
	public static final int MSG_GAME_STOP_STATE = 21248;
	public static final int SMSG_GAME_PLAYER_REST = 21250;
	public static final int SMSG_GAME_STATE_DATA = 21251;
	public static final int GS_C_UPDATE_ROLE_DATA_EX_NTF = 21252;
	public static final int SMSG_ASK_SELECT_CHARACTER_COUNTRY = 21255;
	public static final int CMSG_SELECT_CHARACTER_COUNTRY = 21256;
	public static final int SMSG_SET_CHARACTER_COUNTRY = 21257;
	/**
	 * SMSG_USE_PLAYER_RESERVE_TIME (21263) and SMSG_UPDATE_PLAYER_RESERVE_TIME (21264) fall
	 * numerically between SMSG_SET_CHARACTER_COUNTRY (21257) and GS_C_TRIGGER_SPELL_NEW (21265)
	 * but are declared at the end of the class.
	 */
	public static final int GS_C_TRIGGER_SPELL_NEW = 21265;
	public static final int C_GS_SELECT_MULTI_CHARACTER_REQ = 21266;
	public static final int GS_C_GUO_ZHAN_SET_CHARACTER = 21267;
	public static final int C_GS_FACE_UP_CHARACTER_REQ = 21268;
	public static final int GS_C_FACE_UP_CHARACTER = 21269;
	public static final int C_GS_PRE_SHOW_CHARACTER_SPELL_REQ = 21270;
	public static final int GS_C_PRE_SHOW_CHARACTER_SPELL_REP = 21271;
	public static final int GS_C_FIRST_PHASE_ROLE = 21272;
	public static final int GS_C_NEXT_USE_CHARACTER = 21273;
		//////////////////////////////////////////////////
////////////////////////////////////////////////////
////////////////////////////////////////////////////	
	public static final int CLIENT_CHECK_NK_MAYUSE_REQ			= 20325; // 使用名刀录  判断是否可用
	public static final int CLIENT_CHECK_NK_MAYUSE_REP			= 20326; // 使用名刀录  判断是否可用返回
	/**
	 * CLIENT_LOGIN_OA_TOKEN (20235) lies in the login range well past the 20201 to 20209 run below
	 * it.
	 */
	public static final int CLIENT_LOGIN_OA_TOKEN				= 20235;
	public static final int CLIENT_LOGIN_REQ					= 20201;
	public static final int CLIENT_LOGIN_REP					= 20202;
	public static final int CLIENT_LOGIN_ASKEKEY				= 20203;
	public static final int CLIENT_LOGIN_RETURNEKEY				= 20204;
	public static final int CLIENT_LOGOUT_REQ					= 20205;
	public static final int CLIENT_LOGOUT_REP					= 20206;
	public static final int CS_DBS_SEND_USERBASEINFO_CMD		= 20209;
	
	public static final int DBS_CS_USER_LOGIN_RESULT 			= 20207;
	
	/**
	 * DBS_CS_CLIENT_CREATE_ROLE_RSP is 20208, in the login range, while CLIENT_CREATE_ROLE_REQ is
	 * 20301; despite the names the two numbers are not adjacent, so one cannot be derived from the
	 * other by adding 1.
	 */
	public static final int DBS_CS_CLIENT_CREATE_ROLE_RSP 		= 20208;	
	public static final int DBS_C_UPDATAUSER_YAUNBAO_NTF 		= 20801;
	public static final int DBS_C_BUY_SHOPOGOODS_REP 			= 20803;
	
	public static final int DBS_USER_MODIFY_NICKNAME_NTF 		= 20814;
	public static final int GS_DBS_GET_MYACHINFO_TYPE_REQ 		= 20906;
	public static final int CLIENT_CREATE_ROLE_REQ 				= 20301;

	/**
	 * Requests in the 21401 range keep reply = request + 1 without a fixed parity:
	 * CLIENT_USERDETAIL_REQ is 21402 with reply 21403, but CLIENT_BUY_GENERAL_REQ is 21411 with
	 * reply 21412.
	 */
	public static final int CLIENT_USERDETAIL_REQ = 21402;
	public static final int CLIENT_USERDETAIL_REP = 21403;
	public static final int CLIENT_USERBASEINFO_REQ = 21404;
	public static final int CLIENT_USERBASEINFO_REP = 21405;	
	public static final int CLIENT_SHIELD_GENERAL_REQ = 21428;
	public static final int CLIENT_SHIELD_GENERAL_REP = 21429;	
	public static final int CLIENT_SELFBUYGENERAL_REQ = 21420;
	public static final int CLIENT_SELFBUYGENERAL_REP = 21421;
	public static final int CLIENT_BUY_GENERAL_REQ = 21411;
	public static final int CLIENT_BUY_GENERAL_REP = 21412;

	/**
	 * These two small codes sit among the message IDs but fall inside no *_PROTOCOL_BEGIN range,
	 * so they are not message numbers.
	 */
	public static final int em_open_shield_general = 3;
	public static final int em_shield_general = 4;

	public static final int CLIENT_VIPLEVELINFO_REQ = 21425;
	public static final int CLIENT_VIPLEVELINFO_REP = 21426;
	/**
	 * SKILL_SUZI and SKILL_CHARACTER_SU_ZI are both 4056, another pair of names for one skill
	 * number.
	 */
	public static final int SKILL_CHARACTER_HONG_YUAN = 502;
	public static final int SKILL_SUZI = 4056;
	public static final int SKILL_CHARACTER_SU_ZI = 4056;

	public static final int DBS_CC_MOVEGOODS_REP = 20816;
	public static final int PUB_TO_DBS_UPDATE_TASK_CONDITION = 22001;
	/**
	 * SGS_TASK_PROTOCOL_BEGIN is declared after the first task message that uses its range, and
	 * the task IDs fill 22001 to 22019 with no gaps; SMSG_TASK_FAILED (22007) sits between the
	 * accept request (22006) and SMSG_CLIENT_ACCEPT_TASK (22008), so the names alone do not show
	 * which numbers answer which.
	 */
	public static final int SGS_TASK_PROTOCOL_BEGIN = 22000;
	public static final int CMSG_CLIENT_GET_TASK_LIST_REQUEST = 22002;
	public static final int SMSG_UPDATE_TASK_LIST_TO_CLIENT = 22003;
	public static final int CMSG_CLIENT_GET_USER_TASK_DATE_REQUEST = 22004;
	public static final int SMSG_CLIENT_GET_USER_TASK_DATE_RESPONSE = 22005;
	public static final int CMSG_CLIENT_ACCEPT_TASK_REQUEST = 22006;
	public static final int SMSG_TASK_FAILED = 22007;
	public static final int SMSG_CLIENT_ACCEPT_TASK = 22008;
	public static final int CMSG_CLIENT_TASK_REWARD_REQUEST = 22009;
	public static final int SMSG_CLIENT_TASK_REWARD_RESPONSE = 22010;
	public static final int SMSG_UPDATE_TASK_PROGRESS_TO_CLIENT = 22011;
	public static final int CMSG_CLIENT_QUERY_TASK_DETAIL_REQUEST = 22012;
	public static final int SMSG_CLIENT_QUERY_TASK_DETAIL_RESPONSE = 22013;
	public static final int SMSG_DELETE_USER_TASK_DATA_BY_TYPE = 22014;
	public static final int SMSG_DELETE_USER_TASK_DATA = 22015;
	public static final int SMSG_CLIENT_GET_REWARDED_TASK_DATA_RESPONSE = 22016;
	public static final int SMSG_SHOW_CAN_ACCEPT_TASK_DIALOG = 22017;
	public static final int CMSG_CLIENT_QUERY_TASK_STATUS_REQUEST = 22018;
	public static final int SMSG_CLIENT_QUERY_TASK_STATUS_RESPONSE = 22019;
	/**
	 * The achievement requests and replies pair 20901 with 20902 and 20903 with 20904 but are
	 * declared here in mixed order; GS_DBS_GET_MYACHINFO_TYPE_REQ and GS_DBS_GET_MYACHINFO_REP
	 * (20906, 20907) and the completion notices (20910, 20911) are declared elsewhere in the
	 * class.
	 */
	public static final int CLIENT_DBS_USER_SELECTUSINGACH_REP = 20904;
	public static final int CLIENT_DBS_GETUSERACHINFO_REP = 20902;
	public static final int CLIENT_DBS_GETUSERACHINFO_REQ = 20901;
	public static final int CLIENT_DBS_USER_SELECTUSINGACH_REQ = 20903;
	
	public static final int DBS_CC_UPDATEGOODS_ATTRIB_NTF = 20817;
	/**
	 * The invitee notice command and its ACK (20417, 20418) follow the invite pair 20415 and 20416
	 * in the 20400 page range.
	 */
	public static final int CLIENT_CS_NOTICE_INVITEES_CMD = 20417;
	public static final int CLIENT_CS_NOTICE_INVITEES_ACK = 20418;
	
	/**
	 * CS_GS_DEL_INSERT_TBL_PAGE_NTF (20406) fills the number between GS_C_UPDATE_TABLEATTRIB_NTF
	 * (20405) and CLIENT_SEARCH_TABLE_REQ (20407).
	 */
	public static final int CS_GS_DEL_INSERT_TBL_PAGE_NTF = 20406;
	public static final int  GS_DBS_GET_MYACHINFO_REP = 20907;
	
	/**
	 * The DIAN_JIANG request and response (21464, 21465) belong to the 21401 range and keep reply
	 * = request + 1.
	 */
	public static final int CLIENT_DIAN_JIANG_REQUEST = 21464;
	public static final int CLIENT_DIAN_JIANG_RESPONSE = 21465;
	public static final int SMSG_UPDATE_PLAYER_RESERVE_TIME = 21264;
	public static final int SMSG_USE_PLAYER_RESERVE_TIME = 21263; //时间热键牌
	/**
	 * CLIENT_BUY_SHOPGOODS_REQ (20802) pairs by number with DBS_C_BUY_SHOPOGOODS_REP (20803),
	 * declared further up; a search for SHOPGOODS does not find that reply.
	 */
	public static final int CLIENT_BUY_SHOPGOODS_REQ = 20802;
}
