// Stand-in for the flutter_overlay_window plugin's OverlayService: the overlay view, its window and position.
package flutter.overlay.window.flutter_overlay_window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

public class OverlayService extends Service {
    /** The window the overlay is shown in; null while no overlay is shown. */
    public WindowManager d;
    /** The overlay view. */
    public View e_2;
    /** The click-through window flags. */
    public int h = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** dp to px by the display density. */
    public int a(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void b(Integer x, Integer y, io.flutter.plugin.common.MethodChannel.Result result) {
        if (d == null) {
            result.success(false);
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) e_2.getLayoutParams();
        params.x = x == null || x == -1999 ? -1 : a(x);
        params.y = y == null || y == -1999 ? -1 : a(y);
        d.updateViewLayout(e_2, params);
        result.success(true);
    }
}
