package app.core;

import android.view.WindowManager;

/** The overlay window's flags and drag setting. */
public final class OverlayFlags {
    private static final int DEFAULT = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    public static int flag = DEFAULT;
    public static boolean enableDrag;

    private OverlayFlags() {
    }

    /** Maps a window-flag name to its bits; an unknown name leaves the flag unchanged. */
    public static void setFlag(String name) {
        switch (name) {
            case "defaultFlag":
            case "flagNotFocusable":
                flag = DEFAULT;
                break;
            case "clickThrough":
            case "flagNotTouchable":
                flag = DEFAULT | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                break;
            case "focusPointer":
            case "flagNotTouchModal":
                flag = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                break;
            default:
                break;
        }
    }
}
