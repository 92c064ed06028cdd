package priority

/** Maps stored Ints to [Priority]. */
public object PriorityMapper {
    /** The priority stored as [value]; throws IllegalArgumentException for any other Int. */
    public fun fromInt(value: Int): Priority =
        Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
}
