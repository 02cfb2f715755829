/*
 * Brings the SDK's topic subscriptions in line with a local topic list. subscribe diffs local
 * against remote topics into a chain of "+topic" and "-topic" entries, then issues one SDK
 * subscribe or unsubscribe at a time. Each result reported through onModifyResult advances to the
 * next entry. Progress runs through numbered states 0, 1, then 20 and 21 per entry, then 22, 23
 * and 24, with the subscribing flag, a 200-second timeout task and the chain index as shared
 * static state. A failure logs a code and message and ends the run by clearing the flag and the
 * timeout.
 */
package com.tencent.reading.push.mipush;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.push.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiPushTopicSubscriber {
    private static final int STATE_ERROR = 99;
    private static final int STATE_INIT = 98;
    private static String errorMessage = "";
    /**
     * 0 started, 1 first entry, 20 waiting for an SDK result, 21 result accepted, 22 to 24
     * finishing.
     */
    private static int state = STATE_INIT;
    private static int errorCode = -1;
    /**
     * Blocks overlapping runs; once resetSubscribe or onSubscribeError clears it, late
     * onModifyResult calls are ignored.
     */
    private static boolean subscribing = false;
    /**
     * Posted for 200 seconds when a non-empty chain starts; if it fires, the run ends with 198.
     */
    private static Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            MiPushTopicSubscriber.onSubscribeError(198, "mipush subscribe whole time is too long.");
        }
    };
    /**
     * Index of the chain entry in flight.
     */
    private static int modifyIndex = 0;
    private static List<String> topicModifyChain = null;

    /**
     * Needs an eligible device, the running flag in PushPrefs and a non-null list. A null chain
     * (the SDK returned no remote list) fails with 197. An empty chain (nothing differs) ends the
     * run at once without posting a timeout.
     */
    public static void subscribe(String[] localsubscribes) {
        if (subscribing) {
            return;
        }
        subscribing = true;
        try {
            if (MiPushUtils.isMiuiEligible()) {
                if (!PushPrefs.isMipushRunning() || localsubscribes == null) {
                    onSubscribeError(199, "xiaomi push is not running or localsubscribes is invalid.");
                } else {
                    // Its return value is not used; the chain field decides what happens next.
                    buildModifyChain(localsubscribes);
                    if (topicModifyChain != null) {
                        if (topicModifyChain.size() > 0) {
                            // State 0 lets the prestate check for state 1 pass.
                            state = 0;
                            PushBridge.removeCallback(timeoutTask);
                            PushBridge.postDelayed(timeoutTask, 200000L);
                            advanceState(1);
                        } else {
                            resetSubscribe();
                        }
                    } else {
                        onSubscribeError(197, "topicModifyChain is null.");
                    }
                }
            } else {
                onSubscribeError(194, "cant use mipush or sync subscribe topics is disabled.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSubscribeError(502, e.getCause() != null ? e.getCause().toString() : e.toString());
        }
    }

    /**
     * 0, 2, the error value and unknown values change nothing. 20 is entered without a prestate
     * check because every entry passes through it before its SDK call.
     */
    private static void advanceState(int nextState) {
        switch (nextState) {
            case 0:
            case 2:
            case STATE_ERROR:
            default:
                return;
            case 1:
                if (checkPreState(0)) {
                    state = 1;
                    modifyIndex = 0;
                    modifyNextTopic();
                    return;
                }
                return;
            case 20:
                state = 20;
                return;
            case 21:
                if (checkPreState(20)) {
                    state = 21;
                    modifyIndex++;
                    modifyNextTopic();
                    return;
                }
                return;
            case 22:
                if (checkPreState(21)) {
                    state = 22;
                    finishModify();
                    return;
                }
                return;
            case 23:
                if (checkPreState(22)) {
                    state = 23;
                    return;
                }
                return;
            case 24:
                if (checkPreState(23)) {
                    state = 24;
                    resetSubscribe();
                    return;
                }
                return;
        }
    }

    /**
     * A mismatch ends the run with 199.
     */
    private static boolean checkPreState(int pre) {
        if (state != pre) {
            onSubscribeError(199, "prestate check fail.");
            return false;
        }
        return true;
    }

    // Entries starting with "+" are subscribed, entries starting with "-" are unsubscribed.
    private static void modifyNextTopic() {
        // Past the last entry, the run finishes via 22. The chain must be non-null here, and
        // subscribe checks this before starting.
        if (topicModifyChain != null && modifyIndex >= topicModifyChain.size()) {
            advanceState(22);
            return;
        }
        // E.g. for the chain ["+a", "-b"], index 0 sets 20 and subscribes a. A success gives 21,
        // index 1 and 20 again, and b is unsubscribed. Another success gives 21 and index 2, then
        // 22, 23, 24 and the reset.
        advanceState(20);
        String modifyTopic = topicModifyChain.get(modifyIndex);
        if (modifyTopic == null || modifyTopic.equalsIgnoreCase("")) {
            onSubscribeError(197, "modifyTopic is null or blank.");
        } else if (modifyTopic.startsWith("+")) {
            subscribeTopic(modifyTopic.substring(1));
        } else if (modifyTopic.startsWith("-")) {
            unsubscribeTopic(modifyTopic.substring(1));
        } else {
            onSubscribeError(197, "modifyTopic is not start with + or -.");
        }
    }

    /**
     * A blank name, e.g. from an entry that is just "+", fails with 197.
     */
    private static void subscribeTopic(String topic) {
        if (topic != null && !topic.equalsIgnoreCase("")) {
            MiPushClient.subscribe(PushBridge.getContext(), topic, null);
        } else {
            onSubscribeError(197, "topic is null or blank.");
        }
    }

    /**
     * Same check as subscribeTopic, for "-" entries.
     */
    private static void unsubscribeTopic(String topic) {
        if (topic != null && !topic.equalsIgnoreCase("")) {
            MiPushClient.unsubscribe(PushBridge.getContext(), topic, null);
        } else {
            onSubscribeError(197, "topic is null or blank.");
        }
    }

    /**
     * Receives the SDK's result for the entry in flight; a failure ends the run with 195 and names
     * the index.
     */
    public static void onModifyResult(boolean isModifyOK, String errMsg) {
        if (!subscribing) {
            return;
        }
        if (isModifyOK) {
            advanceState(21);
        } else {
            onSubscribeError(195, "xiaomi push server return error at modifyTopic index:" + modifyIndex + ", server err:" + errMsg);
        }
    }

    /**
     * Runs 23 then 24; state 24 clears the flag and the timeout through resetSubscribe.
     */
    private static void finishModify() {
        advanceState(23);
        advanceState(24);
    }

    /**
     * advanceState(2) changes nothing; clearing the flag and the timeout is what ends the run.
     */
    private static void resetSubscribe() {
        advanceState(2);
        subscribing = false;
        PushBridge.removeCallback(timeoutTask);
    }

    /**
     * Ends the run; errorCode and errorMessage keep the last failure.
     */
    private static void onSubscribeError(int errCode, String msg) {
        errorCode = errCode;
        errorMessage = msg;
        PushLogger.logWarn("MiPushSubscribe", "Subscribe Topic Error, ErrCode:" + errorCode + ", Reason:" + errorMessage);
        advanceState(STATE_ERROR);
        subscribing = false;
        PushBridge.removeCallback(timeoutTask);
    }

    /**
     * Adds "+t" for each local topic missing remotely and "-t" for each remote topic missing
     * locally. Topics containing "**" are never touched. E.g. local {a} and remote {b, c**} give
     * ["+a", "-b"]. The chain is replaced only when the SDK returns a topic list; otherwise it
     * is cleared to null.
     */
    private static boolean buildModifyChain(String[] localTopics) {
        // A null input returns before the chain is reset, leaving any previous chain; subscribe
        // never passes null.
        if (localTopics == null) {
            return false;
        }
        List<String> localTopicsList = Arrays.asList(localTopics);
        List<String> remoteTopicsList = MiPushClient.getAllTopic(PushBridge.getContext());
        topicModifyChain = null;
        if (localTopicsList != null && remoteTopicsList != null) {
            List<String> modifyList = new ArrayList<>();
            for (String localTopic : localTopicsList) {
                if ((localTopic == null || !localTopic.contains("**")) && !remoteTopicsList.contains(localTopic)) {
                    modifyList.add("+" + localTopic);
                }
            }
            String log = "MiPush Remote Topics: ";
            for (String remoteTopic : remoteTopicsList) {
                log = log + remoteTopic + ";";
                if ((remoteTopic == null || !remoteTopic.contains("**")) && !localTopicsList.contains(remoteTopic)) {
                    modifyList.add("-" + remoteTopic);
                }
            }
            topicModifyChain = modifyList;
        }
        // Only an empty chain returns false; a null chain falls through and returns true.
        if (topicModifyChain != null && topicModifyChain.size() == 0) {
            return false;
        }
        if (topicModifyChain != null) {
            String log2 = "";
            for (int i = 0; i < topicModifyChain.size(); i++) {
                if (topicModifyChain.get(i) != null) {
                    log2 = log2 + topicModifyChain.get(i);
                }
            }
            PushLogger.log("MiPushSubscribe", "User Subscribe Topics Change! Modify Chain:" + log2);
        }
        return true;
    }
}
