package i4

interface h_2<V> : kotlin.reflect.KProperty<V>, () -> V {
    /**
     * Takes no argument, unlike i_2.get(key), which needs a key of type T.
     */
    fun get(): V
}
