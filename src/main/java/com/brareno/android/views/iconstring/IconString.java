/*
 * Maps icon names to the glyph strings held by the constants. getCode scans every constant and
 * matches its name to the given name without regard to case. It returns null for a null or empty
 * name, or for a name that matches no constant.
 */
package com.brareno.android.views.iconstring;

import android.text.TextUtils;

public enum IconString {
    SEARCH("\ud83d\udd0e"),
    FEED("\uf000"),
    SCHEDULE("\ud83d\udcc5"),
    ROSTER("\ud83d\udc65"),
    STANDINGS("\ued50"),
    STATISTICS("\ue57a"),
    NEWS("\ud83d\udcf0"),
    COMMUNICATIONS("\ud83d\uddea"),
    AVAILABILITY("\uf4d5"),
    PHOTOS("\ue851"),
    PAYMENTS("\ud83d\udcb5"),
    DIBS("\ud83d\udc4d"),
    USER("\ud83d\udc64"),
    PASSWORD("\ud83d\udd12"),
    EMAIL("\u2709"),
    DOWN("\u2b07"),
    CHECK("\u2713"),
    FLAG("\u2691"),
    TROPHY("\ud83c\udfc6"),
    BADGE("\ud83d\udcdb"),
    STAR("\u22c6"),
    MINUS("-"),
    PLUS("+"),
    SHARE("\uee00"),
    ALERT("\u26a0"),
    QUESTION("\u2753"),
    CHAT("\ud83d\udcac"),
    HOME("\u2302"),
    SETTINGS("\u2699"),
    BELL("\ud83d\udd14"),
    EYE("\ud83d\udc41"),
    TRASH("\ud83d\uddd1"),
    REPLY("\u21a9"),
    REPLY_ALL("\ue355"),
    FORWARD("\u21a9"),
    EMPTY(""),
    CALENDAR("\ud83d\udcc5"),
    BANG("\ue029"),
    CONFIRM("\ue030"),
    TIME("\u23f2"),
    MAPLOCATION("\ue6d1"),
    ELLIPSIS("\u2026"),
    REFRESH("\u21bb");

    private final String mIconString;

    IconString(String iconString) {
        mIconString = iconString;
    }

    /**
     * Compares lower-cased names, so "Search", "SEARCH" and "search" all return SEARCH's string.
     * The name "empty" returns the empty string, not null, so a caller can tell a known blank icon
     * from an unknown name.
     */
    public static String getCode(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            for (IconString iconString : values()) {
                if (iconString.name().toLowerCase().equals(iconName.toLowerCase())) {
                    return iconString.getString();
                }
            }
        }

        return null;
    }

    public String getString() {
        return mIconString;
    }
}
