/*
 * Abstract scheduler whose worker a_2 runs actions now or after a delay and builds fixed-rate
 * repetition from the delayed form. Time is read in wall-clock milliseconds, so the periodic loop
 * compares each reading with the previous one to detect clock changes.
 */
package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public abstract class g_2 {
    /**
     * Tolerance in nanoseconds, read from the system property rx.scheduler.drift-tolerance in
     * minutes, or 15 when it is unset.
     */
    static final long a = TimeUnit.MINUTES.toNanos(Long.getLong("rx.scheduler.drift-tolerance", 15));

    public long c() {
        return System.currentTimeMillis();
    }

    public abstract a_2 b();

    public abstract static class a_2 implements Subscription {
        public long a() {
            return System.currentTimeMillis();
        }

        /**
         * Ticks are computed as start plus count times period, so time spent in the action does
         * not push later runs back.
         */
        public Subscription d(Action0 action, long initialDelay, long period, TimeUnit unit) {
            final long periodInNanos = unit.toNanos(period);
            final long firstNowNanos = TimeUnit.MILLISECONDS.toNanos(a());
            final long firstStartInNanos = firstNowNanos + unit.toNanos(initialDelay);

            final rx.subscriptions.c_2 outerMas = new rx.subscriptions.c_2();

            final Action0 recursiveAction = new Action0() {

                // number of periods since the schedule start
                long a;

                // time of the previous run
                long b = firstNowNanos;

                // start time the periodic ticks are counted from
                long c = firstStartInNanos;

                @Override
                public void call() {
                    if (!outerMas.isUnsubscribed()) {
                        action.call();

                        long nowNanos = TimeUnit.MILLISECONDS.toNanos(a_2.this.a());
                        long nextTick;
                        // Example with a 1 s period and 15 min tolerance: a reading between b
                        // minus 15 min and b plus 1 s plus 15 min keeps the grid, so with a at 2
                        // the next tick is c plus 3 s. A reading 20 min after b restarts the grid
                        // at now plus 1 s.
                        if ((nowNanos + g_2.a) >= b) {
                            if (nowNanos < b + periodInNanos + g_2.a) {
                                nextTick = c + (++a) * periodInNanos;
                            } else {
                                // clock jumped forward: restart the schedule from now
                                nextTick = nowNanos + periodInNanos;
                                c = nextTick - (periodInNanos * (++a));
                            }
                        } else {
                            // clock went back: restart the schedule from now
                            nextTick = nowNanos + periodInNanos;
                            c = nextTick - (periodInNanos * (++a));
                        }
                        // Remembered so the next run can judge its reading against this one.
                        b = nowNanos;

                        // Schedules this same action for the remaining delay, which is negative
                        // when a run overran its next tick.
                        outerMas.b(a_2.this.c(this, nextTick - nowNanos, TimeUnit.NANOSECONDS));
                    }
                }
            };
            final rx.subscriptions.c_2 innerMas = new rx.subscriptions.c_2();
            outerMas.b(innerMas);

            // The first run waits initialDelay; recursiveAction places each later run itself.
            innerMas.b(c(recursiveAction, initialDelay, unit));

            return outerMas;
        }

        public abstract Subscription b(Action0 action);

        public abstract Subscription c(Action0 action, long delayTime, TimeUnit unit);
    }
}
