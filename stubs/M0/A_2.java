// Stand-in for ExoPlayer's Util (obfuscated name): the SDK level and a sorted-array search.
package M0;

import android.os.Build;

public class A_2 {
    public static final int a = Build.VERSION.SDK_INT;

    // Index of the first element > value (>= when inclusive), or sorted.length when there is none.
    public static int b(long[] sorted, long value, boolean inclusive) {
        int low = 0;
        int high = sorted.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (inclusive ? sorted[mid] >= value : sorted[mid] > value) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }
}
