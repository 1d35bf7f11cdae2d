package app.scanner;

import io.flutter.plugin.common.MethodChannel;

import com.polidea.multiplatformbleadapter.OnSuccessCallback;

public final class PermissionCallback implements OnSuccessCallback {
    public final int mode;
    public final MethodChannel.Result result;

    public PermissionCallback(MethodChannel.Result methodResult, int mode) {
        this.mode = mode;
        this.result = methodResult;
    }

    /**
     * A null status means granted and answers true; denied answers false, while a pending or
     * unknown status is reported as an error rather than a value.
     */
    public void reportPermissionStatus(String status) {
        if (status == null) {
            this.result.success(true);
        } else if (status.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            this.result.success(false);
        } else if (status.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            this.result.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null);
        } else {
            this.result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }

    @Override
    public void onSuccess(Object value) {
        // Modes 1 and 2 reply with null and discard the value; any other mode forwards it, so it
        // must be an Integer.
        switch (this.mode) {
            case 1:
                {
                    Void ignored = (Void) value;
                    this.result.success(null);
                    return;
                }
            case 2:
                this.result.success(null);
                return;
            default:
                {
                    Integer integer = (Integer) value;
                    this.result.success(integer);
                    return;
                }
        }
    }
}
