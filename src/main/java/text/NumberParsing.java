package text;

import kotlin.text.StringsKt;

/**
 * Kotlin's String.toIntOrNull and toLongOrNull: null where the text is not a whole number in range.
 */
public final class NumberParsing {

   private NumberParsing() {
   }

   public static Integer toIntOrNull(String text) {
      return StringsKt.toIntOrNull(text);
   }

   public static Long toLongOrNull(String text) {
      return StringsKt.toLongOrNull(text);
   }
}
