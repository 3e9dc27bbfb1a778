/*
 * Keeps one server-sent-events stream open with OkSse and relays its events inside the app through
 * LocalBroadcastManager. onStartCommand drives it by intent action: the start action opens a
 * stream to the URL in EXTRA_SSE_URL, and the stop action closes it and stops the service. All
 * callbacks of the single shared listener log, but only onMessage acts on an event. It turns "pos"
 * events into one broadcast per message line and "clear" events into a single clear broadcast.
 * Binding is not supported.
 */
package za.co.pritadex.catcharide.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.here.oksse.OkSse
import com.here.oksse.ServerSentEvent
import okhttp3.Request
import okhttp3.Response

class LocationSSEService : Service() {

    private var serverSentEvent: ServerSentEvent? = null

    private val serverSentEventListener = object : ServerSentEvent.Listener {
        override fun onPreRetry(sse: ServerSentEvent?, originalRequest: Request?): Request {
            Log.i(tag, "ServerSentEvent.Listener onPreRetry")
            // Each retry reuses the original request unchanged.
            return originalRequest!!
        }

        override fun onOpen(sse: ServerSentEvent?, response: Response?) {
            Log.i(tag, "ServerSentEvent.Listener onOpen")
        }

        override fun onComment(sse: ServerSentEvent?, comment: String?) {
            Log.i(tag, "ServerSentEvent.Listener onComment")
        }

        override fun onRetryError(sse: ServerSentEvent?, throwable: Throwable?, response: Response?): Boolean {
            Log.i(tag, "ServerSentEvent.Listener onRetryError")
            throwable?.printStackTrace()
            return true
        }

        override fun onRetryTime(sse: ServerSentEvent?, milliseconds: Long): Boolean {
            Log.i(tag, "ServerSentEvent.Listener onRetryTime")
            return true
        }

        override fun onMessage(sse: ServerSentEvent?, messageId: String?, type: String?, message: String?) {
            Log.i(tag, "ServerSentEvent.Listener onMessage")
            Log.i(tag, "SSE Id: $messageId")
            Log.i(tag, "SSE Event: $type")
            Log.i(tag, "SSE Message: $message")

            // Events without a type are logged and otherwise dropped.
            if (type != null) {
                when {
                    // Matching uses contains, so a type such as "position" takes this branch. A
                    // type containing both "pos" and "clear" counts as a position update, because
                    // this branch is checked first.
                    type.contains("pos") -> {
                        //Broadcast Location
                        message?.split('\n')?.forEach {
                            // The message is split on newlines and each line gets its own
                            // broadcast. For example, "a\nb" sends two intents carrying "a" and
                            // "b" in EXTRA_SSE_LOCATION. A null message sends nothing.
                            val intent = Intent("za.co.pritadex.catcharide.sse.position.update").apply {
                                putExtra("EXTRA_SSE_LOCATION", it)
                            }

                            LocalBroadcastManager.getInstance(this@LocationSSEService).sendBroadcast(intent)
                        }
                    }

                    type.contains("clear") -> {
                        // A clear event carries no payload, so receivers get only the action.
                        val intent = Intent("za.co.pritadex.catcharide.sse.clear")
                        LocalBroadcastManager.getInstance(this@LocationSSEService).sendBroadcast(intent)
                    }

                    else -> {
                        Log.i(tag, "Unknown Event. Did I Even Subscribe to this sh*t? ")
                    }
                }
            }

        }

        override fun onClosed(sse: ServerSentEvent?) {
            Log.i(tag, "ServerSentEvent.Listener onClosed")
        }
    }

    private fun startSse(sseUrl: String?) {
        // A null URL opens nothing and leaves any current stream running.
        if (sseUrl != null) {
            // A stream still open is closed first, so only the latest one broadcasts.
            stopSse()
            // Each start builds a new OkSse client and request. The returned handle is kept so
            // stopSse can close the stream.
            val request = Request.Builder().url(sseUrl).build()
            val okSse = OkSse()
            serverSentEvent = okSse.newServerSentEvent(request, serverSentEventListener)
        }
    }

    private fun stopSse() {
        // Does nothing when no stream has been opened yet.
        serverSentEvent?.close()
    }

    override fun onBind(p0: Intent?): IBinder? {
        Log.i(tag, "onBind")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            it.action?.let { action ->
                when {
                    // Actions are tested with a full regex match, so the whole action must match.
                    // The unescaped dots in the pattern match any character. Intents with a null
                    // or unknown action skip both branches.
                    action.matches("za.co.pritadex.catcharide.start_sse_service".toRegex()) -> {
                        Log.i(tag, "onStartCommand Start Service")

                        val url = it.getStringExtra("EXTRA_SSE_URL")
                        startSse(url)
                        running = true
                    }

                    action.matches("za.co.pritadex.catcharide.stop_sse_service".toRegex()) -> {
                        Log.i(tag, "onStartCommand Stop Service")

                        running = false

                        stopSse()

                        stopSelf()
                    }
                }
            }
        }
        // The restart mode is whatever the Service superclass returns by default.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private val tag: String = LocationSSEService::class.java.simpleName

        private var running = false
    }
}
