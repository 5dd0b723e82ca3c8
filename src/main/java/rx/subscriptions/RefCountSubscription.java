/*
 * Wraps one subscription so that it is unsubscribed only after the wrapper itself is unsubscribed
 * and every handle from acquire has been released. The count and the unsubscribed flag live
 * together in an immutable State swapped by compare-and-set loops, so both change atomically
 * without locks.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class RefCountSubscription implements Subscription {
    static final State EMPTY_STATE = new State(false, 0);
    private final Subscription actual;
    final AtomicReference<State> state = new AtomicReference(EMPTY_STATE);

    private static final class InnerSubscription extends AtomicInteger implements Subscription {
        private static final long serialVersionUID = 7005765588239987643L;
        final RefCountSubscription parent;

        public InnerSubscription(RefCountSubscription parent) {
            this.parent = parent;
        }

        @Override
        public boolean isUnsubscribed() {
            return get() != 0;
        }

        @Override
        public void unsubscribe() {
            // The 0 to 1 switch lets each handle release the parent at most once, however often
            // unsubscribe is called.
            if (compareAndSet(0, 1)) {
                this.parent.release();
            }
        }
    }

    private static final class State {
        final int count;
        final boolean unsubscribed;

        State(boolean u, int c) {
            this.unsubscribed = u;
            this.count = c;
        }

        State increment() {
            return new State(this.unsubscribed, this.count + 1);
        }

        State decrement() {
            return new State(this.unsubscribed, this.count - 1);
        }

        State markUnsubscribed() {
            return new State(true, this.count);
        }
    }

    public RefCountSubscription(Subscription s) {
        if (s == null) {
            throw new IllegalArgumentException("s");
        }
        this.actual = s;
    }

    private void unsubscribeActualIfComplete(State u) {
        // Example: acquire twice (count 2), unsubscribe the parent (flag set, count 2, nothing
        // happens), release one (1), release the other (0), and only then is actual unsubscribed.
        // With no acquire, unsubscribing the parent gives count 0 and unsubscribes actual at once.
        if (u.unsubscribed && u.count == 0) {
            this.actual.unsubscribe();
        }
    }

    public Subscription acquire() {
        AtomicReference<State> localState = this.state;
        State oldState;
        do {
            oldState = localState.get();
            if (oldState.unsubscribed) {
                // Once the parent is unsubscribed, new callers get an empty subscription and the
                // count stops growing.
                return Subscriptions.empty();
            }
        } while (!localState.compareAndSet(oldState, oldState.increment()));
        return new InnerSubscription(this);
    }

    void release() {
        AtomicReference<State> localState = this.state;
        State oldState;
        State newState;
        do {
            oldState = localState.get();
            newState = oldState.decrement();
        } while (!localState.compareAndSet(oldState, newState));
        unsubscribeActualIfComplete(newState);
    }

    @Override
    public boolean isUnsubscribed() {
        return this.state.get().unsubscribed;
    }

    @Override
    public void unsubscribe() {
        AtomicReference<State> localState = this.state;
        State oldState;
        State newState;
        do {
            oldState = localState.get();
            if (!oldState.unsubscribed) {
                newState = oldState.markUnsubscribed();
            } else {
                // A repeated unsubscribe returns here, so only the call that set the flag checks
                // whether to unsubscribe actual.
                return;
            }
        } while (!localState.compareAndSet(oldState, newState));
        unsubscribeActualIfComplete(newState);
    }
}
