/*
 * Holds layout sizes as shorts, each a fixed design value passed through GameUtil.ToScaled.
 */
package com.bf.sgs;

public class Constant

{

    /**
     * Each field is evaluated once, when the class is first initialized, and never recomputed
     * afterwards. The cast narrows the scaled result to short.
     */
    public static final short   M_GUANXINW          = (short) GameUtil

                                                            .ToScaled(492f);

    public static final short   m_guanXinH          = (short) GameUtil

                                                            .ToScaled(72f);

    public static final short   m_guanXinH2         = (short) GameUtil

                                                            .ToScaled(236f);

    public static final short   M_XINZHAN           = (short) GameUtil

                                                            .ToScaled(338f);

    public static final short   m_buQuXOff          = (short) GameUtil

                                                            .ToScaled(11f);

    public static final short   m_buQuYOff          = (short) GameUtil

                                                            .ToScaled(73f);

    public static final short   m_buQuXOff2         = (short) GameUtil

                                                            .ToScaled(12f);

    public static final short   m_buQuYOff2         = (short) GameUtil

                                                            .ToScaled(79f);

    public static final short   m_buttonOff         = (short) GameUtil

                                                            .ToScaled(340f);
}
