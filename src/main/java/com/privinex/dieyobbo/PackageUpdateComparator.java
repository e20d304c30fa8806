/*
 * Orders ResolveInfo entries by the last update time of their package, newest first. Each
 * comparison looks both packages up again through PackageManager.
 */
package com.privinex.dieyobbo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public final class PackageUpdateComparator implements Comparator {

    /**
     * Both arguments are cast to ResolveInfo, so other element types throw ClassCastException.
     */
    @Override
    public final int compare(Object x, Object y) {
        return compareUpdateTimes((ResolveInfo) x, (ResolveInfo) y);
    }

    private PackageManager packageManager;

    public PackageUpdateComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * A failed lookup leaves that side's time at 0, so such entries sort after every package with
     * a known time. For example, times 500 and 300 return -1 and put lhs first, and equal times
     * return 0.
     */
    private int compareUpdateTimes(ResolveInfo lhs, ResolveInfo rhs) {
        PackageInfo pack1 = null;
        long time1 = 0;

        PackageInfo pack2 = null;
        long time2 = 0;
        try {
            pack1 = packageManager.getPackageInfo(
                    lhs.activityInfo.packageName,
                    PackageManager.GET_META_DATA);
            time1 = pack1.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
        }
        try {
            pack2 = packageManager.getPackageInfo(
                    rhs.activityInfo.packageName,
                    PackageManager.GET_META_DATA);
            time2 = pack2.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
        }
        int result = 0;
        if (time1 > time2) {
            result = -1;
        } else if (time1 < time2) {
            result = 1;
        }
        return result;
    }
}
