package i4

/**
 * Cast checks go through c(); a() only names the class in the failure message.
 */
interface b_2<T> : kotlin.reflect.KDeclarationContainer, kotlin.reflect.KClassifier {
    /** Name shown when a cast to this class fails. */
    fun a(): String?

    fun b(): String?

    /** Returns true if [value] is an instance of this class. */
    fun c(value: Any?): Boolean
}
