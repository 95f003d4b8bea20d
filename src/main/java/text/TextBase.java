package text;

import kotlin.text.StringsKt;

/**
 * Base of TextUtilsKt: Kotlin's take, drop, first and last on strings.
 */
public class TextBase {

   public static String drop(String text, int count) {
      return StringsKt.drop(text, count);
   }

   public static String take(String text, int count) {
      return StringsKt.take(text, count);
   }

   public static char firstChar(CharSequence text) {
      return StringsKt.first(text);
   }

   public static char lastChar(CharSequence text) {
      return StringsKt.last(text);
   }
}
