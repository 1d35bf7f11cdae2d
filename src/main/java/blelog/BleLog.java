package blelog;

/** The operation-queue logger under the BLE client's name (statics inherited). */
public class BleLog extends app.core.Logger {
}
