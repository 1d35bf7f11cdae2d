package app.state;

import io.flutter.plugin.common.EventChannel;

/**
 * The event stream that the recorder's states and errors go to while the Dart side listens.
 */
public final class RecorderEventStream implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
