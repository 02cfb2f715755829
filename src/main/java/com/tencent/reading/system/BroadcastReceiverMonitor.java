/*
 * Tracks which broadcast receivers are registered with which intent filters, but only in debug
 * builds where DeviceIdentity.isRdm() is false. It shows a toast and logs an error when a
 * receiver-filter pair is registered twice, or when the number of distinct receivers passes a
 * limit. register and unregister share static state: a map from each receiver to its filters and a
 * running count of all recorded filters. unregister drops a receiver and all its filters at once.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.widget.Toast;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BroadcastReceiverMonitor {

    /**
     * Each receiver is keyed to the set of filters it has registered with, so one receiver may
     * hold several filters.
     */
    private static Map<BroadcastReceiver, Set<IntentFilter>> receivers = new HashMap<>();
    /**
     * Total filters across all receivers, e.g. two receivers with one and three filters give 4.
     */
    private static int count;
    private static int maxReceivers = 100;

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        // Outside debug, or when isRdm is true, nothing is recorded, so a later unregister finds
        // nothing to remove.
        if (!DisplayUtils.isDebug() || DeviceIdentity.isRdm()) {
            return;
        }
        if (receivers.containsKey(receiver)) {
            if (receivers.get(receiver).contains(filter)) {
                showToast("repeated  receiver：" + getReceiverName(receiver));
            } else {
                receivers.get(receiver).add(filter);
                // The count grows only when a new filter is recorded, matching what unregister subtracts.
                count++;
            }
        } else {
            Set<IntentFilter> filters = new HashSet<>();
            filters.add(filter);
            receivers.put(receiver, filters);
            count++;
        }
        // The limit is checked against distinct receivers (map size), while the message reports
        // the filter count.
        if (receivers.size() > maxReceivers) {
            showToast("too many receivers: " + count);
        }
    }

    public static void unregister(BroadcastReceiver receiver) {
        if (!DisplayUtils.isDebug() || DeviceIdentity.isRdm()) {
            return;
        }
        if (receivers.containsKey(receiver)) {
            // Subtracts every filter this receiver added before removing it, keeping count equal
            // to the sum of all set sizes.
            count -= receivers.get(receiver).size();
            receivers.remove(receiver);
        }
    }

    private static String getReceiverName(BroadcastReceiver receiver) {
        // Falls back to the full class name when the simple name is empty.
        String name = receiver.getClass().getSimpleName();
        if (StringUtils.isEmpty(name)) {
            name = receiver.getClass().getName();
        }
        return name;
    }

    private static void showToast(String message) {
        Toast.makeText(Application.getInstance(), message, Toast.LENGTH_SHORT).show();
        LogUploader.error("BroadcastReceiverMonitor", message);
    }
}
