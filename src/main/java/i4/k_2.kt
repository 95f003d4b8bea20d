package i4

/**
 * c() may return null, while b() always returns a non-null list.
 */
interface k_2 {
    fun a(): Boolean

    fun b(): List<l_2>

    fun c(): d_2?
}
