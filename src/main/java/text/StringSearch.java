/*
 * Lets Java call Kotlin's search and split functions under Kotlin's default-argument rules, with
 * each method forwarding to StringsKt. A defaulted missingValue becomes the text itself, and a
 * defaulted start index becomes 0 for a forward search or the last index for a backward one. A
 * defaulted limit becomes 0, meaning no limit, and a defaulted ignoreCase becomes false.
 */
package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's searching and splitting string functions. In the *Default forms, bit i of
 * defaultMask set means value parameter i (the receiver is 0) takes its default.
 */
public final class StringSearch {

   private StringSearch() {
   }

   public static String substringAfterChar(String text, char delimiter, String missingValue, int defaultMask, Object marker) {
      // missingValue is parameter 2, so bit 4 marks it: substringAfterChar("a.b.c", '.', "x", 4,
      // null) gives "b.c", and a text with no '.' comes back whole.
      return StringsKt.substringAfter(text, delimiter, (defaultMask & 4) != 0 ? text : missingValue);
   }

   public static String substringAfter(String text, String delimiter, String missingValue, int defaultMask, Object marker) {
      return StringsKt.substringAfter(text, delimiter, (defaultMask & 4) != 0 ? text : missingValue);
   }

   public static String substringAfterLastChar(String text, char delimiter, String missingValue, int defaultMask, Object marker) {
      // Splits at the last delimiter, so "a.b.c" gives "c".
      return StringsKt.substringAfterLast(text, delimiter, (defaultMask & 4) != 0 ? text : missingValue);
   }

   public static boolean containsChar(CharSequence text, char ch, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.contains(text, ch, (defaultMask & 4) == 0 && ignoreCase);
   }

   public static boolean containsText(CharSequence text, CharSequence other, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.contains(text, other, (defaultMask & 4) == 0 && ignoreCase);
   }

   public static String substringBeforeChar(String text, char delimiter, String missingValue, int defaultMask, Object marker) {
      return StringsKt.substringBefore(text, delimiter, (defaultMask & 4) != 0 ? text : missingValue);
   }

   public static String substringBefore(String text, String delimiter, String missingValue, int defaultMask, Object marker) {
      return StringsKt.substringBefore(text, delimiter, (defaultMask & 4) != 0 ? text : missingValue);
   }

   public static int indexOfCharDefault(CharSequence text, char ch, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      // startIndex is bit 4 and ignoreCase is bit 8, so mask 12 searches the whole text
      // case-sensitively: 'A' in "abcA" gives 3.
      return StringsKt.indexOf(text, ch, (defaultMask & 4) != 0 ? 0 : startIndex, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static int indexOfDefault(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.indexOf(text, other, (defaultMask & 4) != 0 ? 0 : startIndex, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static int lastIndexOfCharDefault(CharSequence text, char ch, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      // The default start is the last index, so the search covers the whole text backward: 'a' in
      // "abab" with mask 4 gives 2. An empty text gives a start of -1 and a result of -1.
      return StringsKt.lastIndexOf(text, ch, (defaultMask & 4) != 0 ? StringsKt.getLastIndex(text) : startIndex,
              (defaultMask & 8) == 0 && ignoreCase);
   }

   public static int lastIndexOfDefault(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.lastIndexOf(text, other, (defaultMask & 4) != 0 ? StringsKt.getLastIndex(text) : startIndex,
              (defaultMask & 8) == 0 && ignoreCase);
   }

   public static List splitByCharsDefault(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int defaultMask, Object marker) {
      // ignoreCase is bit 4 and limit is bit 8, and limit 0 means no limit: "a,b;c" split at ','
      // and ';' with mask 12 gives [a, b, c].
      return StringsKt.split(text, delimiters, (defaultMask & 4) == 0 && ignoreCase, (defaultMask & 8) != 0 ? 0 : limit);
   }

   public static List splitDefault(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int defaultMask, Object marker) {
      return StringsKt.split(text, delimiters, (defaultMask & 4) == 0 && ignoreCase, (defaultMask & 8) != 0 ? 0 : limit);
   }

   public static boolean startsWithCharDefault(CharSequence text, char ch, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.startsWith(text, ch, (defaultMask & 4) == 0 && ignoreCase);
   }
}
