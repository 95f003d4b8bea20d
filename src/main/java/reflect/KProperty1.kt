package i4

interface i_2<T, V> : kotlin.reflect.KProperty<V>, (T) -> V {
    /**
     * Keyed counterpart of h_2.get(); the result type V is the one shared with j_2<V>.
     */
    fun get(key: T): V
}
