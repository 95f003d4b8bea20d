package i4

/**
 * Adds no members; it only joins a_2<R> and q3.g<R> into one type.
 */
interface f<R> : a_2<R>, q3.g<R> {}
