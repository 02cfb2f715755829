package com.tencent.rapidview.task;

import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.deobfuscated.IRapidTask;
import com.tencent.rapidview.deobfuscated.IRapidView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tasks of one rapid view. A task is a list of actions under an id; it runs when asked by id
 * (run) or when its hook fires (notify). A data-change task names the data keys it watches.
 */
public class TaskCenter {

    private static class Task {
        final IRapidTask.HOOK_TYPE hook;
        final List<String> keys;
        final List<BaseAction> actions;

        Task(IRapidTask.HOOK_TYPE hook, List<String> keys, List<BaseAction> actions) {
            this.hook = hook;
            this.keys = keys;
            this.actions = actions;
        }
    }

    private final IRapidView rapidView;
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public TaskCenter(IRapidView rapidView) {
        this.rapidView = rapidView;
    }

    public void add(String id, IRapidTask.HOOK_TYPE hook, List<String> keys, List<BaseAction> actions) {
        tasks.put(id, new Task(hook, keys == null ? new ArrayList<String>() : keys, actions));
    }

    /** Runs the tasks named in ids (separated by ',' or ';'), in order. */
    public void run(String ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids.split("[,;]")) {
            Task task = tasks.get(id.trim());
            if (task != null) {
                runTask(task);
            }
        }
    }

    public void run(List<String> ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            run(id);
        }
    }

    /** Runs the tasks hooked to this event; for a data change, those watching that key. */
    public void notify(IRapidTask.HOOK_TYPE hook, String key) {
        for (Task task : tasks.values()) {
            if (task.hook != hook) {
                continue;
            }
            if (hook == IRapidTask.HOOK_TYPE.enum_datachange && !task.keys.isEmpty() && !task.keys.contains(key)) {
                continue;
            }
            runTask(task);
        }
    }

    private void runTask(Task task) {
        for (BaseAction action : task.actions) {
            action.attach(rapidView);
            action.run();
        }
    }
}
