/*
 * Keeps two key-value maps, a general one and a boot one, each loaded lazily from a
 * Java-serialized file on external storage. The first access to either map starts a thread that
 * loads its file under the map's lock and then notifies waiters; callers block until that load has
 * finished. get and getValue read the general map, while put and getBoot use the boot map. Each
 * put schedules a delayed, debounced write of the boot map on a small executor. A separate
 * in-memory cache is never saved.
 */
package com.tencent.reading.shareprefrence;

import android.os.Environment;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedThreadFactory;
import com.tencent.reading.utils.startup.StartupGuard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RockStore {
    /**
     * This flag and loaded are each set once their map's file has been merged. They are volatile
     * because the load and wait methods check them without holding the lock.
     */
    private volatile boolean bootLoaded;
    private final Map<String, Object> bootData;
    private final Runnable bootSaveTask;
    private final Runnable saveTask;
    private static String bootStorePath = "/tencent/TencentReadingPlus/rockstoreBoot";
    private static String storePath = "/tencent/TencentReadingPlus/rockstore";
    /** The classes a stored map is written with: the map, its lock segments and the values put. */
    private static final Set<String> storedClasses = new HashSet<>(Arrays.asList(
            "java.util.concurrent.ConcurrentHashMap",
            "java.util.concurrent.ConcurrentHashMap$Segment",
            "[Ljava.util.concurrent.ConcurrentHashMap$Segment;",
            "java.util.concurrent.locks.ReentrantLock",
            "java.util.concurrent.locks.ReentrantLock$Sync",
            "java.util.concurrent.locks.ReentrantLock$NonfairSync",
            "java.util.concurrent.locks.AbstractQueuedSynchronizer",
            "java.util.concurrent.locks.AbstractOwnableSynchronizer",
            "java.lang.Number",
            "java.lang.Integer",
            "java.lang.Boolean",
            "java.lang.String"));
    private final Map<String, Object> data;
    private final ScheduledThreadPoolExecutor executor;
    private volatile boolean loaded;
    /**
     * Holds the latest scheduled write per save task, so a new save can cancel the one still
     * waiting; writeMap removes the entry after it runs.
     */
    private final Map<Runnable, ScheduledFuture> pendingSaves;

    private static class SingletonHolder {
        private static RockStore INSTANCE = new RockStore();
    }

    private RockStore() {
        this.loaded = false;
        this.bootLoaded = false;
        StartupGuard.getInstance().isRestarted();
        this.data = new ConcurrentHashMap();
        this.bootData = new ConcurrentHashMap();
        this.saveTask = createSaveTask();
        this.bootSaveTask = createBootSaveTask();
        this.executor = createExecutor();
        this.pendingSaves = new ConcurrentHashMap();
        StartupGuard.getInstance().isRestarted();
    }

    public static RockStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Object get(String key, Object defVal) {
        // Starts the background load if needed, then blocks until it finishes, so the first call
        // may wait on file I/O.
        loadData();
        waitForData();
        Object v = data.get(key);
        if (v == null) {
            return defVal;
        }
        return v;
    }

    public boolean put(String key, Object value) {
        loadBootData();
        waitForBootData();
        // ConcurrentHashMap rejects null keys and values, so a null key or value throws here
        // before any save is scheduled.
        bootData.put(key, value);
        // The result reports only whether a save was scheduled. It is false when external storage
        // is not mounted, and the value then lives in memory only.
        return scheduleSave(bootSaveTask);
    }

    public Object getBoot(String key, Object defVal) {
        loadBootData();
        waitForBootData();
        Object v = bootData.get(key);
        if (v == null) {
            return defVal;
        }
        return v;
    }

    private Runnable createSaveTask() {
        return new Runnable() {
            @Override
            public void run() {
                RockStore.this.writeMap(this, RockStore.storePath, RockStore.this.data);
            }
        };
    }

    private Runnable createBootSaveTask() {
        return new Runnable() {
            @Override
            public void run() {
                RockStore.this.writeMap(this, RockStore.bootStorePath, RockStore.this.bootData);
            }
        };
    }

    private ScheduledThreadPoolExecutor createExecutor() {
        // Core size 0 with a 3000 ms keep-alive lets the save thread time out while no write is
        // pending.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(0, new NamedThreadFactory("rock_store"));
        executor.setMaximumPoolSize(1);
        executor.setKeepAliveTime(3000L, TimeUnit.MILLISECONDS);
        return executor;
    }

    /**
     * Debounces writes: each call cancels the still-waiting write for the same task and schedules
     * a new one 1500 ms out, so a burst of puts produces one write of the final map. Example: puts
     * at 0 ms and 1000 ms cancel the first write and save once at about 2500 ms. Returns false
     * without scheduling when storage is unmounted or its state cannot be read.
     */
    private boolean scheduleSave(Runnable task) {
        boolean mounted;
        try {
            mounted = "mounted".equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            LogUploader.info("RockStore", "getExternalStorageState Exception: " + e);
            mounted = false;
        }
        if (!mounted) {
            return false;
        }
        ScheduledFuture pendingTask = this.pendingSaves.get(task);
        if (pendingTask != null) {
            // cancel(false) lets a write that has already started finish; it only stops one still
            // waiting.
            pendingTask.cancel(false);
        }
        ScheduledFuture future = this.executor.schedule(task, 1500L, TimeUnit.MILLISECONDS);
        this.pendingSaves.put(task, future);
        return true;
    }

    /**
     * Blocks the caller until the general map is loaded. The flag is rechecked under the lock in a
     * loop, which covers spurious wakeups and a notify sent before the wait began. An interrupt
     * does not end the wait: it is swallowed and the loop continues.
     */
    private void waitForData() {
        if (this.loaded) {
            return;
        }
        synchronized (this.data) {
            while (!this.loaded) {
                LogUploader.info("RockStore", "all data wait");
                try {
                    this.data.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Starts a new loader thread each time it is called while loaded is still false, so concurrent
     * first calls can start several. The check inside the lock lets only the first of them read
     * the file.
     */
    private void loadData() {
        if (this.loaded) {
            return;
        }
        NamedThreadFactory factory = new NamedThreadFactory("rock_store");
        factory.newThread(new Runnable() {
            @Override
            public void run() {
                synchronized (RockStore.this.data) {
                    if (RockStore.this.loaded) {
                        return;
                    }
                    Map<String, Object> map = RockStore.this.loadMap(RockStore.storePath);
                    // A null map means storage is unmounted or the file is absent or unreadable.
                    // The store then starts empty but is still marked loaded, so waiters are
                    // released.
                    if (map != null) {
                        RockStore.this.data.putAll(map);
                    }
                    RockStore.this.loaded = true;
                    // Wakes every thread blocked in waitForData; it runs under the same lock they
                    // wait on.
                    RockStore.this.data.notifyAll();
                    LogUploader.info("RockStore", "all data notify");
                }
            }
        }).start();
    }

    /**
     * Same wait as waitForData, for the boot map with its own lock and flag.
     */
    private void waitForBootData() {
        if (this.bootLoaded) {
            return;
        }
        synchronized (this.bootData) {
            while (!this.bootLoaded) {
                LogUploader.info("RockStore", "boot data wait");
                try {
                    this.bootData.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Same lazy load as loadData, for the boot file and map.
     */
    private void loadBootData() {
        if (this.bootLoaded) {
            return;
        }
        NamedThreadFactory factory = new NamedThreadFactory("rock_store");
        factory.newThread(new Runnable() {
            @Override
            public void run() {
                synchronized (RockStore.this.bootData) {
                    if (RockStore.this.bootLoaded) {
                        return;
                    }
                    Map<String, Object> map = RockStore.this.loadMap(RockStore.bootStorePath);
                    if (map != null) {
                        RockStore.this.bootData.putAll(map);
                    }
                    RockStore.this.bootLoaded = true;
                    RockStore.this.bootData.notifyAll();
                    LogUploader.info("RockStore", "boot data notify");
                }
            }
        }).start();
    }

    /**
     * Serializes the whole map to the path under external storage, creating missing parent folders
     * first. Returns false if the folders cannot be made or writing throws.
     */
    private boolean writeMap(Runnable task, String path, Map<String, Object> saveMap) {
        boolean writeSuccess = false;
        ObjectOutputStream oos = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + path);
            if (!file.exists()) {
                File folder = file.getParentFile();
                if (!folder.exists() && !folder.mkdirs()) {
                    return false;
                }
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(saveMap);
            writeSuccess = true;
        } catch (Exception e) {
            // write failed, report false
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            // Runs on every path, including the early return above, so the finished task no longer
            // counts as pending.
            this.pendingSaves.remove(task);
        }
        return writeSuccess;
    }

    /**
     * Reads a map written by writeMap. Returns null when storage is unmounted, when the file is
     * missing, or when reading fails for any reason, including a rejected class.
     */
    private Map<String, Object> loadMap(String path) {
        boolean mounted;
        try {
            mounted = "mounted".equals(Environment.getExternalStorageState());
        } catch (NullPointerException e) {
            LogUploader.info("RockStore", "getExternalStorageState NullPointerException");
            mounted = false;
        }
        if (!mounted) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + path);
            if (!file.exists()) {
                return null;
            }
            // The file lies in shared storage: only the classes a stored map is made of are read.
            ois = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Any class outside storedClasses aborts the read with InvalidClassException,
                    // which the catch turns into null. A new value type stored with put must be
                    // added to storedClasses for the file to load back.
                    if (!storedClasses.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a stored type");
                    }
                    return super.resolveClass(desc);
                }
            };
            return (ConcurrentHashMap) ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Process-lifetime values; never written to disk. */
    private final java.util.concurrent.ConcurrentHashMap<String, Object> memCache =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Caches the value in memory for this process only; a null value removes it. Returns true.
     * Use put to store on disk.
     */
    public boolean putCached(String key, Object value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            memCache.remove(key);
        } else {
            memCache.put(key, value);
        }
        return true;
    }

    /** The value put by putCached in this process, or defVal. Never reads disk. */
    public Object getCached(String key, Object defVal) {
        // A null key short-circuits to defVal, since ConcurrentHashMap.get would throw on null.
        Object v = key != null ? memCache.get(key) : null;
        return v != null ? v : defVal;
    }

    public Object getValue(String key, Object defVal) {
        // Alias of get: reads the general map, blocking on its first load.
        return get(key, defVal);
    }
}
