package app.dispatch

/** An error reply of a message channel: its code, message and optional details. */
public class ChannelError(
    @JvmField public val code: String,
    message: String?,
    @JvmField public val details: String?
) : Throwable(message)
