/*
 * Copies a StorageVolume's properties into plain fields when it is constructed, calling
 * version-specific getters only on Android versions that have them. toMap then returns the fields
 * as a map in which both keys and values carry literal double quotes.
 */
package com.ralrolia.record.bean;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class StorageInfo {
    String directory;
    String mediaStoreVolumeName;
    String description;
    String storageUuid;

    String uuid;

    String state;

    boolean isEmulated;
    boolean isPrimary;
    boolean isRemovable;

    public StorageInfo(Context context,StorageVolume storageVolume) {
        // Below R the directory field is never set, so toMap writes it as null inside quotes,
        // while storageUuid instead falls back to an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaStoreVolumeName = storageVolume.getMediaStoreVolumeName();
            File directory = storageVolume.getDirectory();
            this.directory = directory == null ? "" : directory.getAbsolutePath();
            mediaStoreVolumeName = storageVolume.getMediaStoreVolumeName();
        } else {
            mediaStoreVolumeName = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UUID volumeUuid = storageVolume.getStorageUuid();
            this.storageUuid = volumeUuid == null ? "" : volumeUuid.toString();
        } else {
            this.storageUuid = "";
        }
        state = storageVolume.getState();
        // getUuid can return null, for example for primary emulated storage, and toMap then
        // renders it as the quoted text null.
        uuid = storageVolume.getUuid();
        isEmulated = storageVolume.isEmulated();
        isPrimary = storageVolume.isPrimary();
        isRemovable = storageVolume.isRemovable();
        description = storageVolume.getDescription(context);

    }

    public HashMap<String, String> toMap() {

        HashMap hashMap = new HashMap();
        // Booleans and nulls go through string concatenation, so a true isPrimary is stored as the
        // six-character string "true", quotes included.
        hashMap.put("\"directory\"", "\"" + directory + "\"" );
        hashMap.put("\"mediaStoreVolumeName\"", "\"" + mediaStoreVolumeName + "\"" );
        hashMap.put("\"state\"", "\"" + state + "\"" );
        hashMap.put("\"storageUuid\"", "\"" + storageUuid + "\"" );
        hashMap.put("\"uuid\"", "\"" + uuid + "\"" );
        hashMap.put("\"isEmulated\"", "\""+isEmulated+"\"");
        hashMap.put("\"isPrimary\"", "\""+isPrimary+"\"");
        hashMap.put("\"isRemovable\"", "\""+isRemovable+"\"");
        hashMap.put("\"description\"", "\""+description+"\"");

        return hashMap;
    }
}
