package app.sort;

import collection.CollectionUtils;

import entries.KeyedEntry;

import java.util.Comparator;

import keys.SortKey;

/**
 * Orders values by one of three rules chosen by mode; each branch casts both arguments, so every
 * compared object must have that mode's type.
 */
public final class BrowserPriorityComparator implements Comparator {
    public final int mode;

    public BrowserPriorityComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object other) {
        switch (this.mode) {
            case 0:
                // Chromium-based browsers sort first, Firefox last, everything else in between.
                String packageName = (String) obj;
                // Rank -1 for the four listed package names, 1 for the single other one, 0 for
                // everything else, so unlisted names tie with each other.
                int rank = CollectionUtils.asCollection(new String[]{"com.android.chrome", "com.chrome.beta", "com.chrome.dev",
                        "com.microsoft.emmx"}).contains(packageName) ? -1 : CollectionUtils.singleton("org.mozilla.firefox").contains(packageName) ? 1 : 0;
                String otherPackageName = (String) other;
                int otherRank = CollectionUtils.asCollection(new String[]{"com.android.chrome", "com.chrome.beta", "com.chrome.dev",
                        "com.microsoft.emmx"}).contains(otherPackageName) ? -1 : CollectionUtils.singleton("org.mozilla.firefox").contains(otherPackageName) ? 1 : 0;
                if (rank == otherRank) {
                    return 0;
                }
                return Integer.valueOf(rank).compareTo(Integer.valueOf(otherRank));
            case 1:
                return ((Comparable) obj).compareTo((Comparable) other);
            default:
                SortKey key = ((KeyedEntry) obj).key;
                SortKey key2 = ((KeyedEntry) other).key;
                // Identical keys, including two nulls, are equal; a null key sorts before any
                // non-null key.
                return key == key2 ? 0 : key == null ? -1 : key2 == null ? 1 : key.compareTo(key2);
        }
    }
}
