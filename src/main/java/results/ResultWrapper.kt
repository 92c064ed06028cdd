package results

/** Wraps a channel's success reply. */
public object ResultWrapper {
    /** A list holding [result]. */
    public fun wrapResult(result: Any?): List<Any?> = listOf(result)
}
