package reflect

/**
 * Cast checks go through isInstance(); qualifiedName() only names the class in the failure message.
 */
interface KClass<T> : kotlin.reflect.KDeclarationContainer, kotlin.reflect.KClassifier {
    /** Name shown when a cast to this class fails. */
    fun qualifiedName(): String?

    fun simpleName(): String?

    /** Returns true if [value] is an instance of this class. */
    fun isInstance(value: Any?): Boolean
}
