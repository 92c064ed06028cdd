// Stand-in for Firebase's transport registrar (outside code), since the telemetry backend can't be had.
package com.google.firebase.datatransport

import app.dispatch.DependencyContainer

/** Builds the three transport factories, plain stand-ins that send nothing and say which they are. */
public object TransportRegistrar {
    public fun a(container: DependencyContainer): Any = factory("a")
    public fun b(container: DependencyContainer): Any = factory("b")
    public fun c(container: DependencyContainer): Any = factory("c")

    private fun factory(name: String): Any = object {
        override fun toString(): String = "TransportFactory($name)"
    }
}
