package app.dispatch

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import android.webkit.WebStorage
import builders.TransportContextFactory
import callbacks.CallbackHandler
import callbacks.ResultHandler
import channel.MessageChannel
import codec.Codec
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.MessageListener
import errors.ErrorWrapper
import executors.MainExecutor
import mapping.ErrorInfo
import mapping.Mapper
import messaging.MessageReply
import platform.UserAgentBuilder
import platform.VersionEntry
import platform.VersionRegistry
import priority.PriorityMapper
import results.ResultWrapper
import services.ServiceProvider
import transport.ContextRecord

/**
 * The kind value passed at construction is fixed for the object's life and picks the branch taken
 * in create, getErrorCode and handleMessage, while apply, isViewFocused and clearWebStorage never
 * read it, so one class can serve many unrelated interfaces depending on which kind an instance
 * was built with.
 */
public class ApiDispatcher(@JvmField public val kind: Int) :
    CallbackHandler,
    ResultHandler,
    ServiceProvider,
    MessageListener,
    Mapper,
    Codec {

    /**
     * The second argument is discarded, so this behaves exactly like the primary constructor with
     * the same kind.
     */
    public constructor(kind: Int, ignored: Any?) : this(kind)

    public override fun create(container: DependencyContainer): Any? {
        // Kinds 14 to 21 each return one specific object; every other kind, including 0 or 23,
        // falls through to the else branch and builds a new UserAgentBuilder on each call.
        return when (kind) {
            14 -> ExecutorsRegistrar.a_3.get()
            15 -> ExecutorsRegistrar.c.get()
            16 -> ExecutorsRegistrar.b.get()
            17 -> {
                // Reading the field makes sure the registrar class is initialized.
                ExecutorsRegistrar.a_3
                // Kind 17 returns the same MainExecutor.INSTANCE on every call rather than
                // creating a new executor.
                MainExecutor.INSTANCE
            }
            18 -> TransportRegistrar.c(container)
            19 -> TransportRegistrar.b(container)
            20 -> TransportRegistrar.a(container)
            21 -> FirebaseInstallationsRegistrar.a(container)
            else -> {
                // Gathers every VersionEntry the container has registered; the list may be empty,
                // and it is passed on unchanged.
                val versions = container.allOf(VersionEntry::class.java)
                // Lazily creates the shared registry with double-checked locking.
                var registrar = VersionRegistry.instance
                if (registrar == null) {
                    synchronized(VersionRegistry::class.java) {
                        // Reading the instance again inside the lock stops two threads that both
                        // saw null from each creating a registry; the later thread picks up the
                        // one the first stored.
                        registrar = VersionRegistry.instance
                        if (registrar == null) {
                            registrar = VersionRegistry(0)
                            VersionRegistry.instance = registrar
                        }
                    }
                }
                UserAgentBuilder(versions, registrar)
            }
        }
    }

    public override fun apply(`object`: Any?): Any? {
        val database: SQLiteDatabase = `object` as SQLiteDatabase
        // DISTINCT with the join returns each context once even when several events point at it,
        // and contexts with no events are left out.
        val queryTemplate: String =
            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
        // The query has no placeholders, so an empty argument array is passed.
        val cursor: Cursor = database.rawQuery(queryTemplate, arrayOf<String>())
        val result: MutableList<ContextRecord> = ArrayList()
        try {
            while (cursor.moveToNext()) {
                val builder: TransportContextFactory = ContextRecord.builder()
                // Column indexes follow the SELECT order: 0 is _id and is never read, 1 is
                // backend_name, 2 is priority and 3 is extras.
                builder.setBackendName(cursor.getString(1))
                builder.priority = PriorityMapper.fromInt(cursor.getInt(2))
                val extras: String? = cursor.getString(3)
                // Extras are stored as Base64 text; a NULL column stays null instead of being
                // decoded.
                builder.extras = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                result.add(builder.build())
            }
        } finally {
            // Closing in finally releases the cursor even when a getter or the Base64 decode
            // throws partway through the rows.
            cursor.close()
        }
        // With no matching rows, the result is an empty list, not null.
        return result
    }

    /**
     * Only kind 23 maps to 403, and every other kind gives -1; the exception argument is never
     * read.
     */
    public override fun getErrorCode(exception: ErrorInfo): Any {
        when (kind) {
            23 -> return 403
            else -> return -1
        }
    }

    public override fun isViewFocused(currentView: View): Boolean {
        // hasFocus is true when the view itself or any of its descendants holds focus.
        return currentView.hasFocus()
    }

    public override fun clearWebStorage(message: Any?, reply: MessageReply) {
        // The casts run before the try, so a message that is not a list with a WebStorage first
        // throws to the caller instead of being turned into an error reply.
        val webStorage: WebStorage = (message as List<*>)[0] as WebStorage
        var wrapped: List<Any?>
        try {
            webStorage.deleteAllData()
            wrapped = ResultWrapper.wrapResult(null)
        } catch (exception: Throwable) {
            wrapped = ErrorWrapper.wrapError(exception)
        }
        reply.reply(wrapped)
    }

    public override fun handleMessage(message: Any?) {
        // Kind selects which channel name appears in the connection error; kinds 0, 2, 3, 4, 5 and
        // 6 have their own names, and any other kind uses the WebViewPoint one.
        when (kind) {
            // A list with more than one element is read as an error code, message and optional
            // details; for example, listOf("E1", "bad", null) reports ChannelError("E1", "bad",
            // null). An empty or one-element list reports nothing.
            0 -> if (message is List<*>) {
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                // Any reply that is not a list, null included, is reported as a connection error
                // naming the channel.
                MessageChannel.failure(
                    ErrorWrapper.connectionError("dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance"))
            }

            2 -> if (message is List<*>) {
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                MessageChannel.failure(
                    ErrorWrapper.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance"))
            }

            // The field reads below only make sure the handler classes are initialized.
            3 -> if (message is List<*>) {
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                    ScrollHandler.initMarker
                } else {
                    ScrollHandler.initMarker
                }
            } else {
                MessageChannel.failure(
                    ErrorWrapper.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged"))
                ScrollHandler.initMarker
            }

            4 -> if (message is List<*>) {
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                MessageChannel.failure(
                    ErrorWrapper.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance"))
            }

            5 -> if (message is List<*>) {
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                    ViewHolder.initMarker
                } else {
                    ViewHolder.initMarker
                }
            } else {
                MessageChannel.failure(ErrorWrapper.connectionError(
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat"))
                ViewHolder.initMarker
            }

            6 -> if (message is List<*>) {
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                    RequestHandler.initMarker
                } else {
                    RequestHandler.initMarker
                }
            } else {
                MessageChannel.failure(ErrorWrapper.connectionError(
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError"))
                RequestHandler.initMarker
            }

            else -> if (message is List<*>) {
                // Kinds without their own branch handle list replies the same way as the named
                // kinds.
                if (message.size > 1) {
                    MessageChannel.failure(
                        ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                MessageChannel.failure(ErrorWrapper.connectionError(
                    "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance"))
            }

        }
    }
}
