// Stand-in for the OkSse library's com.here.oksse.ServerSentEvent: one server-sent-event stream.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Only close() is declared here, while the OkSse interface also has request() and setTimeout().
 */
public interface ServerSentEvent {
    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        void onComment(ServerSentEvent sse, String comment);

        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
