package oplogging;

/** The operation timer under the BLE client's name (statics inherited). */
public class OperationTimer extends app.timing.OperationTimer {
}
