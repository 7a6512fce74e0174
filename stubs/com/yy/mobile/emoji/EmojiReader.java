// Stand-in for the host's emoji-aware text reader: an emoji sequence counts as one unit.
package com.yy.mobile.emoji;

public final class EmojiReader {
    private EmojiReader() {
    }

    /** Number of units: each code point is one, an emoji with its modifiers/ZWJ joins is one. */
    public static int getTextLength(String text) {
        int count = 0;
        int i = 0;
        int n = text == null ? 0 : text.length();
        while (i < n) {
            i = unitEnd(text, i);
            count++;
        }
        return count;
    }

    /** The first {@code units} units of the text. */
    public static CharSequence subSequence(String text, int units) {
        int i = 0;
        int n = text.length();
        for (int k = 0; k < units && i < n; k++) {
            i = unitEnd(text, i);
        }
        return text.subSequence(0, i);
    }

    private static int unitEnd(String s, int i) {
        int n = s.length();
        int cp = s.codePointAt(i);
        int j = i + Character.charCount(cp);
        if (isRegional(cp) && j < n && isRegional(s.codePointAt(j))) {
            j += Character.charCount(s.codePointAt(j));
        }
        while (j < n) {
            int c = s.codePointAt(j);
            if (isModifier(c)) {
                j += Character.charCount(c);
            } else if (c == 0x200D && j + 1 < n) {
                j += 1 + Character.charCount(s.codePointAt(j + 1));
            } else {
                break;
            }
        }
        return j;
    }

    private static boolean isRegional(int c) {
        return c >= 0x1F1E6 && c <= 0x1F1FF;
    }

    // variation selectors, keycap, skin tones, tag characters
    private static boolean isModifier(int c) {
        return (c >= 0xFE00 && c <= 0xFE0F) || c == 0x20E3
                || (c >= 0x1F3FB && c <= 0x1F3FF) || (c >= 0xE0020 && c <= 0xE007F);
    }
}
