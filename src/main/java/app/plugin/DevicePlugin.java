/*
 * Gives Dart device facts and system actions over a method channel. These are a brand code, text
 * and file sharing through ShareHelper, the app and Bluetooth settings screens, lookup of a
 * Bluetooth device by address, lists of USB devices and storage volumes, and the Android ID.
 * onAttachedToEngine builds the channel, context and ShareHelper. The activity callbacks then lend
 * the helper the current Activity and take it back, so they depend on the engine attach having run
 * first. The device and storage lists are sent as Java toString text, not JSON.
 */
package app.plugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.util.Log;

import com.ralrolia.record.bean.DeviceInfo;
import com.ralrolia.record.bean.StorageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import share.ShareHelper;

public class DevicePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public MethodChannel channel = null;
    public Context context = null;

    public ShareHelper shareHelper;

    /**
     * Lowercases Build.BRAND and Build.MANUFACTURER and reports whether any candidate equals
     * either one ignoring case, stopping at the first match. Case in the candidates does not
     * matter: a brand of "Abc" becomes "abc" and matches a candidate "ABC". An empty array gives
     * false.
     */
    public static boolean isDeviceBrand(String[] devices) {
        String board = Build.BOARD;
        String brand = board != null ? Build.BRAND.toLowerCase() : "";
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";

        boolean isDevice = false;
        for (String device : devices) {
            if (device.equalsIgnoreCase(brand) || device.equalsIgnoreCase(manufacturer)) {
                isDevice = true;
                break;
            }
        }

        return isDevice;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.record.note.plugin/RecordPlugin");
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
        shareHelper = new ShareHelper(context);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Method names matched by no branch below get a not-implemented reply.
        if ("getBrand".equals(call.method)) {
            // Brand codes 1 to 10 follow the order of the checks below, and the first list that
            // matches wins. A device whose brand matches one list and whose manufacturer matches a
            // later one gets the earlier code. 0 means that no list matched, or that an exception
            // was caught and logged.
            int type = 0;
            try {
                if (isDeviceBrand(new String[] {"xiaomi", "Redmi"})) {
                    type = 1;
                } else if (null != Build.BRAND && isDeviceBrand(new String[] {"huawei"})) {
                    type = 2;
                } else if (isDeviceBrand(new String[] {"samsung"})) {
                    type = 3;
                } else if (isDeviceBrand(new String[] {"oppo"})) {
                    type = 4;
                } else if (isDeviceBrand(new String[] {"vivo"})) {
                    type = 5;
                } else if (isDeviceBrand(new String[] {"meizu"})) {
                    type = 6;
                } else if (null != Build.BRAND && isDeviceBrand(new String[] {"honor"})) {
                    type = 7;
                } else if (null != Build.BRAND && isDeviceBrand(new String[] {"oneplus"})) {
                    type = 8;
                } else if (null != Build.BRAND && isDeviceBrand(new String[] {"lenovo"})) {
                    type = 9;
                } else if (null != Build.BRAND && isDeviceBrand(new String[] {"realme"})) {
                    type = 10;
                }
            } catch (Exception ex) {
                Log.e("ACME", "", ex);
            }
            result.success(type);
        } else if ("share".equals(call.method)) {
            // The arguments go to the helper without checks, and the null reply is sent once
            // shareText returns.
            shareHelper.shareText(call.argument("text"), call.argument("subject"), call.argument("chooserTitle"));
            result.success(null);
        } else if ("shareFiles".equals(call.method)) {
            try {

                // An IOException from the helper becomes an error reply whose code is the
                // exception message; other exceptions are not caught here.
                shareHelper.shareFiles(call.argument("text"), call.argument("subject"), call.argument("chooserTitle"), call.argument("paths"), call.argument("mimeTypes"));
                result.success(null);
            } catch (IOException ex) {
                result.error(ex.getMessage(), null, null);
            }
        } else if ("permissionSetting".equals(call.method)) {
            Log.d("ACME", "BRAND: " + Build.BRAND);
            Log.d("ACME", "DEVICE: " + Build.DEVICE);
            Log.d("ACME", "MODEL: " + Build.MODEL);
            Log.d("ACME", "MANUFACTURER: " + Build.MANUFACTURER);
            Log.d("ACME", "PRODUCT: " + Build.PRODUCT);

            // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK is required
            // when starting from a non-Activity context.
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
            result.success(true);
        } else if ("getBluetoothDevice".equals(call.method)) {
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid MAC
            // address. For a valid one it returns a device object even if that device was never
            // seen.
            BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice((String) call.argument("mac"));
            String address = device.getAddress();
            String name = device.getName();
            String alias = device.getAlias();
            // In the JSON reply built below, the strings are quoted and escaped, a null name or
            // alias is sent as an empty string and type is written as a bare number.
            int type = device.getType();
            // A device with no name, no alias and type 1 (classic) comes back with "name": "",
            // "alias": "" and "type": 1.
            result.success("{\"address\": " + JSONObject.quote(address) + ", \"name\": " + JSONObject.quote(name != null ? name : "") + "," + "\"alias\": " + JSONObject.quote(alias != null ? alias : "") + ",\"type\": " + type + "}");
        } else if ("openBluetoothSetting".equals(call.method)) {
            Intent localIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            result.success(true);
        } else if ("playStart".equals(call.method)) {
            // Playback is not handled here; the call always reports success.
            result.success(true);
        } else if ("playStop".equals(call.method)) {
            result.success(true);
        } else if ("getUsbDevices".equals(call.method)) {
            // "usb" is the value of Context.USB_SERVICE. getDeviceList returns a HashMap, so the
            // list follows that map's iteration order, not the order in which devices were
            // attached.
            HashMap<String, UsbDevice> deviceMap = ((UsbManager) context.getSystemService("usb")).getDeviceList();
            List<Map<String, Object>> deviceInfoList = new ArrayList();
            Iterator iterator = deviceMap.values().iterator();

            while (iterator.hasNext()) {
                UsbDevice device = (UsbDevice) iterator.next();
                DeviceInfo deviceInfo = new DeviceInfo(device);
                deviceInfoList.add(deviceInfo.toMap());
            }

            // List.toString gives Java notation such as [{key=value}] with no quoting, and an
            // empty device map gives [].
            result.success(deviceInfoList.toString());
        } else if ("getStorages".equals(call.method)) {

            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Each volume the storage manager lists for the current user becomes one map through
            // StorageInfo. The reply uses the same toString notation as getUsbDevices, and is []
            // when there are no volumes.
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            List<Map<String, String>> storageList = new ArrayList();

            for (StorageVolume volume: volumes) {
                StorageInfo storageInfo = new StorageInfo(context, volume);
                storageList.add(storageInfo.toMap());
            }

            result.success(storageList.toString());
        } else if ("getDeviceUuid".equals(call.method)) {
            // The ANDROID_ID value is returned as is. On recent Android releases it is scoped to
            // the app's signing key and the user, and a factory reset changes it.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            result.success(androidId);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // shareHelper is cleared too. Flutter detaches the activity before the engine, so the
        // activity callbacks below still find the helper.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
        shareHelper = null;
    }



    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        // Hands the current Activity to shareHelper, which exists because Flutter attaches the
        // engine before any activity.
        shareHelper.activity = activityPluginBinding.getActivity();
    }


    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach, so the helper holds no activity
        // until onReattachedToActivityForConfigChanges hands it the new one.
        this.onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        this.onAttachedToActivity(activityPluginBinding);
    }

    @Override
    public void onDetachedFromActivity() {
        shareHelper.activity = null;
    }
}
