/*
 * Orders ResolveInfo entries by a priority number from AppOrderHelper, and logs each comparison it
 * makes. An entry uses its activityInfo when present and its serviceInfo otherwise. Its package
 * name is looked up for the rank.
 */
package com.melterio.launcher.data;

import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;

import com.melterio.log.Log2;

import java.util.Comparator;

public class ResolveInfoComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareResolveInfo((ResolveInfo) arg0, (ResolveInfo) arg1);
    }

    public int rankOf(ResolveInfo info, String pkgName) {
        return AppOrderHelper.getPriority(info, pkgName);
    }

    public int compareResolveInfo(ResolveInfo lri, ResolveInfo rri) {
        int ret = 0;
        ComponentInfo la = null;
        ComponentInfo ra = null;

        la = (lri.activityInfo == null) ? lri.serviceInfo : lri.activityInfo;
        ra = (rri.activityInfo == null) ? rri.serviceInfo : rri.activityInfo;

        // If either side has neither an activityInfo nor a serviceInfo, the result stays 0 and the
        // two entries count as equal.
        if (la != null && ra != null) {
            String lpname = la.packageName;
            String rpname = ra.packageName;
            int lr = rankOf(lri, lpname);
            int rr = rankOf(rri, rpname);
            // A lower rank sorts first. For example, ranks 3 and 5 give 3 - 5 = -2, so the left
            // entry comes before the right one.
            ret = lr - rr;

            Log2.log(0, "lpname:" + lpname + " activity:" + la.name + " [" + lr
                    + "] sid: " + lri.specificIndex + " rpname:" + rpname + " activity:"
                    + ra.name + " [" + rr + "] sid: " + rri.specificIndex
                    + " ret:" + ret);
        }

        return ret;
    }

}
