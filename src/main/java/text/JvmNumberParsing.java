package text;

import kotlin.text.StringsKt;

/**
 * Kotlin's String.toDoubleOrNull: null where the text is not a number.
 */
public final class JvmNumberParsing {

   private JvmNumberParsing() {
   }

   public static Double toDoubleOrNull(String text) {
      return StringsKt.toDoubleOrNull(text);
   }
}
