package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs each command on Android's main thread. */
public enum class MainExecutor : Executor {
    INSTANCE;

    /**
     * Always posts, so even a caller on the main thread runs the command later.
     */
    public override fun execute(command: Runnable) {
        Handler(Looper.getMainLooper()).post(command)
    }
}
