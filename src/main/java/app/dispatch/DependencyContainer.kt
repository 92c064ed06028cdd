package app.dispatch

/** The component runtime's container that create builds a component from. */
public interface DependencyContainer {
    /** Every instance of [type] that the container holds. */
    public fun <T> allOf(type: Class<T>): Set<T>
}
