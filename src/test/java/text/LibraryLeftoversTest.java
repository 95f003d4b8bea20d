/*
 * Calls helpers compiled with Kotlin-style default arguments, where the int before the trailing
 * null is a mask whose set bits make parameters take their defaults, with the receiver counted as
 * bit 1. Each pair of calls differs only in the mask, so the results show which argument a bit
 * replaced.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KCallable;
import reflect.KClass;
import reflect.KClasses;

public class LibraryLeftoversTest {

    @Test
    public void stringHelpersFollowTheDefaultMask() {
        assertEquals("bye bye", TextUtilsKt.replaceText("Hello hello", "HELLO", "bye", true, 0, null));
        // Mask 8 swaps ignoreCase = true for its default, so HELLO no longer matches and the text
        // comes back unchanged.
        assertEquals("Hello hello", TextUtilsKt.replaceText("Hello hello", "HELLO", "bye", true, 8, null));
        assertEquals("none", TextUtilsKt.substringAfter("key=value", "#", "none", 0, null));
        // Mask 4 replaces the missing-delimiter value with its default, the whole input.
        assertEquals("key=value", TextUtilsKt.substringAfter("key=value", "#", "none", 4, null));
        assertEquals("value", TextUtilsKt.substringAfter("key=value", "=", "none", 4, null));
        assertEquals(Arrays.asList("a", "b,c"), TextUtilsKt.splitDefault("a,b,c", new String[]{","}, false, 2, 0, null));
        assertEquals(Arrays.asList("a", "b", "c"), TextUtilsKt.splitDefault("a,b,c", new String[]{","}, false, 2, 8, null));
        assertEquals("x\ny", TextUtilsKt.trimMarginDefault("  |x\n  |y", "#", 2, null));
        // Mask 4 replaces startIndex 0 with the default search start, so the last b, at index 4,
        // is found instead of -1.
        assertEquals(4, TextUtilsKt.lastIndexOfDefault("abcabc", "b", 0, false, 4, null));
        assertEquals(-1, TextUtilsKt.indexOfDefault("abc", "B", 0, true, 8, null));
        assertTrue(TextUtilsKt.regionMatchesDefault("Abc", 0, "aBC", 0, 3, true, 0, null));
        assertEquals(0, TextUtilsKt.caseInsensitiveOrder(StringCompanionObject.INSTANCE).compare("a", "A"));
        assertNull(TextUtilsKt.toIntOrNull("12a"));
        assertEquals(Integer.valueOf(12), TextUtilsKt.toIntOrNull("12"));
        assertEquals("bc", TextUtilsKt.drop("abc", 1));
    }

    @Test
    public void castHelperChecksWithTheClass() {
        KClass<String> stringClass = new KClass<String>() {
            public String qualifiedName() {
                return "kotlin.String";
            }

            public String simpleName() {
                return "String";
            }

            public boolean isInstance(Object value) {
                return value instanceof String;
            }

            public Collection<KCallable<?>> getMembers() {
                return Collections.emptyList();
            }
        };
        // assertSame shows that cast hands back the same object when isInstance accepts it;
        // otherwise the exception message is built from qualifiedName.
        assertSame("ok", KClasses.cast(stringClass, "ok"));
        ClassCastException e = assertThrows(ClassCastException.class, () -> KClasses.cast(stringClass, 1));
        assertEquals("Value cannot be cast to kotlin.String", e.getMessage());
    }
}
