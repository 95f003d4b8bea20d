/*
 * Each public static method makes a single call with its arguments passed on in the same order,
 * except lengthOf, which reads length() itself. Nothing is cached or shared, so calls may come in
 * any order, and null handling and exceptions are those of the callee.
 */
package text;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

// Static entry points that forward to Kotlin's string functions (kotlin.text.StringsKt), or to the
// string helper classes where a default-argument mask is passed on.
// The trailing int/Object pairs are the default-argument mask and marker of the delegated overloads.
public final class TextUtilsKt {
   public static String replaceChar(String text, char oldChar, char newChar, boolean ignoreCase, int defaultMask, Object marker) {
      // defaultMask and marker are passed on untouched; under Kotlin's default-argument convention
      // a set bit in the mask makes the callee ignore the matching argument and use its default.
      return JvmStrings.replaceChar(text, oldChar, newChar, ignoreCase, defaultMask, marker);
   }

   public static String replaceText(String text, String oldValue, String newValue, boolean ignoreCase, int defaultMask, Object marker) {
      return JvmStrings.replaceText(text, oldValue, newValue, ignoreCase, defaultMask, marker);
   }

   /**
    * Kotlin checks for prefix beginning at startIndex, e.g. ("abc", "bc", 1, false) is true.
    */
   public static boolean startsWithAt(String text, String prefix, int startIndex, boolean ignoreCase) {
      return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
   }

   public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
      return StringsKt.startsWith(text, prefix, ignoreCase);
   }

   public static boolean startsWithAtDefault(String text, String prefix, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return JvmStrings.startsWithAtDefault(text, prefix, startIndex, ignoreCase, defaultMask, marker);
   }

   public static String substringAfterChar(String text, char delimiter, String missingValue, int defaultMask, Object marker) {
      return StringSearch.substringAfterChar(text, delimiter, missingValue, defaultMask, marker);
   }

   public static boolean startsWithDefault(String text, String prefix, boolean ignoreCase, int defaultMask, Object marker) {
      return JvmStrings.startsWithDefault(text, prefix, ignoreCase, defaultMask, marker);
   }

   public static String substringAfter(String text, String delimiter, String missingValue, int defaultMask, Object marker) {
      return StringSearch.substringAfter(text, delimiter, missingValue, defaultMask, marker);
   }

   public static String substringAfterLastChar(String text, char delimiter, String missingValue, int defaultMask, Object marker) {
      return StringSearch.substringAfterLastChar(text, delimiter, missingValue, defaultMask, marker);
   }

   public static boolean containsChar(CharSequence text, char ch, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.containsChar(text, ch, ignoreCase, defaultMask, marker);
   }

   public static boolean containsText(CharSequence text, CharSequence other, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.containsText(text, other, ignoreCase, defaultMask, marker);
   }

   public static String substringBeforeChar(String text, char delimiter, String missingValue, int defaultMask, Object marker) {
      return StringSearch.substringBeforeChar(text, delimiter, missingValue, defaultMask, marker);
   }

   public static String substringBefore(String text, String delimiter, String missingValue, int defaultMask, Object marker) {
      return StringSearch.substringBefore(text, delimiter, missingValue, defaultMask, marker);
   }

   /**
    * Strips leading and trailing chars for which Kotlin's isWhitespace holds; the result may be a
    * subsequence rather than a String.
    */
   public static CharSequence trim(CharSequence text) {
      return StringsKt.trim(text);
   }

   /**
    * StringsKt must stay explicit. An unqualified drop, with the same signature as this method,
    * would reach this method again. The same holds for take.
    */
   public static String drop(String text, int count) {
      // Removes the first count chars; a count beyond the length gives an empty string, and a
      // negative count throws IllegalArgumentException.
      return StringsKt.drop(text, count);
   }

   public static char firstChar(CharSequence text) {
      // Throws NoSuchElementException on empty text, and lastChar does the same.
      return StringsKt.first(text);
   }

   public static int lengthOf(CharSequence text) {
      return text.length();
   }

   public static char lastChar(CharSequence text) {
      return StringsKt.last(text);
   }

   public static String take(String text, int count) {
      // Keeps the first count chars, or the whole text when count exceeds its length; a negative
      // count throws IllegalArgumentException.
      return StringsKt.take(text, count);
   }

   public static int indexOfCharDefault(CharSequence text, char ch, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.indexOfCharDefault(text, ch, startIndex, ignoreCase, defaultMask, marker);
   }

   public static int indexOfDefault(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.indexOfDefault(text, other, startIndex, ignoreCase, defaultMask, marker);
   }

   public static int lastIndexOfCharDefault(CharSequence text, char ch, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.lastIndexOfCharDefault(text, ch, startIndex, ignoreCase, defaultMask, marker);
   }

   public static void appendElement(Appendable appendable, Object element, kotlin.jvm.functions.Function1 formatter) throws IOException {
      // Kotlin appends the formatter's result when formatter is not null; otherwise it appends a
      // CharSequence or Char as it is and anything else through toString.
      StringsKt.appendElement(appendable, element, formatter);
   }

   public static int lastIndexOfDefault(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.lastIndexOfDefault(text, other, startIndex, ignoreCase, defaultMask, marker);
   }

   public static String trimIndent(String text) {
      // Removes the smallest common indent of the non-blank lines and drops a blank first and last
      // line.
      return StringsKt.trimIndent(text);
   }

   public static String padStart(String text, int length, char padChar) {
      // Pads on the left up to length, e.g. ("7", 3, '0') gives "007"; longer text is unchanged,
      // and a negative length throws IllegalArgumentException.
      return StringsKt.padStart(text, length, padChar);
   }

   public static String trimMarginDefault(String text, String marginPrefix, int defaultMask, Object marker) {
      return Indentation.trimMarginDefault(text, marginPrefix, defaultMask, marker);
   }

   public static Double toDoubleOrNull(String text) {
      // Returns null instead of throwing for text that is not a valid number, e.g. "1.5x".
      return StringsKt.toDoubleOrNull(text);
   }

   public static Integer toIntOrNull(String text) {
      // Null also covers values outside int range, e.g. "2147483648".
      return StringsKt.toIntOrNull(text);
   }

   public static String removePrefix(String text, CharSequence prefix) {
      // Returns text unchanged when it does not start with prefix.
      return StringsKt.removePrefix(text, prefix);
   }

   public static Long toLongOrNull(String text) {
      // Null for invalid text or for values outside long range.
      return StringsKt.toLongOrNull(text);
   }

   public static String removeSuffix(String text, CharSequence suffix) {
      return StringsKt.removeSuffix(text, suffix);
   }

   public static String removeSurrounding(String text, CharSequence delimiter) {
      // Removes delimiter only when it sits at both ends and the two copies do not overlap, e.g.
      // "*a*" gives "a" but "*a" stays as it is.
      return StringsKt.removeSurrounding(text, delimiter);
   }

   public static String concatChars(char[] chars) {
      return StringsKt.concatToString(chars);
   }

   public static String concatCharRange(char[] chars, int startIndex, int endIndex) {
      // startIndex is inclusive and endIndex exclusive; bounds outside the array throw.
      return StringsKt.concatToString(chars, startIndex, endIndex);
   }

   public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
      // With ignoreCase true, case is ignored, e.g. ("File.TXT", ".txt", true) is true.
      return StringsKt.endsWith(text, suffix, ignoreCase);
   }

   public static boolean endsWithDefault(String text, String suffix, boolean ignoreCase, int defaultMask, Object marker) {
      return JvmStrings.endsWithDefault(text, suffix, ignoreCase, defaultMask, marker);
   }

   public static boolean equalsText(String text, String other, boolean ignoreCase) {
      // Kotlin's version accepts nulls: two nulls are equal, and one null is not equal to a
      // string.
      return StringsKt.equals(text, other, ignoreCase);
   }

   public static Comparator caseInsensitiveOrder(StringCompanionObject factory) {
      // factory is the String companion receiver that Kotlin's CASE_INSENSITIVE_ORDER property is
      // read from.
      return StringsKt.getCASE_INSENSITIVE_ORDER(factory);
   }

   public static List splitByCharsDefault(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int defaultMask, Object marker) {
      return StringSearch.splitByCharsDefault(text, delimiters, ignoreCase, limit, defaultMask, marker);
   }

   public static boolean isBlank(CharSequence text) {
      // True for empty text and for text made only of whitespace.
      return StringsKt.isBlank(text);
   }

   public static List splitDefault(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int defaultMask, Object marker) {
      return StringSearch.splitDefault(text, delimiters, ignoreCase, limit, defaultMask, marker);
   }

   public static boolean regionMatches(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase) {
      // Compares length chars from offset in text with those from otherOffset in other; a region
      // out of range gives false rather than throwing.
      return StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
   }

   public static boolean regionMatchesDefault(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase, int defaultMask, Object marker) {
      return JvmStrings.regionMatchesDefault(text, offset, other, otherOffset, length, ignoreCase, defaultMask, marker);
   }

   public static String repeat(CharSequence text, int count) {
      // A zero count gives an empty string, and a negative count throws IllegalArgumentException.
      return StringsKt.repeat(text, count);
   }

   public static boolean startsWithCharDefault(CharSequence text, char ch, boolean ignoreCase, int defaultMask, Object marker) {
      return StringSearch.startsWithCharDefault(text, ch, ignoreCase, defaultMask, marker);
   }
}
