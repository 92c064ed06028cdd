/*
 * Runs every ApiDispatcher job once under Robolectric and prints each result instead of asserting
 * it. Components come from create for several kinds. A context record is read from an in-memory
 * database built from the schema resource. The other jobs print an error code, a focus check, a
 * web storage reply and a logged failure.
 */
package app.dispatch

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.webkit.WebStorage
import mapping.ErrorInfo
import messaging.MessageReply
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import platform.UserAgentBuilder
import platform.VersionEntry
import transport.ContextRecord

/** A caller's part: creates ApiDispatcher for its kinds and prints what each job gives back. */
@RunWith(RobolectricTestRunner::class)
public class Example {
    @Test
    public fun run() {
        val container = object : DependencyContainer {
            override fun <T> allOf(type: Class<T>): Set<T> =
                setOf(VersionEntry("app", "1.0"), VersionEntry("sdk", "35")).filterIsInstance(type).toSet()
        }
        // Kind 0 gives a UserAgentBuilder, so its text comes from build, here app/1.0 sdk/35; the
        // other kinds print their toString.
        for (kind in listOf(14, 15, 16, 17, 18, 19, 20, 21, 0)) {
            val component = ApiDispatcher(kind).create(container)
            println("create($kind): " + if (component is UserAgentBuilder) component.build() else component)
        }
        SQLiteDatabase.create(null).use { db ->
            javaClass.getResource("/schema.sql")!!.readText().split(";").filter { it.isNotBlank() }.forEach(db::execSQL)
            db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", arrayOf<Any>(1, "cct", 0, "AQI="))
            db.execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(1))
            // One context with one event was inserted, so the first record is the only one.
            val record = (ApiDispatcher(0).apply(db) as List<*>)[0] as ContextRecord
            println("apply: ${record.backendName} ${record.priority} ${record.extras!!.toList()}")
        }
        println("getErrorCode: " + ApiDispatcher(23).getErrorCode(ErrorInfo("denied")))
        println("isViewFocused: " + ApiDispatcher(0).isViewFocused(View(RuntimeEnvironment.getApplication())))
        ApiDispatcher(0).clearWebStorage(listOf(WebStorage.getInstance()), object : MessageReply {
            override fun reply(reply: Any?) = println("clearWebStorage: $reply")
        })
        // Sends Android log output to standard output, so anything handleMessage logs, such as a
        // channel failure, is printed too.
        ShadowLog.stream = System.out
        ApiDispatcher(2).handleMessage("no reply")
    }
}
