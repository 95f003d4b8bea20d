/*
 * Describes a type: whether it is marked nullable, its type arguments and its classifier.
 */
package reflect

/**
 * classifier() may return null, while arguments() always returns a non-null list.
 */
interface KType {
    fun isMarkedNullable(): Boolean

    fun arguments(): List<kotlin.reflect.KTypeProjection>

    fun classifier(): kotlin.reflect.KClassifier?
}
