package transport

import builders.TransportContextFactory
import priority.Priority

/** A transport context: its backend name, priority and extras. */
public class ContextRecord(
    @JvmField public val backendName: String,
    @JvmField public val priority: Priority,
    @JvmField public val extras: ByteArray?
) {
    /**
     * Each call gives a fresh TransportContextFactory; set the backend name and priority before
     * build.
     */
    public companion object {
        /** A new builder of a context. */
        public fun builder(): TransportContextFactory = TransportContextFactory()
    }
}
