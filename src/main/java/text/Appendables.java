package text;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Kotlin's Appendable.appendElement, used by joinTo: the formatter's text when one is given.
 */
public final class Appendables {

   private Appendables() {
   }

   public static void appendElement(Appendable appendable, Object element, Function1 formatter) throws IOException {
      StringsKt.appendElement(appendable, element, formatter);
   }
}
