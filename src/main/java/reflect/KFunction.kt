package i4

/**
 * Adds no members; it only joins a_2<R> and q3.g<R> into one type.
 */
interface f<R> : kotlin.reflect.KCallable<R>, kotlin.Function<R> {}
