/*
 * Checks each job of ApiDispatcher under Robolectric: error codes by kind, view focus, components
 * from create, transport contexts read from SQLite, web storage clearing and logged channel
 * replies. Every call builds a fresh ApiDispatcher, so any sharing a test sees lives outside the
 * dispatcher.
 */
package app.dispatch

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import java.util.concurrent.Executor
import kotlin.concurrent.thread
import mapping.ErrorInfo
import messaging.MessageReply
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import platform.UserAgentBuilder
import platform.VersionEntry
import platform.VersionRegistry
import priority.Priority
import transport.ContextRecord

@RunWith(RobolectricTestRunner::class)
public class ApiDispatcherTest {
    /**
     * Filters by type, so a VersionEntry request gives both entries in list order and drops the
     * string.
     */
    private val container = object : DependencyContainer {
        override fun <T> allOf(type: Class<T>): Set<T> =
            listOf(VersionEntry("kotlin", "2.2"), VersionEntry("app", "1.0"), "other").filterIsInstance(type).toSet()
    }

    private fun create(kind: Int): Any? = ApiDispatcher(kind).create(container)

    /**
     * Splits the schema on semicolons because execSQL runs one statement at a time; use closes the
     * in-memory database after apply returns.
     */
    private fun apply(contexts: List<Array<Any?>>, events: List<Int>): Any? = SQLiteDatabase.create(null).use { db ->
        javaClass.getResource("/schema.sql")!!.readText().split(";").filter { it.isNotBlank() }.forEach(db::execSQL)
        contexts.forEach { db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", it) }
        events.forEach { db.execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(it)) }
        ApiDispatcher(0).apply(db)
    }

    @Test
    public fun getErrorCodeIs403OnlyForKind23() {
        assertEquals(403, ApiDispatcher(23).getErrorCode(ErrorInfo("denied")))
        assertEquals(-1, ApiDispatcher(22).getErrorCode(ErrorInfo("denied")))
    }

    @Test
    public fun isViewFocusedTellsWhetherTheViewHasFocus() {
        val view = View(RuntimeEnvironment.getApplication())
        assertFalse(ApiDispatcher(0).isViewFocused(view))
        // This also makes the view focusable, which requestFocus needs in touch mode.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        assertTrue(ApiDispatcher(0).isViewFocused(view))
    }

    @Test
    public fun createGivesEachKindsComponent() {
        // Two separate dispatchers give the same kind 14 object.
        assertSame(create(14), create(14))
        assertNotSame(create(14), create(15))
        assertNotSame(create(15), create(16))
        var ran: Thread? = null
        // join waits until the command is posted from a background thread; idling the main looper
        // then runs it.
        thread { (create(17) as Executor).execute { ran = Thread.currentThread() } }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, ran)
        assertEquals("[TransportFactory(c), TransportFactory(b), TransportFactory(a)]", listOf(18, 19, 20).map(::create).toString())
        assertEquals("FirebaseInstallations", create(21).toString())
        // Reset first, since the registry is static; the lines below expect create(0) to make it.
        VersionRegistry.instance = null
        assertEquals("kotlin/2.2 app/1.0", (create(0) as UserAgentBuilder).build())
        VersionRegistry.instance!!.versions.add(VersionEntry("sdk", "35"))
        // Kind 99 sees the added entry, so both builders read one shared registry.
        assertEquals("kotlin/2.2 app/1.0 sdk/35", (create(99) as UserAgentBuilder).build())
    }

    @Test
    public fun applyGivesEachContextWithEventsOnceAndThrowsOnBadRows() {
        // Context 3 has no events and context 1 has two, so a and b come back once each; stored 2
        // and 0 are the Priority entries HIGHEST and DEFAULT.
        val contexts = listOf(arrayOf<Any?>(1, "a", 2, "AQI="), arrayOf<Any?>(2, "b", 0, null), arrayOf<Any?>(3, "c", 1, null))
        val records = (apply(contexts, listOf(1, 1, 2)) as List<*>).map { it as ContextRecord }.sortedBy { it.backendName }
        assertEquals(listOf("a", "b"), records.map { it.backendName })
        assertEquals(listOf(Priority.HIGHEST, Priority.DEFAULT), records.map { it.priority })
        assertEquals(listOf<Byte>(1, 2), records[0].extras!!.toList())
        assertNull(records[1].extras)
        // Stored priority 9 has no Priority entry, and the other row's extras text is expected to
        // fail decoding.
        for (row in listOf(arrayOf<Any?>(1, "a", 9, null), arrayOf<Any?>(1, "a", 0, "*not base64*"))) {
            assertThrows(IllegalArgumentException::class.java) { apply(listOf(row), listOf(1)) }
        }
    }

    @Test
    public fun clearWebStorageRepliesOnceWithResultOrError() {
        val replies = mutableListOf<Any?>()
        val reply = object : MessageReply { override fun reply(reply: Any?) { replies.add(reply) } }
        ApiDispatcher(0).clearWebStorage(listOf(WebStorage.getInstance()), reply)
        val failing = object : WebStorage() { override fun deleteAllData(): Unit = throw IllegalStateException("locked") }
        ApiDispatcher(0).clearWebStorage(listOf(failing), reply)
        assertEquals(listOf(null), replies[0])
        // The third item holds a stack trace, so only code and message are compared.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: locked"), (replies[1] as List<*>).take(2))
        assertEquals(2, replies.size)
    }

    @Test
    public fun handleMessageLogsErrorRepliesAndUnreachableChannels() {
        // A one-item list is a success and logs nothing; the three-item list is logged as code,
        // message and details.
        ApiDispatcher(0).handleMessage(listOf<Any?>(null))
        ApiDispatcher(0).handleMessage(listOf("bad-input", "No such view", null))
        // Kinds 3 and 1 should log connection errors; the checks match the quote that closes each
        // channel name.
        ApiDispatcher(3).handleMessage("unreachable")
        ApiDispatcher(1).handleMessage(null)
        val logs = ShadowLog.getLogsForTag("MessageChannel").filter { it.type == Log.ERROR }.map { it.msg }
        assertEquals(3, logs.size)
        assertEquals("bad-input: No such view (null)", logs[0])
        assertTrue(logs[1].contains("WebView.onScrollChanged'"))
        assertTrue(logs[2].contains("WebViewPoint.pigeon_newInstance'"))
    }
}
