/*
 * Adapts a plain Executor to an RxJava Scheduler whose workers each run their actions one at a
 * time, in submission order. Each worker puts actions on a concurrent queue and, via the wip
 * counter, submits only itself as the Runnable to the executor, so one drain loop per worker is
 * active at a time. Delayed actions wait on RxJava's shared timer service and, when they fire, go
 * through the same immediate path onto the queue. One CompositeSubscription per worker holds every
 * pending action. Unsubscribing the worker cancels those actions and empties the queue.
 */
package com.tencent.reading.common.rx.scheduler;

import com.tencent.reading.task.TrackedRunnable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;
import rx.internal.schedulers.GenericScheduledExecutorService;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import rx.subscriptions.MultipleAssignmentSubscription;

public final class NamedExecutorScheduler extends Scheduler {
    /**
     * Shared by every worker this scheduler creates. Workers run concurrently with each other, but
     * each worker runs its own actions serially.
     */
    final Executor executor;
    final String name;

    public NamedExecutorScheduler(Executor executor, String name) {
        this.executor = executor;
        this.name = name;
    }

    @Override // rx.Scheduler
    public Scheduler.Worker createWorker() {
        // Each call builds a fresh worker with its own queue, counter and subscriptions, tagged
        // with this scheduler's name.
        return new ExecutorWorker(this.executor, this.name);
    }

    /**
     * The worker itself is the task handed to the executor, which lets the executor read its name
     * and timing through TrackedRunnable.
     */
    static final class ExecutorWorker extends Scheduler.Worker implements TrackedRunnable {
        /**
         * Only written through the setters. Nothing in this class sets them itself.
         */
        long addedTime;
        long beginTime;
        final Executor executor;
        final String name;
        /**
         * Used only to wait out delays; the actions themselves always run on the executor.
         */
        final ScheduledExecutorService executorService = GenericScheduledExecutorService.getInstance();
        /**
         * Holds every pending immediate action and every delayed-action holder. Unsubscribing it
         * cancels them all and is what isUnsubscribed reports.
         */
        final CompositeSubscription subscriptions = new CompositeSubscription();
        /**
         * Counts actions offered but not yet consumed by run. Only the change from 0 to 1 submits
         * a drain.
         */
        final AtomicInteger wip = new AtomicInteger();
        final ConcurrentLinkedQueue<ScheduledAction> queue = new ConcurrentLinkedQueue<>();

        public ExecutorWorker(Executor executor, String name) {
            this.executor = executor;
            this.name = name;
        }

        @Override // rx.Scheduler.Worker
        public Subscription schedule(Action0 action) {
            if (isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            Action0 f = RxJavaHooks.onScheduledAction(action);
            // Giving the composite as parent makes the action remove itself from it once it
            // finishes or is unsubscribed.
            ScheduledAction ea = new ScheduledAction(f, this.subscriptions);
            this.subscriptions.add(ea);
            this.queue.offer(ea);
            // Example: with a drain already running, three more schedule calls raise wip from 1 to
            // 4 and submit nothing. The running loop consumes all of them.
            if (this.wip.getAndIncrement() == 0) {
                try {
                    this.executor.execute(this);
                } catch (RejectedExecutionException t) {
                    // Undoes the bookkeeping so a later schedule call can submit the drain again,
                    // then reports the rejection to the hook and rethrows it to the caller.
                    this.subscriptions.remove(ea);
                    this.wip.decrementAndGet();
                    RxJavaHooks.onError(t);
                    throw t;
                }
            }
            return ea;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Each pass consumes one queue entry and then decrements wip. Example: wip 2 means
            // poll and run, drop to 1, poll and run, drop to 0, exit.
            do {
                // An unsubscribed worker drops all queued work and leaves without touching wip.
                if (this.subscriptions.isUnsubscribed()) {
                    this.queue.clear();
                    return;
                }
                ScheduledAction ea = this.queue.poll();
                if (ea == null) {
                    return;
                }
                // Cancelled actions are skipped but still counted down by the loop condition.
                if (!ea.isUnsubscribed()) {
                    // Checked again because an earlier action in this loop may have unsubscribed
                    // the worker.
                    if (!this.subscriptions.isUnsubscribed()) {
                        ea.run();
                    } else {
                        this.queue.clear();
                        return;
                    }
                }
            } while (this.wip.decrementAndGet() != 0);
        }

        @Override // rx.Scheduler.Worker
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            // A zero or negative delay takes the immediate path with no timer.
            if (delayTime <= 0) {
                return schedule(action);
            }
            if (isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            final Action0 f = RxJavaHooks.onScheduledAction(action);
            // first holds the timer-stage action. mar later switches to the queued stage, so
            // unsubscribing mar always cancels whichever stage is live.
            final MultipleAssignmentSubscription first = new MultipleAssignmentSubscription();
            final MultipleAssignmentSubscription mar = new MultipleAssignmentSubscription();
            mar.set(first);
            this.subscriptions.add(mar);
            // Handed back to the caller. Removing mar from the composite also unsubscribes it,
            // which cancels the current stage.
            final Subscription removeMar = Subscriptions.create(new Action0() {
                @Override // rx.functions.Action0
                public void call() {
                    ExecutorWorker.this.subscriptions.remove(mar);
                }
            });
            // When the timer fires, unless cancelled, this queues f through the immediate schedule
            // and points mar at the result.
            ScheduledAction ea = new ScheduledAction(new Action0() {
                @Override // rx.functions.Action0
                public void call() {
                    if (mar.isUnsubscribed()) {
                        return;
                    }
                    Subscription s = ExecutorWorker.this.schedule(f);
                    mar.set(s);
                    // Checks the exact class because an unsubscribed worker returns a plain
                    // unsubscribed subscription. Attaching removeMar makes mar leave the composite
                    // once the queued action completes.
                    if (s.getClass() == ScheduledAction.class) {
                        ((ScheduledAction) s).add(removeMar);
                    }
                }
            });
            // Set before submission so that cancelling through mar reaches the timer stage as
            // well.
            first.set(ea);
            try {
                // Adding the timer's future to ea means unsubscribing ea also cancels the pending
                // timer task.
                ea.add(this.executorService.schedule(ea, delayTime, unit));
                return removeMar;
            } catch (RejectedExecutionException t) {
                RxJavaHooks.onError(t);
                throw t;
            }
        }

        @Override // rx.Subscription
        public boolean isUnsubscribed() {
            return this.subscriptions.isUnsubscribed();
        }

        @Override // rx.Subscription
        public void unsubscribe() {
            this.subscriptions.unsubscribe();
            // Drops entries still waiting. A running drain also sees the unsubscribed state and
            // stops.
            this.queue.clear();
        }

        @Override // com.tencent.reading.task.TrackedRunnable
        public String getName() {
            return this.name;
        }

        @Override // com.tencent.reading.task.TrackedRunnable
        public long getAddedTime() {
            return this.addedTime;
        }

        @Override // com.tencent.reading.task.TrackedRunnable
        public long getBeginTime() {
            return this.beginTime;
        }

        @Override // com.tencent.reading.task.TrackedRunnable
        public void setAddedTime(long addedTime) {
            this.addedTime = addedTime;
        }

        @Override // com.tencent.reading.task.TrackedRunnable
        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }
    }
}
