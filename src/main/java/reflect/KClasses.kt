@file:JvmName("c_2")

package i4

/**
 * Casts the specified [value] to this class.
 *
 * Throws `ClassCastException` if [value] is not an instance of this class.
 */
fun <T : Any> b_2<T>.a(value: Any?): T {
    if (!c(value)) {
        throw ClassCastException("Value cannot be cast to ${a()}")
    }
    // Erasure makes this cast check nothing at runtime, so it is only as sound as c().
    @Suppress("UNCHECKED_CAST")
    return value as T
}
