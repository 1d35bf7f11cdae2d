package app.events;

import app.json.JsonConverter;

import io.flutter.plugin.common.EventChannel;

/** Event stream whose sink is set while Dart listens; also the lock that event delivery holds. */
public class EventStreamHandler implements EventChannel.StreamHandler {
    public volatile EventChannel.EventSink sink;
    public final JsonConverter converter = new JsonConverter();

    @Override
    public synchronized void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }

    @Override
    public synchronized void onCancel(Object arguments) {
        sink = null;
    }
}
