/*
 * Converts an int to and from a compact text form with 64 digits: 0-9 for 0 to 9, a-z for 10 to
 * 35, A-Z for 36 to 61, '-' for 62 and '+' for 63. Both directions go through binary strings, six
 * bits per digit.
 */
package com.zallato.afm_cgs.util;

import com.zallato.helpers.BinaryConverter;
import com.zallato.helpers.StringChecks;
import com.zallato.helpers.WordSplitter;

public class Base64Codec {

    private static String[] lowerAlphabet = new String[]{
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
            "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    /**
     * A character's index here is its value, matching the order in which toBase64Digit encodes.
     */
    private static String digits =
            "0123456789" +
                    "abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    // Each digit stands for a 6-bit group; the groups are joined and read as one binary number.
    public static int decode(String s) {
        String result = "";
        for (char c: s.toCharArray()) {
            String binString = toBinaryDigits(c);
            // Padding keeps each digit at six bits; for "1A", '1' becomes 000001 and 'A' (36)
            // becomes 100100, giving 000001100100, which is 100.
            binString = WordSplitter.padLeft(binString, "0", 6);
            result += binString;
        }

        return BinaryConverter.binaryToInt(result);
    }

    private static String toBinaryDigits(char c) {
        // '-' and '+' are not in digits, so they are matched before the index lookup.
        if (c == '-') {
            return BinaryConverter.intToBinary(62);
        }
        else if (c == '+') {
            return BinaryConverter.intToBinary(63);
        }
        else {
            int i = digits.indexOf(c);
            if (i < 0) {
                throw new IllegalArgumentException("Invalid Base 64 Digit: " + c);
            }

            return BinaryConverter.intToBinary(i);
        }
    }

    public static String encode(int n) {
        String nBin = BinaryConverter.intToBinary(n);
        String result = "";
        // Six bits are cut from the right end on each pass; if the binary form is 1100100, the
        // first pass takes 100100 ("A") and leaves 1.
        while (nBin.length() >= 6) {
            String digit = toBase64Digit(nBin.substring(nBin.length() - 6, nBin.length()));
            result = digit + result;
            nBin = nBin.substring(0, nBin.length() - 6);
        }

        // Fewer than six bits remain for the leading digit; when none remain, toBase64Digit
        // returns an empty string.
        return toBase64Digit(nBin) + result;
    }

    private static String toBase64Digit(String n) {
        if (StringChecks.isBlank(n)) {
            return "";
        }

        int dec = BinaryConverter.binaryToInt(n);
        if (dec >= 64) {
            throw new IllegalArgumentException("Value must be between 0 and 64 (exclusive): " + dec);
        }

        if (dec < 10) {
            return String.valueOf(dec);
        }
        else if (dec < 36) {
            return lowerAlphabet[dec - 10];
        }
        else if (dec < 62) {
            return lowerAlphabet[dec - 36].toUpperCase();
        }
        else {
            return dec == 62 ? "-" : "+";
        }
    }

}
