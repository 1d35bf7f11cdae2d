// Stand-in for mobile_scanner's DeviceOrientationListener: the event stream that orientation changes go to.
package dev.steenbakker.mobile_scanner;

import io.flutter.plugin.common.EventChannel;

public class DeviceOrientationListener implements EventChannel.StreamHandler {
    public static Object e;
    public EventChannel.EventSink b;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        b = events;
    }

    @Override
    public void onCancel(Object arguments) {
        b = null;
    }
}
