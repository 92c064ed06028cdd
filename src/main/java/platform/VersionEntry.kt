package platform

/** A library's name and version. */
public class VersionEntry(@JvmField public val name: String, @JvmField public val version: String)
