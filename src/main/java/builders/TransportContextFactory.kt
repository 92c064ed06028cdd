/*
 * Collects a context's backend name, priority and extras, then build turns them into a
 * ContextRecord.
 */
package builders

import priority.Priority
import transport.ContextRecord

/** Builds a [ContextRecord]. */
public class TransportContextFactory {
    private lateinit var backendName: String
    public lateinit var priority: Priority
    public var extras: ByteArray? = null

    public fun setBackendName(name: String) {
        backendName = name
    }

    /**
     * Throws if backendName or priority was never set; extras may stay null.
     */
    public fun build(): ContextRecord = ContextRecord(backendName, priority, extras)
}
