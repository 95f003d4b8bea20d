package i4

/**
 * Adds no members; it only joins i_2<T, V> and j_2<V> into one type.
 */
interface g<T, V> : i_2<T, V>, kotlin.reflect.KProperty<V> {}
