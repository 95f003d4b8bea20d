/*
 * A property read for a given key, by get or by a call.
 */
package reflect

interface KProperty1<T, V> : kotlin.reflect.KProperty<V>, (T) -> V {
    /**
     * Keyed counterpart of KProperty0.get(); the result type V is the one shared with KProperty<V>.
     */
    fun get(key: T): V
}
