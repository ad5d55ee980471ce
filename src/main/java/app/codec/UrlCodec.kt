/*
 * Percent-encodes and decodes URL component text. Both encode and decode scan [beginIndex,
 * endIndex) first. If nothing in that range needs changing, they return the substring untouched.
 * At the first character that does, they copy the prefix into an Okio Buffer and rewrite the rest
 * of the range into it. Escapes are written with uppercase digits from HEX_DIGITS, and a '%'
 * counts as an escape only when two hex digits follow it inside the range.
 */
package app.codec

import okio.Buffer
import okhttp3.internal.parseHexDigit

public val HEX_DIGITS: CharArray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

public fun encode(
        s: String,
        beginIndex: Int = 0,
        endIndex: Int = s.length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        alloNonAscii: Boolean = false): String {
    var i = beginIndex
    var codePoint: Int
    while (i < endIndex) {
        codePoint = s.codePointAt(i)
        // This decides whether the fast path can continue. Control characters, DEL, non-ASCII
        // unless alloNonAscii, members of encodeSet, an unescaped '%', and '+' when plusIsSpace
        // each force the rewrite. A '%' is left alone only when alreadyEncoded is set and, in
        // strict mode, it also begins a valid %XY.
        if (codePoint < 0x20
                || codePoint == 0x7f
                || codePoint >= 128 && !alloNonAscii
                || encodeSet.indexOf(codePoint.toChar()) != -1
                || codePoint == '%'.toInt()
                && (!alreadyEncoded || strict && !isEncodedTriplet(i, endIndex, s))
                || codePoint == '+'.toInt() && plusIsSpace) {
            val out = Buffer()
            out.writeUtf8(s, beginIndex, i)
            var result: Buffer? = null
            while (i < endIndex) {
                codePoint = s.codePointAt(i)
                if (alreadyEncoded
                        && (codePoint == '\t'.toInt() || codePoint == '\n'.toInt() || codePoint == '\u000c'.toInt() || codePoint == '\r'.toInt())) {
                    // Control whitespace is dropped from already-encoded input.
                } else if (codePoint == ' '.toInt() && encodeSet === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~") {
                    out.writeUtf8("+")
                } else if (codePoint == '+'.toInt() && plusIsSpace) {
                    // Raw input escapes a literal '+' as %2B so it cannot be decoded back as a
                    // space, while already-encoded input keeps it as it is.
                    out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
                } else if (codePoint < 0x20
                        || codePoint == 0x7f
                        || codePoint >= 128 && !alloNonAscii
                        || encodeSet.indexOf(codePoint.toChar()) != -1
                        || codePoint == '%'.toInt() && (!alreadyEncoded || strict && !isEncodedTriplet(i, endIndex, s))) {
                    // One scratch buffer is reused for every escaped code point. It is drained
                    // completely each time, so it only ever holds the current character's bytes.
                    if (result == null) {
                        result = Buffer()
                    }
                    result!!.writeUtf8CodePoint(codePoint)
                    while (!result!!.exhausted()) {
                        val b = result!!.readByte()
                        out.writeByte('%'.toInt())
                        // Bytes are signed, so masking after the shift is required. For é (U+00E9)
                        // the UTF-8 bytes are 0xC3 0xA9. 0xC3 is -61, -61 shr 4 is -4, and -4 and
                        // 0xf is 12, giving "%C3", then "%A9".
                        out.writeByte(HEX_DIGITS[b.toInt() shr 4 and 0xf].toInt())
                        out.writeByte(HEX_DIGITS[b.toInt() and 0xf].toInt())
                    }
                } else {
                    out.writeUtf8CodePoint(codePoint)
                }
                // charCount steps over both halves of a surrogate pair, so a supplementary code
                // point is encoded as one character.
                i += Character.charCount(codePoint)
            }
            return out.readUtf8()
        }
        i += Character.charCount(codePoint)
    }
    // No character needed changing, so the range is returned without allocating a buffer.
    return s.substring(beginIndex, endIndex)
}

/**
 * pos + 2 < limit means the second hex digit must sit below limit, so a "%4" at the end of the
 * range is not a triplet.
 */
public fun isEncodedTriplet(pos: Int, limit: Int, s: String): Boolean {
    return pos + 2 < limit && s[pos] == '%' && s[pos + 1].parseHexDigit() != -1 && s[pos + 2].parseHexDigit() != -1
}

/**
 * Escaped bytes are collected raw and decoded as UTF-8 only by readUtf8 at the end, so a
 * multi-byte sequence split across escapes such as %C3%A9 becomes é. With plusIsSpace, "a%2Bb+c"
 * is traced as follows: copy "a", write byte 0x2B, copy "b", write a space, copy "c". The result
 * is "a+b c".
 */
public fun decode(s: String, beginIndex: Int = 0, endIndex: Int = s.length, plusIsSpace: Boolean = false): String {
    var i = beginIndex
    while (i < endIndex) {
        val c = s[i]
        if (c == '%' || c == '+' && plusIsSpace) {
            val out = Buffer()
            out.writeUtf8(s, beginIndex, i)
            while (i < endIndex) {
                val codePoint = s.codePointAt(i)
                if (codePoint == '%'.toInt() && i + 2 < endIndex) {
                    val d1 = s[i + 1].parseHexDigit()
                    val d2 = s[i + 2].parseHexDigit()
                    // A '%' without two hex digits, or too near endIndex, is not an escape and
                    // falls through to be copied literally.
                    if (d1 != -1 && d2 != -1) {
                        out.writeByte((d1 shl 4) + d2)
                        // This skips the two hex digits, and the next line skips the '%' itself:
                        // three characters in all.
                        i += 2
                        i += Character.charCount(codePoint)
                        continue
                    }
                } else if (codePoint == '+'.toInt() && plusIsSpace) {
                    out.writeByte(' '.toInt())
                    i += 1
                    continue
                }
                out.writeUtf8CodePoint(codePoint)
                i += Character.charCount(codePoint)
            }
            return out.readUtf8()
        }
        i++
    }
    return s.substring(beginIndex, endIndex)
}
