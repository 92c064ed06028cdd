package platform

/** Builds the user-agent text from [versions] and then the versions of [registry]. */
public class UserAgentBuilder(private val versions: Set<VersionEntry>, private val registry: VersionRegistry?) {
    /** Each version as name/version, separated by spaces. */
    public fun build(): String =
        (versions + registry?.versions.orEmpty()).joinToString(" ") { it.name + "/" + it.version }
}
