package errors

import android.util.Log
import app.dispatch.ChannelError

/** Turns errors into a channel's error replies. */
public object ErrorWrapper {
    /** The error as the list [code, message, details]. */
    public fun wrapError(exception: Throwable): List<Any?> =
        if (exception is ChannelError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            // Other errors give their simple class name, their toString, then cause and stack
            // trace, such as "IllegalStateException", "java.lang.IllegalStateException: locked".
            listOf(exception.javaClass.simpleName, exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
        }

    /** The error that says [channelName] could not be reached. */
    public fun connectionError(channelName: String): ChannelError =
        ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
}
