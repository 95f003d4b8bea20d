/*
 * Forwards to trimMargin and picks the prefix by mask: mask 2 ignores the passed prefix, so "  |a"
 * becomes "a".
 */
package text;

import kotlin.text.StringsKt;

/**
 * Kotlin's trimMargin. Bit 1 of defaultMask set gives the default margin prefix "|".
 */
public final class Indentation {

   private Indentation() {
   }

   public static String trimMarginDefault(String text, String marginPrefix, int defaultMask, Object marker) {
      return StringsKt.trimMargin(text, (defaultMask & 2) != 0 ? "|" : marginPrefix);
   }
}
