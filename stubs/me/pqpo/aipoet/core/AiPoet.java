package me.pqpo.aipoet.core;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AiPoet (not served here; its model cannot be had), written from the app's
 * calls. It builds the poem from its inputs alone: one line per keyword character, opening with
 * that character (acrostic) and filled up to the line length with the Chinese characters of the
 * given sentence, taken in turn; lines end with "，" and "。" by turns, the last with "。", each
 * followed by a new line. A keyword character that is not a Chinese character throws
 * UnmappedWordException.
 */
public class AiPoet {

    /** Declares IOException as the original does (it loads its model there); this one never throws. */
    public AiPoet(Context context) throws IOException {
    }

    /**
     * @param startWords the keyword; each character opens one line
     * @param prefixWords the sentence whose characters fill the lines
     * @param acrostic the app always asks for an acrostic; false is made the same way
     * @param line the number of characters in a line
     */
    public String song(String startWords, String prefixWords, boolean acrostic, int line) throws UnmappedWordException {
        List<Integer> pool = new ArrayList<>();
        for (int i = 0; i < prefixWords.length(); ) {
            int c = prefixWords.codePointAt(i);
            if (isChinese(c)) {
                pool.add(c);
            }
            i += Character.charCount(c);
        }
        StringBuilder poem = new StringBuilder();
        int next = 0;
        int row = 0;
        for (int i = 0; i < startWords.length(); row++) {
            int head = startWords.codePointAt(i);
            i += Character.charCount(head);
            if (!isChinese(head)) {
                throw new UnmappedWordException(new String(Character.toChars(head)));
            }
            poem.appendCodePoint(head);
            for (int k = 1; k < line; k++) {
                poem.appendCodePoint(pool.isEmpty() ? head : pool.get(next++ % pool.size()));
            }
            poem.append(row % 2 == 1 || i >= startWords.length() ? "。" : "，").append('\n');
        }
        return poem.toString();
    }

    private static boolean isChinese(int codePoint) {
        return Character.isIdeographic(codePoint);
    }
}
