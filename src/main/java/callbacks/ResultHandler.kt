package callbacks

import android.view.View

/** Tells whether a view has focus. */
public interface ResultHandler {
    /**
     * True when [currentView] holds focus at the time of the call.
     */
    public fun isViewFocused(currentView: View): Boolean
}
