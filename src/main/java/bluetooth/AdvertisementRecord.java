package bluetooth;

import android.os.ParcelUuid;

import java.util.List;

/**
 * The parsed advertisement of a scanned BLE device.
 */
public interface AdvertisementRecord {
    String getDeviceName();

    List<ParcelUuid> getServiceUuids();

    List<ParcelUuid> getSolicitationUuids();

    byte[] getServiceData(ParcelUuid serviceDataUuid);

    byte[] getManufacturerData(int manufacturerId);
}
