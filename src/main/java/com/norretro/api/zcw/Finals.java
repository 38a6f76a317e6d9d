/*
 * Shared constants for the courseware model: tag and attribute names, font and layout codes, tag
 * type codes and size limits. The integer groups are small codes starting at 0. The tag classes
 * store EBaseNull, EImage or EText in BaseTag.iType, and FontAtt starts from the NotPoint codes,
 * EAlignLeft and KMiddleFont.
 */
package com.norretro.api.zcw;

public class Finals {
	/**
	 * Four-letter frame tag identifiers; the two-letter ones below are info frame identifiers.
	 */
	public static final String KFrameTagID_CWRQ = "CWRQ";
	public static final String KFrameTagID_KJMC = "KJMC";
	public static final String KFrameTagID_KJBH = "KJBH";
	public static final String KFrameTagID_KCBH = "KCBH";
	public static final String KFrameTagID_KCMC = "KCMC";
	public static final String KInfoFrameID_MC = "MC";
	public static final String KInfoFrameID_NR = "NR";
	public static final String KFrameTagID_RTGS = "RTGS";
	public static final String KFrameTagID_FCRC = "FCRC";
	/**
	 * Tag names for content elements and the file marker.
	 */
	public static final String KTagImage = "img";
	public static final String KTagText = "text";
	public static final String KTagRichText = "richtxt";
	public static final String KTagZZCW = "ZZCW";
	public static final String KTagSession = "session";
	public static final String KZCWFlag = "ZCW";
	public static final String KInfoFrameID_FM = "FM";
	public static final int KFrameTagHeadSize = 10;
	/**
	 * Header flag values; CourseWare defaults to EHeadFlag_Normal.
	 */
	public static final int EHeadFlag_Normal = 0;
	public static final int EHeadFlag_DesEn = 1;
	public static final int EWeightNotPoint = 0;
	public static final int EWeightNormal = 1;
	public static final int EWeightBold = 2;
	public static final int EDecorationNotPoint = 0;
	public static final int EDecorationNormal = 1;
	public static final int EDecorationUnderline = 2;
	public static final int EDecorationMiddleline = 3;
	public static final int EStyleNotPoint = 0;
	public static final int EStyleNormal = 1;
	public static final int EStyleItalic = 2;
	public static final int EAlignLeft = 0;
	public static final int EAlignMiddle = 1;
	public static final int EAlignRight = 2;
	/**
	 * Tag type codes written to BaseTag.iType by BaseTag, ImageTag and TextTag.
	 */
	public static final int EBaseNull = 0;
	public static final int EImage = 1;
	public static final int EText = 2;
	public static final int ELyric = 3;
	/**
	 * Font sizes; FontAtt defaults to KMiddleFont, which is 18.
	 */
	public static final int KSmallFont = 16;
	public static final int KMiddleFont = 18;
	public static final int KLargeFont = 20;
	/**
	 * Attribute names looked up on tags.
	 */
	public static final String KAttSrc = "src";
	public static final String KAttType = "type";
	public static final String KAttWidth = "width";
	public static final String KAttHeight = "height";
	public static final String KAttWeight = "weight";
	public static final String KAttDecoration = "decoration";
	public static final String KAttSize = "size";
	public static final String KAttColor = "color";
	public static final String KAttId = "id";
	public static final String KAttStyle = "style";
	public static final String KAttSourceUrl = "sourceurl";
	public static final String KAttVersion = "Version";
	/**
	 * 2 * 1024 = 2048 bytes.
	 */
	public static final int KMaxHeadSize = 2 * 1024;
	public static final String KBold = "bold";
	public static final String KItalic = "italic";
	public static final String KUnderline = "underline";
	/**
	 * Largest chunk, 8192 bytes, returned by CourseWare's positioned attachment reads.
	 */
	public static final int KMaxBlockSize = 8192;
	public static final String KAttMediaType = "mediatype";
	public static final String KAttMediaUrl = "mediaurl";
	public static final String KAttBgUrl = "bgurl";
}
