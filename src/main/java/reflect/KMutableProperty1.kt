package reflect

/**
 * Adds no members; it only joins KProperty1<T, V> and KProperty<V> into one type.
 */
interface KMutableProperty1<T, V> : KProperty1<T, V>, kotlin.reflect.KProperty<V> {}
