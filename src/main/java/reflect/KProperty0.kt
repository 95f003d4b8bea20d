/*
 * A property read with no argument, by get() or by calling it.
 */
package reflect

interface KProperty0<V> : kotlin.reflect.KProperty<V>, () -> V {
    /**
     * Takes no argument, unlike KProperty1.get(key), which needs a key of type T.
     */
    fun get(): V
}
