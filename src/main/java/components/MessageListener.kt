package components

import messaging.MessageReply

/** Answers the web-view channel that clears a WebStorage. */
public interface MessageListener {
    /**
     * [reply] is expected to be answered once per call, with a result or an error.
     */
    public fun clearWebStorage(message: Any?, reply: MessageReply)
}
