package priority

/** A transport context's priority, stored as its ordinal. */
public enum class Priority {
    /**
     * The stored Int is the ordinal, so reordering these entries changes stored data.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
