package app.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import base.Checks;
import base.FlagSet;

import bluetooth.AdvertisementRecord;
import bluetooth.DeviceFilter;

import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.r0_2;

import events.LogEvent;
import events.Priority;

import input.KeyEventDispatcher;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import keyboard.PendingKeyEvent;

import scanning.ScannedDevice;

import transport.EventSink;

/**
 * Serves several roles chosen by kind; flag and value mean something different in each, and each
 * method works only in the role whose constructor gave value its type.
 */
public final class FilterHolder {
    // Selects the role of this instance; set by each constructor.
    public final int kind;

    public boolean flag;

    public Object value;

    /**
     * Leaves flag false and value null.
     */
    public FilterHolder(int kind) {
        this.kind = kind;
    }

    public FilterHolder(String value, boolean flag) {
        this.kind = 3;
        this.value = value;
        this.flag = flag;
    }

    public FilterHolder(DeviceFilter[] filters) {
        this.kind = 5;
        this.value = filters;
        boolean allEmpty;
        // flag ends true when there are no filters or every filter equals EMPTY; one non-empty
        // filter makes it false.
        if (filters.length != 0) {
            allEmpty = false;
            for (DeviceFilter filter : filters) {
                if (!filter.equals(DeviceFilter.EMPTY)) {
                    this.flag = allEmpty;
                    return;
                }
            }
        }
        allEmpty = true;
        this.flag = allEmpty;
    }

    public FilterHolder() {
        this.kind = 2;
        this.value = new SparseBooleanArray();
    }

    public FilterHolder(PendingKeyEvent pendingKeyEvent) {
        this.kind = 1;
        this.value = pendingKeyEvent;
        this.flag = false;
    }

    public FilterHolder(boolean flag, EventSink transport) {
        this.kind = 4;
        this.flag = flag;
        this.value = transport;
    }

    public final void add(int index) {
        // build() sets flag, so adding after building fails this state check.
        Checks.checkState(!this.flag);
        ((SparseBooleanArray) this.value).append(index, true);
    }

    public final FlagSet build() {
        Checks.checkState(!this.flag);
        // Marks the builder used; a second build() fails the check above.
        this.flag = true;
        return new FlagSet((SparseBooleanArray) this.value);
    }

    /**
     * An empty filter array matches every device. Otherwise the device matches when any one filter
     * has all of its non-null criteria met.
     */
    public final boolean matches(ScannedDevice scannedDevice) {
        DeviceFilter[] filters = (DeviceFilter[]) this.value;
        if (filters.length == 0) {
            return true;
        }
        nextFilter:
        for (DeviceFilter filter : filters) {
            filter.getClass();
            BluetoothDevice bluetoothDevice = scannedDevice.device;
            String address = bluetoothDevice.getAddress();
            String filterAddress = filter.address;
            if (filterAddress == null || filterAddress.equals(address)) {
                String filterName = filter.name;
                AdvertisementRecord record = scannedDevice.record;
                if (filterName == null || filterName.equals(bluetoothDevice.getName()) || (record != null && filterName.equals(record.getDeviceName()))) {
                    byte[] serviceData = filter.serviceData;
                    byte[] manufacturerData = filter.manufacturerData;
                    ParcelUuid serviceUuid = filter.serviceUuid;
                    // Without an advertisement record, only filters that restrict nothing but
                    // address and name can match.
                    if (record == null) {
                        if (serviceUuid != null || manufacturerData != null || serviceData != null) {
                            continue;
                        }
                    } else {
                        if (serviceUuid != null) {
                            List serviceUuids = record.getServiceUuids();
                            if (serviceUuids == null) {
                                continue;
                            }
                            Iterator iterator = serviceUuids.iterator();
                            ParcelUuid candidate;
                            UUID mask;
                            // Tries each advertised UUID under the optional mask; running out of
                            // candidates moves on to the next filter.
                            do {
                                if (!iterator.hasNext()) {
                                    continue nextFilter;
                                }
                                candidate = (ParcelUuid) iterator.next();
                                ParcelUuid maskUuid = filter.serviceUuidMask;
                                mask = maskUuid == null ? null : maskUuid.getUuid();
                            } while (!DeviceFilter.uuidMatches(serviceUuid.getUuid(), mask, candidate.getUuid()));
                        }
                        ParcelUuid solicitationUuid = filter.solicitationUuid;
                        if (solicitationUuid != null) {
                            List solicitationUuids = record.getSolicitationUuids();
                            if (solicitationUuids == null) {
                                continue;
                            }
                            Iterator iterator = solicitationUuids.iterator();
                            ParcelUuid candidate;
                            UUID mask;
                            do {
                                if (!iterator.hasNext()) {
                                    continue nextFilter;
                                }
                                candidate = (ParcelUuid) iterator.next();
                                ParcelUuid maskUuid = filter.solicitationUuidMask;
                                mask = maskUuid == null ? null : maskUuid.getUuid();
                            } while (!DeviceFilter.uuidMatches(solicitationUuid.getUuid(), mask, candidate.getUuid()));
                        }
                        ParcelUuid serviceDataUuid = filter.serviceDataUuid;
                        if (serviceDataUuid != null && !DeviceFilter.dataMatches(serviceData, filter.serviceDataMask, record.getServiceData(serviceDataUuid))) {
                            continue;
                        }
                        int manufacturerId = filter.manufacturerId;
                        // A negative manufacturer id means this filter does not check manufacturer
                        // data.
                        if (manufacturerId >= 0 && !DeviceFilter.dataMatches(manufacturerData, filter.manufacturerDataMask, record.getManufacturerData(manufacturerId))) {
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final void onKeyEventHandled(boolean handled) {
        // Rejects a second call, which would decrement the shared pending count twice.
        if (this.flag) {
            throw new IllegalStateException("The onKeyEventHandledCallback should be called exactly once.");
        }
        this.flag = true;
        PendingKeyEvent pendingKeyEvent = (PendingKeyEvent) this.value;
        boolean anyHandled = true;
        // Each holder counts once against the count shared by all responders to the same event.
        int remaining = pendingKeyEvent.pendingCount - 1;
        pendingKeyEvent.pendingCount = remaining;
        if (!handled) {
            anyHandled = false;
        }
        pendingKeyEvent.handled = anyHandled | pendingKeyEvent.handled;
        // Redispatches only after the last response, and only when none handled it. Example: three
        // responders all answering false take the count 3, 2, 1, 0, then the event is
        // redispatched.
        if (remaining == 0 && !pendingKeyEvent.handled) {
            ((KeyEventDispatcher) pendingKeyEvent.responder).redispatch((KeyEvent) pendingKeyEvent.event);
        }
    }

    public final void log(m2_2 entry) {
        // In this role flag marks failed initialization, so nothing is sent.
        if (this.flag) {
            r0_2.g("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        // Any throwable from sending is caught and only logged, so logging never fails the caller.
        try {
            EventSink eventSink = (EventSink) this.value;
            Priority priority = Priority.DEFAULT;
            eventSink.send(new LogEvent(entry, priority));
        } catch (Throwable unused) {
            r0_2.g("BillingLogger", "logging failed.");
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // Only the filter role has its own text form.
            case 5:
                return "emulatedFilters=" + Arrays.toString((DeviceFilter[]) this.value);
            default:
                return super.toString();
        }
    }
}
