/*
 * Checks a Malayalam string for letter sequences the rules reject. checkMalayalam walks the text
 * one char at a time, looking at the chars one and two before and one after, and tests an ordered
 * else-if chain; the first rule that fires ends the scan with a failure. The private helpers sort
 * code points into the Unicode Malayalam classes the rules use: independent vowels, signs, chillu
 * letters and accepted characters.
 */
package com.nordero.malayalam_keyboard;

public class SpellCheck {
    /**
     * Returns true when no rule fires. Checks run left to right and stop at the first problem, so
     * only the first problem counts. An empty string passes, and null also passes because the
     * exception is caught.
     */
    public static boolean checkMalayalam(String text) {
        try {
            boolean malayalamError = false;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // Positions outside the text read as char 0, which no helper matches, so the first
                // and last chars get no false neighbours.
                char prevChar = i>0?text.charAt(i-1):0;
                char prevtwoChar = i>1?text.charAt(i-2):0;
                char nextChar = i<text.length()-1?text.charAt(i+1):0;
                if (i == 0 && (isMalayalamChinhamChar(ch) || isChillaksharam(ch) || ch == '\u200c')) {
                    malayalamError = true;
                    break;
                }
                else if(i == 1 && ((ch == '\u0d4d' && nextChar == '\u200d') || (ch == '\u0d4d' && prevChar == nextChar)))
                {
                    malayalamError = true;
                    break;
                }
                else if ((i >= 1) && ch == prevChar && !isMalayalamChinhamChar(nextChar) && prevtwoChar != '\u0d4d') {
                    // a doubled letter is accepted only for ma and na; the check goes on after it
                    if (ch != '\u0d2e' && ch != '\u0d28') {
                        malayalamError = true;
                        break;
                    }
                }
                else if ((i >= 1) && ((isMalayalamSwaraksharamChar(ch))
                        || (isMalayalamChinhamChar(ch) &&!isAnusvaramOrVisargam(ch) && isMalayalamSwaraksharamChar(prevChar))
                        || (isChillaksharam(ch) && isChillaksharam(nextChar))
                        || (ch == '\u200c' && (prevChar != '\u0d4d' || nextChar == '\u0d4d')))){

                    malayalamError = true;
                    break;
                }
                else if ((i >= 2) && (isMalayalamChinhamChar(ch) && (isMalayalamChinhamChar(prevChar)) && !isAnusvaram(ch))){

                    if(ch == '\u0d03' && prevChar == '\u0d41' && (nextChar != 0)){
                        // അ + ഉ + അഃ. ok
                        continue;
                    }
                    malayalamError = true;
                    break;
                }
                else if ((i >= 2) && (((i > 2) && ch == '\u200d' && text.charAt(i-3) == '\u0d4d' )
                        || (isChillaksharam(ch) && prevChar == '\u0d4d')
                        || (isMalayalamChinhamChar(ch) && prevChar == '\u200d') || (isMalayalamChinhamChar(ch) && isChillaksharam(prevChar)))) {

                    malayalamError = true;
                    break;
                }
                else if (i >= 6 && (ch == '\u200d' && text.charAt(i-3) == '\u200d') || (!isValidMalayalamChar(ch)))
                {
                    malayalamError = true;
                    break;
                }
            }
            return !malayalamError;
        } catch (Exception e) {
            return true;
        }
    }

    private static boolean isValidMalayalamChar(int charValue) {
        return (charValue >= 0xd02 && charValue <= 0xd03) || (charValue >= 0xd05 && charValue <= 0xd0c) || (charValue >= 0xd0e && charValue <= 0xd10)
                || (charValue >= 0xd12 && charValue <= 0xd28) || (charValue >= 0xd2a && charValue <= 0xd39) || (charValue >= 0xd3e && charValue <= 0xd43)
                || (charValue >= 0xd46 && charValue <= 0xd48) || (charValue >= 0xd4a && charValue <= 0xd4d) || (charValue == 0xd57)
                || (charValue >= 0x200C && charValue <= 0x200D) || (charValue >= 0xd7A && charValue <= 0xd7F);
    }

    private static boolean isMalayalamSwaraksharamChar(int charValue) {
        //Swarangal
        return (charValue >= 0xd05 && charValue <= 0xd0c) || (charValue >= 0xd0e && charValue <= 0xd10) ||
                (charValue >= 0xd12 && charValue <= 0xd14);
    }

    private static boolean isAnusvaram(int charValue) {
        //ംസ്വരം
        return (charValue == 0xd02);
    }

    private static boolean isAnusvaramOrVisargam(int charValue) {
        //ംസ്വരം, വിസർഗം
        return (charValue >= 0xd02 && charValue <= 0xd03);
    }


    /**
     * Includes the virama U+0D4D, so the sign rules cover it too; a text starting with a virama
     * fails at i = 0.
     */
    private static boolean isMalayalamChinhamChar(int charValue) {
        //ചിഹ്നങ്ങള #തനത്, #സംഖ്യാപരം, #ചിഹ്നങ്ങൾ
        return (charValue >= 0xd3e && charValue <= 0xd43) || (charValue >= 0xd46 && charValue <= 0xd48) ||
                (charValue >= 0xd4a && charValue <= 0xd4d) || (charValue >= 0xd02 && charValue <= 0xd03) ||
                (charValue == 0xd57);
    }

    private static boolean isChillaksharam(int charValue) {
        // ചില്ല് വ്യജ്ഞനങ്ങൾ
        return (charValue >= 0xd7A && charValue <= 0xd7F);
    }
}
