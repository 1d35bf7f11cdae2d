// Stand-in for the obfuscated generated-channel reply callback of the Flutter plugins.
package io.flutter.plugins.imagepicker;

public interface t_2 {
    void b(Object value);
}
