// Stand-in for Firebase's installations registrar (outside code), since the installations server can't be had.
package com.google.firebase.installations

import app.dispatch.DependencyContainer

/** Builds the installations component, a plain stand-in. */
public object FirebaseInstallationsRegistrar {
    public fun a(container: DependencyContainer): Any = object {
        override fun toString(): String = "FirebaseInstallations"
    }
}
