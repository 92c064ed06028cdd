package messaging

/** Sends a reply back on a message channel. */
public interface MessageReply {
    /**
     * [reply] may be null; a success arrives wrapped in a one-item list.
     */
    public fun reply(reply: Any?)
}
