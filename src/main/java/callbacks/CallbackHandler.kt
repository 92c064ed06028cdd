package callbacks

/** Takes the reply that came back on a message channel. */
public interface CallbackHandler {
    /**
     * [message] is the channel's raw reply, and it may be null.
     */
    public fun handleMessage(message: Any?)
}
