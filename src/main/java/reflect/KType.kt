package i4

/**
 * c() may return null, while b() always returns a non-null list.
 */
interface k_2 {
    fun a(): Boolean

    fun b(): List<kotlin.reflect.KTypeProjection>

    fun c(): kotlin.reflect.KClassifier?
}
