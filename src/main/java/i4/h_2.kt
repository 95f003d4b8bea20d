package i4

interface h_2<V> : j_2<V>, b4.a_2<V> {
    /**
     * Takes no argument, unlike i_2.get(key), which needs a key of type T.
     */
    fun get(): V
}
