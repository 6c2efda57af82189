/*
 * Strips emoji while typing. filter copies the inserted range and drops surrogate halves, the
 * 0x2600–0x27BF symbol block, the variation selector and the zero-width joiner.
 */
package com.sydera.iphoneassess.emoji;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉输入里的表情符号（代理对字符和常用符号区的表情），其余文字照常输入。
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) {
                removed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null tells Android to accept the insertion unchanged, so plain typing keeps
        // its spans; a stripped copy is returned only when something was removed.
        return removed ? kept.toString() : null;
    }
}
