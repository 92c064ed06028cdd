// Stand-in for Firebase's executors registrar (outside code): three shared executors, each made on first use.
package com.google.firebase.concurrent

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.function.Supplier

/** The shared executors that components are built with. */
public object ExecutorsRegistrar {
    @JvmField public val a_3: Supplier<ScheduledExecutorService> = shared()
    @JvmField public val b: Supplier<ScheduledExecutorService> = shared()
    @JvmField public val c: Supplier<ScheduledExecutorService> = shared()

    private fun shared(): Supplier<ScheduledExecutorService> {
        val executor = lazy { Executors.newSingleThreadScheduledExecutor() }
        return Supplier { executor.value }
    }
}
