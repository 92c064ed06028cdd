package platform

/** The shared registry of versions, with room for [size] of them at first. */
public class VersionRegistry(size: Int) {
    /** The versions registered in this registry. */
    @JvmField public val versions: MutableSet<VersionEntry> = HashSet(size)

    /**
     * Volatile, so a registry set on one thread is seen by other threads.
     */
    public companion object {
        /** The shared registry, or null before it is created. */
        @JvmField @Volatile public var instance: VersionRegistry? = null
    }
}
