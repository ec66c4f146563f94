/*
 * Maps the same bracketed tokens, "[em_1]" to "[em_75]", to their number as text, such as
 * "[em_12]" to "12". One lazily created instance owns the map, and the constructor fills it once.
 * getFaceMap exposes the whole ordered map, and getFaceId resolves a single token and returns an
 * empty string when the token is not found.
 */
package com.selrelio.emoji.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiUtil {
	
	/**
	 * Putting this prefix in front of a value from the map, for example "3", gives "miro_3", the
	 * same text as the drawable names paired with these tokens in FaceManager.
	 */
	public static final String STATIC_FACE_PREFIX = "miro_";
	public static final String DYNAMIC_FACE_PREFIX = "m";
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static EmojiUtil instance = null;
	
    private Map<String, String> mEmojiMap;

    private EmojiUtil() {
        initEmojiMap();
    }

    public static EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    /**
     * Fills 75 entries in numeric order. The LinkedHashMap keeps that order when the map is
     * iterated, so "[em_1]" comes first and "[em_75]" comes last.
     */
    private void initEmojiMap() {
        mEmojiMap = new LinkedHashMap<String, String>();
        mEmojiMap.put("[em_1]", "1");
        mEmojiMap.put("[em_2]", "2");
        mEmojiMap.put("[em_3]", "3");
        mEmojiMap.put("[em_4]", "4");
        mEmojiMap.put("[em_5]", "5");
        mEmojiMap.put("[em_6]", "6");
        mEmojiMap.put("[em_7]", "7");
        mEmojiMap.put("[em_8]", "8");
        mEmojiMap.put("[em_9]", "9");
        mEmojiMap.put("[em_10]", "10");
        mEmojiMap.put("[em_11]", "11");
        mEmojiMap.put("[em_12]", "12");
        mEmojiMap.put("[em_13]", "13");
        mEmojiMap.put("[em_14]", "14");
        mEmojiMap.put("[em_15]", "15");
        mEmojiMap.put("[em_16]", "16");
        mEmojiMap.put("[em_17]", "17");
        mEmojiMap.put("[em_18]", "18");
        mEmojiMap.put("[em_19]", "19");
        mEmojiMap.put("[em_20]", "20");
        mEmojiMap.put("[em_21]", "21");
        mEmojiMap.put("[em_22]", "22");
        mEmojiMap.put("[em_23]", "23");
        mEmojiMap.put("[em_24]", "24");
        mEmojiMap.put("[em_25]", "25");
        mEmojiMap.put("[em_26]", "26");
        mEmojiMap.put("[em_27]", "27");
        mEmojiMap.put("[em_28]", "28");
        mEmojiMap.put("[em_29]", "29");
        mEmojiMap.put("[em_30]", "30");
        mEmojiMap.put("[em_31]", "31");
        mEmojiMap.put("[em_32]", "32");
        mEmojiMap.put("[em_33]", "33");
        mEmojiMap.put("[em_34]", "34");
        mEmojiMap.put("[em_35]", "35");
        mEmojiMap.put("[em_36]", "36");
        mEmojiMap.put("[em_37]", "37");
        mEmojiMap.put("[em_38]", "38");
        mEmojiMap.put("[em_39]", "39");
        mEmojiMap.put("[em_40]", "40");
        mEmojiMap.put("[em_41]", "41");
        mEmojiMap.put("[em_42]", "42");
        mEmojiMap.put("[em_43]", "43");
        mEmojiMap.put("[em_44]", "44");
        mEmojiMap.put("[em_45]", "45");
        mEmojiMap.put("[em_46]", "46");
        mEmojiMap.put("[em_47]", "47");
        mEmojiMap.put("[em_48]", "48");
        mEmojiMap.put("[em_49]", "49");
        mEmojiMap.put("[em_50]", "50");
        mEmojiMap.put("[em_51]", "51");
        mEmojiMap.put("[em_52]", "52");
        mEmojiMap.put("[em_53]", "53");
        mEmojiMap.put("[em_54]", "54");
        mEmojiMap.put("[em_55]", "55");
        mEmojiMap.put("[em_56]", "56");
        mEmojiMap.put("[em_57]", "57");
        mEmojiMap.put("[em_58]", "58");
        mEmojiMap.put("[em_59]", "59");
        mEmojiMap.put("[em_60]", "60");
        mEmojiMap.put("[em_61]", "61");
        mEmojiMap.put("[em_62]", "62");
        mEmojiMap.put("[em_63]", "63");
        mEmojiMap.put("[em_64]", "64");
        mEmojiMap.put("[em_65]", "65");
        mEmojiMap.put("[em_66]", "66");
        mEmojiMap.put("[em_67]", "67");
        mEmojiMap.put("[em_68]", "68");
        mEmojiMap.put("[em_69]", "69");
        mEmojiMap.put("[em_70]", "70");
        mEmojiMap.put("[em_71]", "71");
        mEmojiMap.put("[em_72]", "72");
        mEmojiMap.put("[em_73]", "73");
        mEmojiMap.put("[em_74]", "74");
        mEmojiMap.put("[em_75]", "75");
    }

    /**
     * Returns the singleton's own map rather than a copy, so any change a caller makes to it also
     * changes what getFaceId returns later.
     */
    public Map<String, String> getFaceMap() {
        return mEmojiMap;
    }
    
    /**
     * Matches the token exactly, brackets included; for example, "[em_75]" gives "75".
     */
    public String getFaceId(String faceStr) {
        if (mEmojiMap.containsKey(faceStr)) {
            return mEmojiMap.get(faceStr);
        }
        // An unknown or null token gives an empty string instead of null, so callers can check
        // isEmpty() rather than testing for null.
        return "";
    }
}
