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

import i4.b_2;
import i4.c_2;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KCallable;

public class LibraryLeftoversTest {

    @Test
    public void stringHelpersFollowTheDefaultMask() {
        assertEquals("bye bye", TextUtilsKt.replaceText("Hello hello", "HELLO", "bye", true, 0, null));
        assertEquals("Hello hello", TextUtilsKt.replaceText("Hello hello", "HELLO", "bye", true, 8, null));
        assertEquals("none", TextUtilsKt.substringAfter("key=value", "#", "none", 0, null));
        assertEquals("key=value", TextUtilsKt.substringAfter("key=value", "#", "none", 4, null));
        assertEquals("value", TextUtilsKt.substringAfter("key=value", "=", "none", 4, null));
        assertEquals(Arrays.asList("a", "b,c"), TextUtilsKt.splitDefault("a,b,c", new String[]{","}, false, 2, 0, null));
        assertEquals(Arrays.asList("a", "b", "c"), TextUtilsKt.splitDefault("a,b,c", new String[]{","}, false, 2, 8, null));
        assertEquals("x\ny", TextUtilsKt.trimMarginDefault("  |x\n  |y", "#", 2, null));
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
        b_2<String> stringClass = new b_2<String>() {
            public String a() {
                return "kotlin.String";
            }

            public String b() {
                return "String";
            }

            public boolean c(Object value) {
                return value instanceof String;
            }

            public Collection<KCallable<?>> getMembers() {
                return Collections.emptyList();
            }
        };
        assertSame("ok", c_2.a(stringClass, "ok"));
        ClassCastException e = assertThrows(ClassCastException.class, () -> c_2.a(stringClass, 1));
        assertEquals("Value cannot be cast to kotlin.String", e.getMessage());
    }
}
