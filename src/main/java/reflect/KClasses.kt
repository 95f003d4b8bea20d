/*
 * Gives KClass a cast that checks with isInstance first, so a null value passes only when
 * isInstance accepts null.
 */
@file:JvmName("KClasses")

package reflect

/**
 * Casts the specified [value] to this class.
 *
 * Throws `ClassCastException` if [value] is not an instance of this class.
 */
fun <T : Any> KClass<T>.cast(value: Any?): T {
    if (!isInstance(value)) {
        throw ClassCastException("Value cannot be cast to ${qualifiedName()}")
    }
    // Erasure makes this cast check nothing at runtime, so it is only as sound as isInstance().
    @Suppress("UNCHECKED_CAST")
    return value as T
}
