/*
 * Static reference data kept in one place: two lists pair a Unicode block name with its code-point
 * range, written as a hexadecimal "start-end" string, and two builders hold default rows of
 * supplementary-plane characters for a shift-off and a shift-on state. The first list covers
 * blocks inside the Basic Multilingual Plane (0000-FFFF). The second covers the planes above it,
 * whose characters need two Java chars each. Every member is a public static field filled when the
 * class is first loaded, so nothing must be called before reading them. The two lists and the two
 * builders are mutable shared objects, so an edit made through any of them is seen by every later
 * reader.
 */
package com.nordero.malayalam_keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * No instance members or constructor are declared; all access goes through the class name, and the
 * only work done is the static initialization of the fields below, in the order they appear.
 */
public class AppConstant
{

    /**
     * A compile-time constant: because it is static, final and set from a literal, Java copies the
     * value into each class that references it, so a change only takes effect in classes that are
     * recompiled.
     */
    public static final String TAG="MALAYALAM_KEYBOARD";


    /**
     * Built with double-brace initialization: an anonymous ArrayList subclass whose instance
     * initializer calls add once per entry, so the list keeps exactly the insertion order below.
     * It is neither final nor wrapped as unmodifiable, so callers can add, remove or reassign
     * entries at runtime. Every range here lies within 0000-FFFF, so each code point fits in one
     * char, apart from the surrogate blocks further down.
     */
    public static List<BeanSpinnerItem> lstSpinnerDatasetBMP =new ArrayList<BeanSpinnerItem>()
    {
        {
            // Each entry takes the display name first and the range second; the range is two
            // four-digit hex numbers joined by a hyphen, so splitting on "-" and parsing each half
            // in base 16 gives 0x0020 and 0x007F here.
            add(new BeanSpinnerItem("Basic Latin", "0020-007F"));
            add(new BeanSpinnerItem("Latin-1 Supplement", "0080-00FF"));
            add(new BeanSpinnerItem("Latin Extended-A", "0100-017F"));
            add(new BeanSpinnerItem("Latin Extended-B", "0180-024F"));
            add(new BeanSpinnerItem("IPA Extensions", "0250-02AF"));
            add(new BeanSpinnerItem("Spacing modifier letters", "02B0-02FE"));
            // Characters in combining-mark blocks such as this one attach to the character before
            // them, so shown on their own they may render with no visible base or overlap a
            // neighbouring glyph.
            add(new BeanSpinnerItem("Combining Diacritical Marks", "0300-036F"));
            add(new BeanSpinnerItem("Greek and Coptic", "0374-03FF"));
            add(new BeanSpinnerItem("Cyrillic", "0400-04FF"));
            add(new BeanSpinnerItem("Cyrillic Supplement", "0500-052F"));
            add(new BeanSpinnerItem("Armenian", "0530-058F"));
            add(new BeanSpinnerItem("Hebrew", "05BE-05F4"));
            add(new BeanSpinnerItem("Arabic", "0600-06FF"));
            add(new BeanSpinnerItem("Syriac", "0700-074F"));
            add(new BeanSpinnerItem("Arabic Supplement", "0750-077F"));
            add(new BeanSpinnerItem("Thaana", "0780-07BF"));
            add(new BeanSpinnerItem("NKo", "07C0-07CF"));
            add(new BeanSpinnerItem("Samaritan", "0800-083F"));
            add(new BeanSpinnerItem("Mandaic", "0840-085F"));
            add(new BeanSpinnerItem("Arabic Extended-A", "08A0-08FF"));
            add(new BeanSpinnerItem("Devanagari", "0900-097F"));
            add(new BeanSpinnerItem("Bengali", "0980-09FF"));
            add(new BeanSpinnerItem("Gurmukhi", "0A00-0A7F"));
            add(new BeanSpinnerItem("Gujarati", "0A80-0AFF"));
            add(new BeanSpinnerItem("Oriya", "0B00-0B7F"));
            add(new BeanSpinnerItem("Tamil", "0B80-0BFF"));
            add(new BeanSpinnerItem("Telugu", "0C00-0C7F"));
            add(new BeanSpinnerItem("Kannada", "0C80-0CFF"));
            // Worked example for this range: 0x0D7F minus 0x0D00 is 0x7F, so read with an
            // inclusive end the block spans 0x80, that is 128 code points, each a single char from
            // U+0D00 to U+0D7F.
            add(new BeanSpinnerItem("Malayalam", "0D00-0D7F"));
            add(new BeanSpinnerItem("Sinhala", "0D80-0DFF"));
            add(new BeanSpinnerItem("Thai", "0E00-0E7F"));
            add(new BeanSpinnerItem("Lao", "0E80-0EFF"));
            add(new BeanSpinnerItem("Tibetan", "0F00-0FFF"));
            add(new BeanSpinnerItem("Burmese(Myanmar)", "1000-109F"));
            // The list is in insertion order, not sorted by start value: this AA60-AA7F entry sits
            // beside ranges starting at 1000 and 10A0, so a lookup by code point has to scan every
            // entry rather than stop early or binary-search.
            add(new BeanSpinnerItem("Burmese(Myanmar Extended-A)", "AA60-AA7F"));
            add(new BeanSpinnerItem("Georgian", "10A0-10F0"));
            add(new BeanSpinnerItem("Hangul jamo", "1100-11FF"));
            add(new BeanSpinnerItem("Hangul Jamo Extended-A", "A960-A97F"));
            add(new BeanSpinnerItem("Hangul Jamo Extended-B", "D7B0-D7FF"));
            add(new BeanSpinnerItem("Ethiopic", "1200-137F"));
            add(new BeanSpinnerItem("Ethiopic Supplement", "1380-139F"));
            add(new BeanSpinnerItem("Ethiopic Extended", "2D80-2DDF"));
            add(new BeanSpinnerItem("Ethiopic Extended-A", "AB00-AB2F"));
            add(new BeanSpinnerItem("Cherokee Supplement", "AB70-ABBF"));
            add(new BeanSpinnerItem("Cherokee", "13A0-13FF"));
            add(new BeanSpinnerItem("Unified Canadian Aboriginal syllabics", "1400-167F"));
            add(new BeanSpinnerItem("Unified Canadian Aboriginal Syllabics Extended", "18B0-18FF"));
            add(new BeanSpinnerItem("Ogham", "1680-169F"));
            add(new BeanSpinnerItem("Runic", "16A0-16FF"));
            add(new BeanSpinnerItem("Tagalog", "1700-171F"));
            add(new BeanSpinnerItem("Hanunoo", "1720-173F"));
            add(new BeanSpinnerItem("Buhid", "1740-175F"));
            add(new BeanSpinnerItem("Tagbanwa", "1760-177F"));
            add(new BeanSpinnerItem("Khmer", "1780-17FF"));
            add(new BeanSpinnerItem("Mongolian", "1800-18AF"));
            add(new BeanSpinnerItem("Limbu", "1900-194F"));
            add(new BeanSpinnerItem("Tai Le", "1950-197F"));
            add(new BeanSpinnerItem("New Tai Lue", "1980-19DF"));
            add(new BeanSpinnerItem("Khmer Symbols", "19E0-19FF"));
            add(new BeanSpinnerItem("Buginese", "1A00-1A1F"));
            add(new BeanSpinnerItem("Tai Tham", "1A20-1AAF"));
            add(new BeanSpinnerItem("Balinese", "1B00-1B7F"));
            add(new BeanSpinnerItem("Sundanese", "1B80-1BBF"));
            add(new BeanSpinnerItem("Sundanese Supplement", "1CC0-1CCF"));
            add(new BeanSpinnerItem("Batak", "1BC0-1BFF"));
            add(new BeanSpinnerItem("Lepcha", "1C00-1C4F"));
            add(new BeanSpinnerItem("Ol Chiki", "1C50-1C7F"));
            add(new BeanSpinnerItem("Vedic Extensions", "1CD0-1CFF"));
            add(new BeanSpinnerItem("Phonetic Extensions", "1D00-1D7F"));
            add(new BeanSpinnerItem("Phonetic Extensions Supplement", "1D80-1DBF"));
            add(new BeanSpinnerItem("Combining Diacritical Marks Supplement", "1DC0-1DFF"));
            add(new BeanSpinnerItem("Latin Extended Additional", "1E00-1EFF"));
            add(new BeanSpinnerItem("Greek Extended", "1F00-1FFF"));
            // This block mixes visible punctuation with spaces of various widths and invisible
            // format controls, so some of its code points show no glyph even though they are valid
            // characters.
            add(new BeanSpinnerItem("General Punctuation", "2000-206F"));
            add(new BeanSpinnerItem("Superscripts and Subscripts", "2070-209F"));
            add(new BeanSpinnerItem("Currency Symbols", "20A0-20CF"));
            add(new BeanSpinnerItem("Combining Diacritical Marks for Symbols", "20D0-20FF"));
            add(new BeanSpinnerItem("Letterlike Symbols", "2100-214F"));
            add(new BeanSpinnerItem("Number Forms", "2150-218F"));
            add(new BeanSpinnerItem("Arrows", "2190-21FF"));
            add(new BeanSpinnerItem("Mathematical Operators", "2200-22FF"));
            add(new BeanSpinnerItem("Miscellaneous Technical", "2300-23FF"));
            add(new BeanSpinnerItem("Control Pictures", "2400-243F"));
            add(new BeanSpinnerItem("Optical Character Recognition", "2440-245F"));
            add(new BeanSpinnerItem("Enclosed Alphanumerics", "2460-24FF"));
            add(new BeanSpinnerItem("Box Drawing", "2500-257F"));
            add(new BeanSpinnerItem("Block Elements", "2580-259F"));
            add(new BeanSpinnerItem("Geometric Shapes", "25A0-25FF"));
            add(new BeanSpinnerItem("Miscellaneous Symbols", "2600-26FF"));
            add(new BeanSpinnerItem("Dingbats", "2701-27BF"));
            add(new BeanSpinnerItem("Miscellaneous mathematical symbols-A", "27C0-27EF"));
            add(new BeanSpinnerItem("Supplemental arrows-A", "27F0-27FF"));
            add(new BeanSpinnerItem("Braille Patterns", "2800-28FF"));
            add(new BeanSpinnerItem("Supplemental Arrows-B", "2900-297F"));
            add(new BeanSpinnerItem("Miscellaneous Mathematical Symbols-B", "2980-29FF"));
            add(new BeanSpinnerItem("Supplemental Mathematical Operators", "2A00-2AFF"));
            add(new BeanSpinnerItem("Miscellaneous Symbols and Arrows", "2B00-2BFF"));
            add(new BeanSpinnerItem("Glagolitic", "2C00-2C5F"));
            add(new BeanSpinnerItem("Latin Extended-C", "2C60-2C7F"));
            add(new BeanSpinnerItem("Coptic", "2C80-2CFF"));
            add(new BeanSpinnerItem("Georgian Supplement", "2D00-2D2F"));
            add(new BeanSpinnerItem("Tifinagh", "2D30-2D7F"));
            add(new BeanSpinnerItem("Cyrillic Extended-A", "2DE0-2DFF"));
            add(new BeanSpinnerItem("Supplemental Punctuation", "2E00-2E7F"));
            add(new BeanSpinnerItem("CJK Radicals Supplement", "2E80-2EFF"));
            add(new BeanSpinnerItem("Kangxi Radicals", "2F00-2FDF"));
            add(new BeanSpinnerItem("Ideographic Description Characters", "2FF0-2FFF"));
            add(new BeanSpinnerItem("CJK Symbols and Punctuation", "3000-303F"));
            add(new BeanSpinnerItem("Hiragana", "3040-309F"));
            add(new BeanSpinnerItem("Katakana", "30A0-30FF"));
            add(new BeanSpinnerItem("Bopomofo", "3100-312F"));
            add(new BeanSpinnerItem("Hangul Compatibility Jamo", "3130-318F"));
            add(new BeanSpinnerItem("Kanbun", "3190-319F"));
            add(new BeanSpinnerItem("Bopomofo Extended", "31A0-31BF"));
            add(new BeanSpinnerItem("CJK Strokes", "31C0-31EF"));
            add(new BeanSpinnerItem("Katakana Phonetic Extensions", "31F0-31FF"));
            add(new BeanSpinnerItem("Enclosed CJK Letters and Months", "3200-32FF"));
            add(new BeanSpinnerItem("CJK Compatibility", "3300-33FF"));
            add(new BeanSpinnerItem("CJK Unified Ideographs Extension A", "3400-4DBF"));
            add(new BeanSpinnerItem("Yijing Hexagram Symbols", "4DC0-4DFF"));
            // A large span: 0x9FFF minus 0x4E00 is 0x51FF, so read inclusively it covers 20,992
            // code points, and anything that renders a whole range at once grows with entries like
            // this.
            add(new BeanSpinnerItem("CJK Unified Ideographs", "4E00-9FFF"));
            add(new BeanSpinnerItem("Yi Syllables", "A000-A48F"));
            add(new BeanSpinnerItem("Latin Extended-D", "A720-A7FF"));
            add(new BeanSpinnerItem("Syloti Nagri", "A800-A82F"));
            add(new BeanSpinnerItem("Common Indic Number Forms", "A830-A83F"));
            add(new BeanSpinnerItem("Phags-pa", "A840-A87F"));
            add(new BeanSpinnerItem("Saurashtra", "A880-A8DF"));
            add(new BeanSpinnerItem("Devanagari Extended", "A8E0-A8FF"));
            add(new BeanSpinnerItem("Kayah Li", "A900-A92F"));
            add(new BeanSpinnerItem("Rejang", "A930-A95F"));
            add(new BeanSpinnerItem("Hangul Jamo Extended-A", "A960-A97F"));
            add(new BeanSpinnerItem("Javanese", "A980-A9DF"));
            add(new BeanSpinnerItem("Myanmar Extended-B", "A9E0-A9FF"));
            add(new BeanSpinnerItem("Cham", "AA00-AA5F"));
            add(new BeanSpinnerItem("Myanmar Extended-A", "AA60-AA7F"));
            add(new BeanSpinnerItem("Tai Viet", "AA80-AADF"));
            add(new BeanSpinnerItem("Meetei Mayek Extensions", "AAE0-AAFF"));
            add(new BeanSpinnerItem("Ethiopic Extended-A", "AB00-AB2F"));
            add(new BeanSpinnerItem("Latin Extended-E", "AB30-AB6F"));
            add(new BeanSpinnerItem("Meetei Mayek", "ABC0-ABFF"));
            // 0xD7AF minus 0xAC00 is 0x2BAF, giving 11,184 code points read inclusively, which
            // places this among the largest single-char ranges in the list.
            add(new BeanSpinnerItem("Hangul Syllables", "AC00-D7AF"));
            add(new BeanSpinnerItem("Hangul Jamo Extended-B", "D7B0-D7FF"));
            // The three surrogate ranges from D800 to DFFF hold no characters on their own: a char
            // in D800-DBFF is the first half of a UTF-16 pair and one in DC00-DFFF the second, so
            // a value from these blocks used alone is not a complete character.
            add(new BeanSpinnerItem("High Surrogates", "D800-DB7F"));
            add(new BeanSpinnerItem("High Private Use Surrogates", "DB80-DBFF"));
            add(new BeanSpinnerItem("Low Surrogates", "DC00-DFFF"));
            // E000-F8FF spans 0x1900, that is 6,400 code points read inclusively, and Unicode
            // gives them no fixed meaning, so what appears depends entirely on the font in use.
            add(new BeanSpinnerItem("Private Use Area", "E000-F8FF"));
            add(new BeanSpinnerItem("CJK Compatibility Ideographs", "F900-FAFF"));
            add(new BeanSpinnerItem("Alphabetic Presentation Forms", "FB00-FB4F"));
            add(new BeanSpinnerItem("Arabic Presentation Forms-A", "FB50-FDFF"));
            // Variation selectors change how the character before them is drawn and have no glyph
            // of their own, so shown alone they appear blank.
            add(new BeanSpinnerItem("Variation Selectors", "FE00-FE0F"));
            add(new BeanSpinnerItem("Vertical Forms", "FE10-FE1F"));
            add(new BeanSpinnerItem("Combining Half Marks", "FE20-FE2F"));
            add(new BeanSpinnerItem("CJK Compatibility Forms", "FE30-FE4F"));
            add(new BeanSpinnerItem("Small Form Variants", "FE50-FE6F"));
            add(new BeanSpinnerItem("Arabic Presentation Forms-B", "FE70-FEFF"));
            add(new BeanSpinnerItem("Halfwidth and Fullwidth Forms", "FF00-FFEF"));
            // This is the last BMP entry, and its end, FFFF, is the highest value a single char
            // can hold; every character above it has to come from the supplementary list that
            // follows.
            add(new BeanSpinnerItem("Specials", "FFF0-FFFF"));

        }
    };

    /**
     * Same double-brace construction and mutability as the BMP list, but every range starts at
     * 10000 or above, so each code point here takes two chars in a Java String. Turning a number
     * from these ranges into text needs Character.toChars or StringBuilder.appendCodePoint rather
     * than a cast to char, which would keep only the low 16 bits.
     */
    public static List<BeanSpinnerItem> lstSpinnerDatasetNonBMP =new ArrayList<BeanSpinnerItem>()
    {
        {

            // The hex numbers in this list have five digits, and six in the last entry, so code
            // that parses ranges must not assume a fixed width of four.
            add(new BeanSpinnerItem("Linear B Syllabary", "10000-1007F"));
            add(new BeanSpinnerItem("Linear B Ideograms", "10080-100FF"));
            add(new BeanSpinnerItem("Aegean Numbers", "10100-1013F"));
            add(new BeanSpinnerItem("Ancient Greek Numbers", "10140-1018F"));
            add(new BeanSpinnerItem("Ancient Symbols", "10190-101CF"));
            add(new BeanSpinnerItem("Phaistos Disc", "101D0-101FF"));
            add(new BeanSpinnerItem("Lycian", "10280-1029F"));
            add(new BeanSpinnerItem("Carian", "102A0-102DF"));
            add(new BeanSpinnerItem("Coptic Epact Numbers", "102E0-102FF"));
            add(new BeanSpinnerItem("Old Italic", "10300-1032F"));
            add(new BeanSpinnerItem("Gothic", "10330-1034F"));
            add(new BeanSpinnerItem("Old Permic", "10350-1037F"));
            add(new BeanSpinnerItem("Ugaritic", "10380-1039F"));
            add(new BeanSpinnerItem("Old Persian", "103A0-103DF"));
            add(new BeanSpinnerItem("Deseret", "10400-1044F"));
            add(new BeanSpinnerItem("Shavian", "10450-1047F"));
            add(new BeanSpinnerItem("Osmanya", "10480-104AF"));
            add(new BeanSpinnerItem("Elbasan", "10500-1052F"));
            add(new BeanSpinnerItem("Caucasian Albanian", "10530-1056F"));
            add(new BeanSpinnerItem("Linear A", "10600-1077F"));
            add(new BeanSpinnerItem("Cypriot Syllabary", "10800-1083F"));
            add(new BeanSpinnerItem("Imperial Aramaic", "10840-1085F"));
            add(new BeanSpinnerItem("Palmyrene", "10860-1087F"));
            add(new BeanSpinnerItem("Nabataean", "10880-108AF"));
            add(new BeanSpinnerItem("Phoenician", "10900-1091F"));
            add(new BeanSpinnerItem("Lydian", "10920-1093F"));
            add(new BeanSpinnerItem("Meroitic Hieroglyphs", "10980-1099F"));
            add(new BeanSpinnerItem("Meroitic Cursive", "109A0-109FF"));
            add(new BeanSpinnerItem("Kharoshthi", "10A00-10A5F"));
            add(new BeanSpinnerItem("Old South Arabian", "10A60-10A7F"));
            add(new BeanSpinnerItem("Old North Arabian", "10A80-10A9F"));
            add(new BeanSpinnerItem("Manichaean", "10AC0-10AFF"));
            add(new BeanSpinnerItem("Avestan", "10B00-10B3F"));
            add(new BeanSpinnerItem("Inscriptional Parthian", "10B40-10B5F"));
            add(new BeanSpinnerItem("Inscriptional Pahlavi", "10B60-10B7F"));
            add(new BeanSpinnerItem("Psalter Pahlavi", "10B80-10BAF"));
            add(new BeanSpinnerItem("Old Turkic", "10C00-10C4F"));
            add(new BeanSpinnerItem("Rumi Numeral Symbols", "10E60-10E7F"));
            add(new BeanSpinnerItem("Brahmi", "11000-1107F"));
            add(new BeanSpinnerItem("Kaithi", "11080-110CF"));
            add(new BeanSpinnerItem("Sora Sompeng", "110D0-110FF"));
            add(new BeanSpinnerItem("Chakma", "11100-1114F"));
            add(new BeanSpinnerItem("Mahajani", "11150-1117F"));
            add(new BeanSpinnerItem("Sharada", "11180-111DF"));
            add(new BeanSpinnerItem("Sinhala Archaic Numbers", "111E0-111FF"));
            add(new BeanSpinnerItem("Khojki", "11200-1124F"));
            add(new BeanSpinnerItem("Khudawadi", "112B0-112FF"));
            add(new BeanSpinnerItem("Grantha", "11300-1137F"));
            add(new BeanSpinnerItem("Tirhuta", "11480-114DF"));
            add(new BeanSpinnerItem("Siddham", "11580-115FF"));
            add(new BeanSpinnerItem("Modi", "11600-1165F"));
            add(new BeanSpinnerItem("Takri", "11680-116CF"));
            add(new BeanSpinnerItem("Warang Citi", "118A0-118FF"));
            add(new BeanSpinnerItem("Pau Cin Hau", "11AC0-11AFF"));
            add(new BeanSpinnerItem("Cuneiform", "12000-123FF"));
            add(new BeanSpinnerItem("Cuneiform Numbers and Punctuation", "12400-1247F"));
            add(new BeanSpinnerItem("Egyptian Hieroglyphs", "13000-1342F"));
            add(new BeanSpinnerItem("Bamum Supplement", "16800-16A3F"));
            add(new BeanSpinnerItem("Mro", "16A40-16A6F"));
            add(new BeanSpinnerItem("Bassa Vah", "16AD0-16AFF"));
            add(new BeanSpinnerItem("Pahawh Hmong", "16B00-16B8F"));
            add(new BeanSpinnerItem("Miao", "16F00-16F9F"));
            add(new BeanSpinnerItem("Kana Supplement", "1B000-1B0FF"));
            add(new BeanSpinnerItem("Duployan", "1BC00-1BC9F"));
            add(new BeanSpinnerItem("Shorthand Format Controls", "1BCA0-1BCAF"));
            add(new BeanSpinnerItem("Byzantine Musical Symbols", "1D000-1D0FF"));
            add(new BeanSpinnerItem("Musical Symbols", "1D100-1D1FF"));
            add(new BeanSpinnerItem("Ancient Greek Musical Notation", "1D200-1D24F"));
            add(new BeanSpinnerItem("Tai Xuan Jing Symbols", "1D300-1D35F"));
            add(new BeanSpinnerItem("Counting Rod Numerals", "1D360-1D37F"));
            add(new BeanSpinnerItem("Mathematical Alphanumeric Symbols", "1D400-1D7FF"));
            add(new BeanSpinnerItem("Mende Kikakui", "1E800-1E8DF"));
            add(new BeanSpinnerItem("Arabic Mathematical Alphabetic Symbols", "1EE00-1EEFF"));
            add(new BeanSpinnerItem("Mahjong Tiles", "1F000-1F02F"));
            add(new BeanSpinnerItem("Domino Tiles", "1F030-1F09F"));
            add(new BeanSpinnerItem("Playing Cards", "1F0A0-1F0FF"));
            add(new BeanSpinnerItem("Enclosed Alphanumeric Supplement", "1F100-1F1FF"));
            add(new BeanSpinnerItem("Enclosed Ideographic Supplement", "1F200-1F2FF"));
            add(new BeanSpinnerItem("Miscellaneous Symbols And Pictographs", "1F300-1F5FF"));
            // Worked example: 0x1F64F minus 0x1F600 is 0x4F, so read inclusively the block holds
            // 80 code points, each a high and low surrogate pair, making a String of the whole
            // block 160 chars long.
            add(new BeanSpinnerItem("Emoticons", "1F600-1F64F"));
            add(new BeanSpinnerItem("Ornamental Dingbats", "1F650-1F67F"));
            add(new BeanSpinnerItem("Transport and Map Symbols", "1F680-1F6FF"));
            add(new BeanSpinnerItem("Alchemical Symbols", "1F700-1F77F"));
            add(new BeanSpinnerItem("Geometric Shapes Extended", "1F780-1F7FF"));
            add(new BeanSpinnerItem("Supplemental Arrows-C", "1F800-1F8FF"));
            add(new BeanSpinnerItem("Supplemental Symbols and Pictographs", "1F900-1F9FF"));
            // 0x2A6DF minus 0x20000 is 0xA6DF, so read inclusively this range covers 42,720 code
            // points, far more than most entries here.
            add(new BeanSpinnerItem("CJK Unified Ideographs Extension B", "20000-2A6DF"));
            add(new BeanSpinnerItem("CJK Unified Ideographs Extension C", "2A700-2B73F"));
            add(new BeanSpinnerItem("CJK Unified Ideographs Extension D", "2B740-2B81F"));
            add(new BeanSpinnerItem("CJK Unified Ideographs Extension E", "2B820-2CEAF"));
            add(new BeanSpinnerItem("CJK Compatibility Ideographs Supplement", "2F800-2FA1F"));
            // Tag characters are invisible format controls, so a row built from this range would
            // show no glyphs.
            add(new BeanSpinnerItem("Tags", "E0000-E007F"));
            add(new BeanSpinnerItem("Variation Selectors Supplement", "E0100-E01EF"));
            // F0000-FFFFF covers a whole plane of 65,536 private-use code points, each needing a
            // surrogate pair whose appearance depends on the font.
            add(new BeanSpinnerItem("Supplementary Private Use Area-A", "F0000-FFFFF"));
            // The end, 10FFFF, equals Character.MAX_CODE_POINT, the highest code point Java
            // accepts, so no range in either list goes past it.
            add(new BeanSpinnerItem("Supplementary Private Use Area-B", "100000-10FFFF"));

        }
    };


    /**
     * Holds 36 supplementary characters, each written as a high surrogate followed by a low
     * surrogate, so length() returns 72 while codePointCount(0, length()) returns 36. Code that
     * walks it must step with codePointAt and Character.charCount, or two chars at a time, because
     * an index that lands between the two halves yields a lone surrogate. Being a public static
     * StringBuilder rather than a String, it can be changed in place, and any change persists for
     * as long as the class stays loaded.
     */
    public static StringBuilder nonBMPUnicodeSupplementaryShiftOffDefault = new StringBuilder()
            .append("\uD83C\uDF00")
            .append("\uD83C\uDF02")
            .append("\uD83C\uDF04")
            .append("\uD83C\uDF0B")
            .append("\uD83C\uDF1F")
            .append("\uD83C\uDF34")
            .append("\uD83C\uDF37")
            .append("\uD83C\uDF39")
            .append("\uD83C\uDF41")
            .append("\uD83C\uDF47")
            .append("\uD83C\uDF4F")
            .append("\uD83C\uDF57")
            .append("\uD83C\uDF66")
            .append("\uD83C\uDF77")
            .append("\uD83C\uDF7B")
            .append("\uD83C\uDF82")
            .append("\uD83C\uDF84")
            .append("\uD83C\uDF87")
            .append("\uD83C\uDFA4")
            .append("\uD83C\uDFA5")
            .append("\uD83C\uDF7B")
            .append("\uD83C\uDFA7")
            .append("\uD83C\uDFAE")
            .append("\uD83C\uDFB5")
            .append("\uD83C\uDFC6")
            .append("\uD83C\uDFE0")
            .append("\uD83C\uDFE2")
            .append("\uD83C\uDFE5")
            .append("\uD83C\uDFE7")
            .append("\uD83C\uDFED")
            .append("\uD83C\uDF4A")
            .append("\uD83C\uDF4D")
            .append("\uD83C\uDF53")
            .append("\uD83C\uDF6B")
            .append("\uD83D\uDCBB") //                     with codepoint 128187 0x1F4BB Emoji
            .append("\uD83D\uDCBF"); //           with codepoint 128191 0x1F4BF Emoji


    /**
     * Same layout as the shift-off builder: 36 surrogate pairs, so 72 chars and 36 code points,
     * all with the high surrogate D83D. The trailing code points follow the UTF-16 rule: for the
     * first pair, D83D minus D800 is 3D, times 400 hex gives F400, DC0E minus DC00 adds E, and
     * adding 10000 hex gives 1F40E. It is also a mutable public static builder, so edits made
     * through it are shared by every reader.
     */
    public static StringBuilder nonBMPUnicodeSupplementaryShiftOnDefault = new StringBuilder()
            .append("\uD83D\uDC0E") //      with codepoint 128014 0x1F40E Emoji
            .append("\uD83D\uDC12") //     with codepoint 128018 0x1F412 Emoji
            .append("\uD83D\uDC14") //  with codepoint 128020 0x1F414 Emoji
            .append("\uD83D\uDC17") //           with codepoint 128023 0x1F417 Emoji
            .append("\uD83D\uDC18") //         with codepoint 128024 0x1F418 Emoji
            .append("\uD83D\uDC1C") //              with codepoint 128028 0x1F41C Emoji
            .append("\uD83D\uDC40") //              with codepoint 128064 0x1F440 Emoji
            .append("\uD83D\uDC42") //                  with codepoint 128066 0x1F442 Emoji
            .append("\uD83D\uDC43") //                  with codepoint 128067 0x1F443 Emoji
            .append("\uD83D\uDC45") //                with codepoint 128069 0x1F445 Emoji
            .append("\uD83D\uDC46") //         with codepoint 128070 0x1F446 Emoji
            .append("\uD83D\uDC47") //            with codepoint 128071 0x1F447 Emoji
            .append("\uD83D\uDC48") //           with codepoint 128072 0x1F448 Emoji
            .append("\uD83D\uDC49") //           with codepoint 128073 0x1F449 Emoji
            .append("\uD83D\uDC4C") //           with codepoint 128076 0x1F44C Emoji
            .append("\uD83D\uDC4D") //              with codepoint 128077 0x1F44D Emoji
            .append("\uD83D\uDC57") //     with codepoint 128087 0x1F457 Emoji
            .append("\uD83D\uDC5A") //         with codepoint 128090 0x1F45A Emoji
            .append("\uD83D\uDC7F") //     with codepoint 128127 0x1F47F Emoji
            .append("\uD83D\uDC80") //         with codepoint 128128 0x1F480 Emoji
            .append("\uD83D\uDC84") //     with codepoint 128132 0x1F484 Emoji
            .append("\uD83D\uDC8C") //              with codepoint 128140 0x1F48C Emoji
            .append("\uD83D\uDC94") // with codepoint 128148 0x1F494 Emoji
            .append("\uD83D\uDC8D") //         with codepoint 128141 0x1F48D Emoji
            .append("\uD83D\uDC98") //with codepoint 128152 0x1F498 Emoji
            .append("\uD83D\uDCA1") // with codepoint 128161 0x1F4A1 Emoji
            .append("\uD83D\uDCA3") //with codepoint 128163 0x1F4A3 Emoji
            .append("\uD83D\uDCA4") //with codepoint 128164 0x1F4A4 Emoji
            .append("\uD83D\uDCAA") //with codepoint 128170 0x1F4AA Emoji
            .append("\uD83D\uDCAF") //with codepoint 128175 0x1F4AF Emoji
            .append("\uD83D\uDCD6") // with codepoint 128214 0x1F4D6 Emoji
            .append("\uD83D\uDCDE") // with codepoint 128222 0x1F4DE Emoji
            .append("\uD83D\uDCE0") // with codepoint 128224 0x1F4E0 Emoji
            .append("\uD83D\uDCE1") // with codepoint 128225 0x1F4E1 Emoji
            .append("\uD83D\uDCF1") // with codepoint 128241 0x1F4F1 Emoji
            .append("\uD83D\uDD11"); //with codepoint 128273 0x1F511 Emoji


}
