package i4

interface i_2<T, V> : j_2<V>, b4.l_2<T, V> {
    /**
     * Keyed counterpart of h_2.get(); the result type V is the one shared with j_2<V>.
     */
    fun get(key: T): V
}
