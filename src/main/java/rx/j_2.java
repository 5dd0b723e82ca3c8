/*
 * Abstract subscriber that counts requests until a Producer is attached, then passes them on to
 * it.
 */
package rx;

import rx.internal.util.s_2;

public abstract class j_2<T> implements e_2<T>, Subscription {
    /**
     * Sentinel meaning nothing has been requested yet.
     */
    private static final long e = Long.MIN_VALUE;

    private final s_2 a;

    private final j_2<?> b_4;

    private Producer c;

    private long d = e;

    protected j_2() {
        this(null, false);
    }

    protected j_2(j_2<?> parent) {
        this(parent, true);
    }

    protected j_2(j_2<?> parent, boolean shareSubscriptions) {
        this.b_4 = parent;
        // With a parent and sharing on, both subscribers call into the same s_2 instance;
        // otherwise each gets its own.
        this.a = shareSubscriptions && parent != null ? parent.a : new s_2();
    }

    /**
     * Adds to the pending count. A negative sum means long overflow and is capped, so
     * Long.MAX_VALUE - 1 plus 5 stays Long.MAX_VALUE.
     */
    private void n(long n) {
        if (d == e) {
            d = n;
        } else {
            final long total = d + n;
            if (total < 0) {
                d = Long.MAX_VALUE;
            } else {
                d = total;
            }
        }
    }

    @Override
    public final boolean isUnsubscribed() {
        return a.isUnsubscribed();
    }

    public final void m(Subscription s) {
        a.a(s);
    }

    public void o() {
    }

    @Override
    public final void unsubscribe() {
        a.unsubscribe();
    }

    /**
     * The producer is read under the lock but asked outside it, so a producer that calls back into
     * this subscriber does not run while the lock is held.
     */
    protected final void p(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }
        Producer producerToRequestFrom;
        synchronized (this) {
            if (c != null) {
                producerToRequestFrom = c;
            } else {
                n(n);
                return;
            }
        }
        producerToRequestFrom.request(n);
    }

    /**
     * If nothing was requested and a parent exists, the parent takes the producer. Without a
     * parent, an unrequested producer is asked for Long.MAX_VALUE; otherwise it is asked for the
     * stored count.
     */
    public void q(Producer producer) {
        long toRequest;
        boolean passToSubscriber = false;
        synchronized (this) {
            toRequest = d;
            this.c = producer;
            if (b_4 != null) {
                passToSubscriber = (toRequest == e);
            }
        }
        if (passToSubscriber) {
            b_4.q(producer);
        } else if (toRequest == e) {
            producer.request(Long.MAX_VALUE);
        } else {
            producer.request(toRequest);
        }
    }
}
