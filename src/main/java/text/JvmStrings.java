package text;

import java.util.Comparator;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

/**
 * Kotlin's JVM string functions. In the *Default forms, bit i of defaultMask set means value
 * parameter i (the receiver is 0) takes its default, as in Kotlin's $default methods.
 */
public final class JvmStrings {

   private JvmStrings() {
   }

   public static String replaceChar(String text, char oldChar, char newChar, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.replace(text, oldChar, newChar, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static String replaceText(String text, String oldValue, String newValue, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.replace(text, oldValue, newValue, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static boolean startsWithAt(String text, String prefix, int startIndex, boolean ignoreCase) {
      return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
   }

   public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
      return StringsKt.startsWith(text, prefix, ignoreCase);
   }

   public static boolean startsWithAtDefault(String text, String prefix, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.startsWith(text, prefix, startIndex, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static boolean startsWithDefault(String text, String prefix, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.startsWith(text, prefix, (defaultMask & 4) == 0 && ignoreCase);
   }

   public static String concatChars(char[] chars) {
      return StringsKt.concatToString(chars);
   }

   public static String concatCharRange(char[] chars, int startIndex, int endIndex) {
      return StringsKt.concatToString(chars, startIndex, endIndex);
   }

   public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
      return StringsKt.endsWith(text, suffix, ignoreCase);
   }

   public static boolean endsWithDefault(String text, String suffix, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.endsWith(text, suffix, (defaultMask & 4) == 0 && ignoreCase);
   }

   public static boolean equalsText(String text, String other, boolean ignoreCase) {
      return StringsKt.equals(text, other, ignoreCase);
   }

   public static Comparator caseInsensitiveOrder(StringCompanionObject factory) {
      return StringsKt.getCASE_INSENSITIVE_ORDER(factory);
   }

   public static boolean isBlank(CharSequence text) {
      return StringsKt.isBlank(text);
   }

   public static boolean regionMatches(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase) {
      return StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
   }

   public static boolean regionMatchesDefault(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.regionMatches(text, offset, other, otherOffset, length, (defaultMask & 32) == 0 && ignoreCase);
   }

   public static String repeat(CharSequence text, int count) {
      return StringsKt.repeat(text, count);
   }
}
