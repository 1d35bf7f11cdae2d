// Stand-in for Flutter's MessageCodec; no member is called.
package io.flutter.plugin.common;

public interface MessageCodec {
}
