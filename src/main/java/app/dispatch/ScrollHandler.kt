package app.dispatch

/** A handler that ApiDispatcher makes sure is initialized by reading [initMarker]. */
public object ScrollHandler {
    /**
     * Reading this forces the object's initialization; it is always true.
     */
    @JvmField public val initMarker: Boolean = true
}
