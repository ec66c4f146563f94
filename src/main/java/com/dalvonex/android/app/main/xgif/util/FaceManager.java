/*
 * Resolves bracketed face tokens from "[em_1]" to "[em_75]" into drawable resource ids through one
 * shared lookup table. The first call to getInstance builds the only instance, and its constructor
 * fills the table once. After that, getFaceId only reads the table, so callers never need to set
 * anything up before looking a token up.
 */
package com.dalvonex.android.app.main.xgif.util;

import com.dalvonex.android.app.main.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a fixed table of 75 token-to-drawable pairs behind a private constructor, so each caller
 * reaches the same table through getInstance.
 */
public class FaceManager {
    /**
     * Stays null until the first getInstance call and is never reset afterwards, so the table is
     * built at most once per class load.
     */
    private static FaceManager instance = null;

    /**
     * Maps the exact token text, brackets included, to an R.drawable id; it is written only during
     * construction.
     */
    private Map<String, Integer> mEmojiMap;

    /**
     * Private so that getInstance is the only way to get an object, and that object has its table
     * filled before it is returned.
     */
    private FaceManager() {
        initFaceMap();
    }

    /**
     * Builds the instance lazily the first time it is asked for and returns the same object on
     * every later call.
     */
    public static FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /**
     * Registers each token from "[em_1]" to "[em_75]" against the drawable with the same number. A
     * LinkedHashMap keeps these 75 entries in the order they are put here.
     */
    private void initFaceMap() {
        mEmojiMap = new LinkedHashMap<String, Integer>();
        mEmojiMap.put("[em_1]", R.drawable.miro_1);
        mEmojiMap.put("[em_2]", R.drawable.miro_2);
        mEmojiMap.put("[em_3]", R.drawable.miro_3);
        mEmojiMap.put("[em_4]", R.drawable.miro_4);
        mEmojiMap.put("[em_5]", R.drawable.miro_5);
        mEmojiMap.put("[em_6]", R.drawable.miro_6);
        mEmojiMap.put("[em_7]", R.drawable.miro_7);
        mEmojiMap.put("[em_8]", R.drawable.miro_8);
        mEmojiMap.put("[em_9]", R.drawable.miro_9);
        mEmojiMap.put("[em_10]", R.drawable.miro_10);
        mEmojiMap.put("[em_11]", R.drawable.miro_11);
        mEmojiMap.put("[em_12]", R.drawable.miro_12);
        mEmojiMap.put("[em_13]", R.drawable.miro_13);
        mEmojiMap.put("[em_14]", R.drawable.miro_14);
        mEmojiMap.put("[em_15]", R.drawable.miro_15);
        mEmojiMap.put("[em_16]", R.drawable.miro_16);
        mEmojiMap.put("[em_17]", R.drawable.miro_17);
        mEmojiMap.put("[em_18]", R.drawable.miro_18);
        mEmojiMap.put("[em_19]", R.drawable.miro_19);
        mEmojiMap.put("[em_20]", R.drawable.miro_20);
        mEmojiMap.put("[em_21]", R.drawable.miro_21);
        mEmojiMap.put("[em_22]", R.drawable.miro_22);
        mEmojiMap.put("[em_23]", R.drawable.miro_23);
        mEmojiMap.put("[em_24]", R.drawable.miro_24);
        mEmojiMap.put("[em_25]", R.drawable.miro_25);
        mEmojiMap.put("[em_26]", R.drawable.miro_26);
        mEmojiMap.put("[em_27]", R.drawable.miro_27);
        mEmojiMap.put("[em_28]", R.drawable.miro_28);
        mEmojiMap.put("[em_29]", R.drawable.miro_29);
        mEmojiMap.put("[em_30]", R.drawable.miro_30);
        mEmojiMap.put("[em_31]", R.drawable.miro_31);
        mEmojiMap.put("[em_32]", R.drawable.miro_32);
        mEmojiMap.put("[em_33]", R.drawable.miro_33);
        mEmojiMap.put("[em_34]", R.drawable.miro_34);
        mEmojiMap.put("[em_35]", R.drawable.miro_35);
        mEmojiMap.put("[em_36]", R.drawable.miro_36);
        mEmojiMap.put("[em_37]", R.drawable.miro_37);
        mEmojiMap.put("[em_38]", R.drawable.miro_38);
        mEmojiMap.put("[em_39]", R.drawable.miro_39);
        mEmojiMap.put("[em_40]", R.drawable.miro_40);
        mEmojiMap.put("[em_41]", R.drawable.miro_41);
        mEmojiMap.put("[em_42]", R.drawable.miro_42);
        mEmojiMap.put("[em_43]", R.drawable.miro_43);
        mEmojiMap.put("[em_44]", R.drawable.miro_44);
        mEmojiMap.put("[em_45]", R.drawable.miro_45);
        mEmojiMap.put("[em_46]", R.drawable.miro_46);
        mEmojiMap.put("[em_47]", R.drawable.miro_47);
        mEmojiMap.put("[em_48]", R.drawable.miro_48);
        mEmojiMap.put("[em_49]", R.drawable.miro_49);
        mEmojiMap.put("[em_50]", R.drawable.miro_50);
        mEmojiMap.put("[em_51]", R.drawable.miro_51);
        mEmojiMap.put("[em_52]", R.drawable.miro_52);
        mEmojiMap.put("[em_53]", R.drawable.miro_53);
        mEmojiMap.put("[em_54]", R.drawable.miro_54);
        mEmojiMap.put("[em_55]", R.drawable.miro_55);
        mEmojiMap.put("[em_56]", R.drawable.miro_56);
        mEmojiMap.put("[em_57]", R.drawable.miro_57);
        mEmojiMap.put("[em_58]", R.drawable.miro_58);
        mEmojiMap.put("[em_59]", R.drawable.miro_59);
        mEmojiMap.put("[em_60]", R.drawable.miro_60);
        mEmojiMap.put("[em_61]", R.drawable.miro_61);
        mEmojiMap.put("[em_62]", R.drawable.miro_62);
        mEmojiMap.put("[em_63]", R.drawable.miro_63);
        mEmojiMap.put("[em_64]", R.drawable.miro_64);
        mEmojiMap.put("[em_65]", R.drawable.miro_65);
        mEmojiMap.put("[em_66]", R.drawable.miro_66);
        mEmojiMap.put("[em_67]", R.drawable.miro_67);
        mEmojiMap.put("[em_68]", R.drawable.miro_68);
        mEmojiMap.put("[em_69]", R.drawable.miro_69);
        mEmojiMap.put("[em_70]", R.drawable.miro_70);
        mEmojiMap.put("[em_71]", R.drawable.miro_71);
        mEmojiMap.put("[em_72]", R.drawable.miro_72);
        mEmojiMap.put("[em_73]", R.drawable.miro_73);
        mEmojiMap.put("[em_74]", R.drawable.miro_74);
        mEmojiMap.put("[em_75]", R.drawable.miro_75);
    }

    /**
     * Needs an exact, case-sensitive match; for example, "[em_3]" gives R.drawable.miro_3, but
     * "em_3" or "[EM_3]" gives -1.
     */
    public int getFaceId(String faceStr) {
        // Checks for the key before reading it, because get on a missing key returns null and
        // unboxing that null to int would throw; a null faceStr also fails this check.
        if (mEmojiMap.containsKey(faceStr)) {
            return mEmojiMap.get(faceStr);
        }
        // Callers must test for -1 before treating the result as a resource id.
        return -1;
    }
}
