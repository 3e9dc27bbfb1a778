// Stand-in for the OkSse library's com.here.oksse.OkSse: hands the stream on to okhttp-sse
// (okhttp3.sse.EventSources). After an error it reconnects (after onPreRetry) while
// onRetryError answers true; okhttp-sse reports no comments or retry times.
package com.here.oksse;

import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class OkSse {
    /**
     * The wait is always this fixed time, because a retry field from the server is never passed to
     * onRetryTime here.
     */
    private static final long RETRY_MILLIS = 3000;
    private final EventSource.Factory factory;

    public OkSse() {
        factory = EventSources.createFactory(new OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build());
    }

    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        Stream stream = new Stream(listener);
        stream.connect(request);
        return stream;
    }

    private final class Stream extends EventSourceListener implements ServerSentEvent {
        private final ServerSentEvent.Listener listener;
        private volatile EventSource source;
        private volatile boolean closed;

        Stream(ServerSentEvent.Listener listener) {
            this.listener = listener;
        }

        void connect(Request request) {
            source = factory.newEventSource(request, this);
        }

        @Override
        public void close() {
            closed = true;
            source.cancel();
        }

        @Override
        public void onOpen(EventSource eventSource, Response response) {
            if (!closed) listener.onOpen(this, response);
        }

        @Override
        public void onEvent(EventSource eventSource, String id, String type, String data) {
            if (!closed) listener.onMessage(this, id, type, data);
        }

        @Override
        public void onClosed(EventSource eventSource) {
            if (!closed) listener.onClosed(this);
        }

        @Override
        public void onFailure(EventSource eventSource, Throwable t, Response response) {
            if (closed) return;
            if (!listener.onRetryError(this, t, response)) {
                listener.onClosed(this);
                return;
            }
            try {
                Thread.sleep(RETRY_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!closed) connect(listener.onPreRetry(this, eventSource.request()));
        }
    }
}
