/*
 * Keeps one lazily created instance holding a fixed table from 75 bracketed tokens, "[em_1]"
 * through "[em_75]", to drawable resource ids. The table is built once, when the instance is first
 * requested. After that, getFaceId only reads it to turn a token into an id, or into -1 when the
 * token is not in the table.
 */
package com.dalvonex.android.app.main.emojicon.util;

import com.dalvonex.android.app.main.R;

import java.util.LinkedHashMap;
import java.util.Map;

/***
 * 表情Manager
 */
public class FaceManager {
    /**
     * Stays null until the first getInstance call, which creates it; every later call returns that
     * same object.
     */
    private static FaceManager instance;
    /**
     * Keys are exact token strings, brackets included; values are R.drawable ids. It is filled
     * once by initFaceMap and never changed by the shown code.
     */
    private Map<String, Integer> mFaceMap;

    /**
     * Private, so getInstance is the only way to get an instance; the table is filled here, before
     * getInstance returns it.
     */
    private FaceManager() {
        initFaceMap();
    }

    public static FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /**
     * LinkedHashMap keeps insertion order, so iterating yields em_1 through em_75 in order. To add
     * a face, append a put with a new key; a repeated key would replace the earlier value but keep
     * its original position.
     */
    private void initFaceMap() {
        mFaceMap = new LinkedHashMap<String, Integer>();
        // Matching is exact and case sensitive: "[em_1]" matches, but "em_1" or "[EM_1]" does not.
        mFaceMap.put("[em_1]", R.drawable.miro_1);
        mFaceMap.put("[em_2]", R.drawable.miro_2);
        mFaceMap.put("[em_3]", R.drawable.miro_3);
        mFaceMap.put("[em_4]", R.drawable.miro_4);
        mFaceMap.put("[em_5]", R.drawable.miro_5);
        mFaceMap.put("[em_6]", R.drawable.miro_6);
        mFaceMap.put("[em_7]", R.drawable.miro_7);
        mFaceMap.put("[em_8]", R.drawable.miro_8);
        mFaceMap.put("[em_9]", R.drawable.miro_9);
        mFaceMap.put("[em_10]", R.drawable.miro_10);
        mFaceMap.put("[em_11]", R.drawable.miro_11);
        mFaceMap.put("[em_12]", R.drawable.miro_12);
        mFaceMap.put("[em_13]", R.drawable.miro_13);
        mFaceMap.put("[em_14]", R.drawable.miro_14);
        mFaceMap.put("[em_15]", R.drawable.miro_15);
        mFaceMap.put("[em_16]", R.drawable.miro_16);
        mFaceMap.put("[em_17]", R.drawable.miro_17);
        mFaceMap.put("[em_18]", R.drawable.miro_18);
        mFaceMap.put("[em_19]", R.drawable.miro_19);
        mFaceMap.put("[em_20]", R.drawable.miro_20);
        mFaceMap.put("[em_21]", R.drawable.miro_21);
        mFaceMap.put("[em_22]", R.drawable.miro_22);
        mFaceMap.put("[em_23]", R.drawable.miro_23);
        mFaceMap.put("[em_24]", R.drawable.miro_24);
        mFaceMap.put("[em_25]", R.drawable.miro_25);
        mFaceMap.put("[em_26]", R.drawable.miro_26);
        mFaceMap.put("[em_27]", R.drawable.miro_27);
        mFaceMap.put("[em_28]", R.drawable.miro_28);
        mFaceMap.put("[em_29]", R.drawable.miro_29);
        mFaceMap.put("[em_30]", R.drawable.miro_30);
        mFaceMap.put("[em_31]", R.drawable.miro_31);
        mFaceMap.put("[em_32]", R.drawable.miro_32);
        mFaceMap.put("[em_33]", R.drawable.miro_33);
        mFaceMap.put("[em_34]", R.drawable.miro_34);
        mFaceMap.put("[em_35]", R.drawable.miro_35);
        mFaceMap.put("[em_36]", R.drawable.miro_36);
        mFaceMap.put("[em_37]", R.drawable.miro_37);
        mFaceMap.put("[em_38]", R.drawable.miro_38);
        mFaceMap.put("[em_39]", R.drawable.miro_39);
        mFaceMap.put("[em_40]", R.drawable.miro_40);
        mFaceMap.put("[em_41]", R.drawable.miro_41);
        mFaceMap.put("[em_42]", R.drawable.miro_42);
        mFaceMap.put("[em_43]", R.drawable.miro_43);
        mFaceMap.put("[em_44]", R.drawable.miro_44);
        mFaceMap.put("[em_45]", R.drawable.miro_45);
        mFaceMap.put("[em_46]", R.drawable.miro_46);
        mFaceMap.put("[em_47]", R.drawable.miro_47);
        mFaceMap.put("[em_48]", R.drawable.miro_48);
        mFaceMap.put("[em_49]", R.drawable.miro_49);
        mFaceMap.put("[em_50]", R.drawable.miro_50);
        mFaceMap.put("[em_51]", R.drawable.miro_51);
        mFaceMap.put("[em_52]", R.drawable.miro_52);
        mFaceMap.put("[em_53]", R.drawable.miro_53);
        mFaceMap.put("[em_54]", R.drawable.miro_54);
        mFaceMap.put("[em_55]", R.drawable.miro_55);
        mFaceMap.put("[em_56]", R.drawable.miro_56);
        mFaceMap.put("[em_57]", R.drawable.miro_57);
        mFaceMap.put("[em_58]", R.drawable.miro_58);
        mFaceMap.put("[em_59]", R.drawable.miro_59);
        mFaceMap.put("[em_60]", R.drawable.miro_60);
        mFaceMap.put("[em_61]", R.drawable.miro_61);
        mFaceMap.put("[em_62]", R.drawable.miro_62);
        mFaceMap.put("[em_63]", R.drawable.miro_63);
        mFaceMap.put("[em_64]", R.drawable.miro_64);
        mFaceMap.put("[em_65]", R.drawable.miro_65);
        mFaceMap.put("[em_66]", R.drawable.miro_66);
        mFaceMap.put("[em_67]", R.drawable.miro_67);
        mFaceMap.put("[em_68]", R.drawable.miro_68);
        mFaceMap.put("[em_69]", R.drawable.miro_69);
        mFaceMap.put("[em_70]", R.drawable.miro_70);
        mFaceMap.put("[em_71]", R.drawable.miro_71);
        mFaceMap.put("[em_72]", R.drawable.miro_72);
        mFaceMap.put("[em_73]", R.drawable.miro_73);
        mFaceMap.put("[em_74]", R.drawable.miro_74);
        // Last entry; the table holds 75 tokens in total.
        mFaceMap.put("[em_75]", R.drawable.miro_75);
    }

    /**
     * Checks containsKey before get, so the Integer is unboxed only for stored, non-null values.
     * For example, "[em_3]" returns R.drawable.miro_3, while "[em_76]" returns -1. A null token is
     * not a key, so it also yields -1. Callers must test for -1 before using the result as a
     * resource id.
     */
    public int getFaceId(String faceStr) {
        return mFaceMap.containsKey(faceStr) ? mFaceMap.get(faceStr) : -1;
    }
}
