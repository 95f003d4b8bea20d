/*
 * Lets Java call Kotlin's string functions under Kotlin's default-argument rules. Each method
 * forwards to StringsKt; when the mask marks ignoreCase as defaulted, false is used whatever value
 * was passed.
 */
package text;

import kotlin.text.StringsKt;

/**
 * Kotlin's JVM string functions. In the *Default forms, bit i of defaultMask set means value
 * parameter i (the receiver is 0) takes its default, as in Kotlin's $default methods.
 */
public final class JvmStrings {

   private JvmStrings() {
   }

   public static String replaceChar(String text, char oldChar, char newChar, boolean ignoreCase, int defaultMask, Object marker) {
      // ignoreCase is value parameter 3 here, hence bit 8: replaceChar("aA", 'a', 'b', true, 8,
      // null) gives "bA".
      return StringsKt.replace(text, oldChar, newChar, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static String replaceText(String text, String oldValue, String newValue, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.replace(text, oldValue, newValue, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static boolean startsWithAtDefault(String text, String prefix, int startIndex, boolean ignoreCase, int defaultMask, Object marker) {
      // startIndex has no default bit here; only ignoreCase's bit 8 is read.
      return StringsKt.startsWith(text, prefix, startIndex, (defaultMask & 8) == 0 && ignoreCase);
   }

   public static boolean startsWithDefault(String text, String prefix, boolean ignoreCase, int defaultMask, Object marker) {
      // ignoreCase is parameter 2 here, so bit 4 marks it; with mask 0 the passed value counts.
      return StringsKt.startsWith(text, prefix, (defaultMask & 4) == 0 && ignoreCase);
   }

   public static boolean endsWithDefault(String text, String suffix, boolean ignoreCase, int defaultMask, Object marker) {
      return StringsKt.endsWith(text, suffix, (defaultMask & 4) == 0 && ignoreCase);
   }

   public static boolean regionMatchesDefault(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase, int defaultMask, Object marker) {
      // ignoreCase is parameter 5, so its bit is 32.
      return StringsKt.regionMatches(text, offset, other, otherOffset, length, (defaultMask & 32) == 0 && ignoreCase);
   }
}
