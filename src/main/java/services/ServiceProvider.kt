package services

import app.dispatch.DependencyContainer

/** Builds one component from the component runtime's container. */
public interface ServiceProvider {
    /**
     * Returns Any?, so callers cast the result to the component they expect.
     */
    public fun create(container: DependencyContainer): Any?
}
