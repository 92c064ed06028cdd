package codec

/** Turns one object into another. */
public interface Codec {
    /**
     * Backquoted because object is a keyword in Kotlin.
     */
    public fun apply(`object`: Any?): Any?
}
