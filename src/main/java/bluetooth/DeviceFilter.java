/*
 * Describes one BLE scan filter and the static helpers that test UUIDs and byte payloads,
 * bit-masked where a mask is given. EMPTY is a filter with every field null and manufacturerId -1.
 * The fields are public and mutable, so a filter used as a hash key must not change afterwards.
 */
package bluetooth;

import android.os.ParcelUuid;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * The criteria of one BLE scan filter; a null field (or a negative manufacturer id) is not checked.
 */
public final class DeviceFilter {
    public static final DeviceFilter EMPTY = new DeviceFilter();

    public String address;
    public String name;
    public byte[] serviceData;
    public byte[] serviceDataMask;
    public byte[] manufacturerData;
    public byte[] manufacturerDataMask;
    public ParcelUuid serviceUuid;
    public ParcelUuid serviceUuidMask;
    public ParcelUuid solicitationUuid;
    public ParcelUuid solicitationUuidMask;
    public ParcelUuid serviceDataUuid;
    public int manufacturerId = -1;

    // Without a mask the UUIDs must be equal; with one, only the bits set in the mask are compared.
    public static boolean uuidMatches(UUID uuid, UUID mask, UUID candidate) {
        if (mask == null) {
            return uuid.equals(candidate);
        }
        // Example: a mask with high 64 bits 0xFFFFFFFF00000000 and low bits 0 compares only the
        // first 32 bits of the two UUIDs.
        long msbMask = mask.getMostSignificantBits();
        long lsbMask = mask.getLeastSignificantBits();
        return (uuid.getMostSignificantBits() & msbMask) == (candidate.getMostSignificantBits() & msbMask)
                && (uuid.getLeastSignificantBits() & lsbMask) == (candidate.getLeastSignificantBits() & lsbMask);
    }

    // Null data asks only that the advertised data be present; otherwise each byte must match (under the mask).
    public static boolean dataMatches(byte[] data, byte[] mask, byte[] parsed) {
        if (parsed == null) {
            return false;
        }
        if (data == null) {
            return true;
        }
        // A shorter advertised payload cannot cover every filter byte, so it fails; a longer one
        // is matched on its prefix.
        if (parsed.length < data.length) {
            return false;
        }
        for (int i = 0; i < data.length; i++) {
            // A mask of 0xff compares whole bytes. Example: data 0x12, mask 0x0F and parsed 0x32
            // match, because both sides give 0x02.
            int m = mask == null ? 0xff : mask[i];
            if ((data[i] & m) != (parsed[i] & m)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceFilter)) {
            return false;
        }
        DeviceFilter f = (DeviceFilter) o;
        // Arrays.equals compares contents, so separately built filters holding the same bytes are
        // equal.
        return manufacturerId == f.manufacturerId && Objects.equals(address, f.address) && Objects.equals(name, f.name)
                && Arrays.equals(serviceData, f.serviceData) && Arrays.equals(serviceDataMask, f.serviceDataMask)
                && Arrays.equals(manufacturerData, f.manufacturerData)
                && Arrays.equals(manufacturerDataMask, f.manufacturerDataMask)
                && Objects.equals(serviceUuid, f.serviceUuid) && Objects.equals(serviceUuidMask, f.serviceUuidMask)
                && Objects.equals(solicitationUuid, f.solicitationUuid)
                && Objects.equals(solicitationUuidMask, f.solicitationUuidMask)
                && Objects.equals(serviceDataUuid, f.serviceDataUuid);
    }

    @Override
    public int hashCode() {
        // Masks are left out of the hash; equal filters still hash alike, and filters that differ
        // only in their masks simply collide.
        return Objects.hash(address, name, serviceUuid, solicitationUuid, serviceDataUuid, manufacturerId,
                Arrays.hashCode(serviceData), Arrays.hashCode(manufacturerData));
    }

    @Override
    public String toString() {
        // Byte arrays and masks are left out of the text.
        return "DeviceFilter{address=" + address + ", name=" + name + ", serviceUuid=" + serviceUuid
                + ", solicitationUuid=" + solicitationUuid + ", serviceDataUuid=" + serviceDataUuid
                + ", manufacturerId=" + manufacturerId + "}";
    }
}
