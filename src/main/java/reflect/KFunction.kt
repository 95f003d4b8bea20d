package reflect

/**
 * Adds no members; it only joins KCallable<R> and Function<R> into one type.
 */
interface KFunction<R> : kotlin.reflect.KCallable<R>, kotlin.Function<R> {}
