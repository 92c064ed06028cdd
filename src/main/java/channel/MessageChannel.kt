package channel

import android.util.Log
import app.dispatch.ChannelError

/** Reports the failures of message channels. */
public object MessageChannel {
    /** Writes [error] with its code, message and details to the Android log at error level. */
    public fun failure(error: ChannelError) {
        // A null details value prints as the word null, as in "(null)".
        Log.e("MessageChannel", "${error.code}: ${error.message} (${error.details})")
    }
}
