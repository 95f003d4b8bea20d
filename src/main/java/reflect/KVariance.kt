package i4

/**
 * Ordinals follow declaration order (INVARIANT 0, IN 1, OUT 2), so reordering changes them.
 */
enum class m_2 {
    INVARIANT,
    IN,
    OUT,
    ;
}
