/*
 * Lists the three variances a type projection can have.
 */
package reflect

/**
 * Ordinals follow declaration order (INVARIANT 0, IN 1, OUT 2), so reordering changes them.
 */
enum class KVariance {
    INVARIANT,
    IN,
    OUT,
    ;
}
