/*
 * Groups child subscriptions so they can be unsubscribed together. Changes to the set happen while
 * synchronized on this, and a volatile flag lets calls skip the lock once the group is
 * unsubscribed. Clear and unsubscribe detach the set under the lock, then unsubscribe the children
 * outside it.
 */
package rx.subscriptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

public final class CompositeSubscription implements Subscription {

    /**
     * Null until the first add and reset to null by clear and unsubscribe; as a HashSet it stores
     * a repeated subscription only once.
     */
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    public CompositeSubscription() {
    }

    public CompositeSubscription(Subscription... subscriptions) {
        this.subscriptions = new HashSet(Arrays.asList(subscriptions));
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        // Every child is tried even if earlier ones throw; the collected failures go to
        // Exceptions.throwIfAny, which throws only if any were collected.
        List<Throwable> es = null;
        for (Subscription subscription : subscriptions) {
            try {
                subscription.unsubscribe();
            } catch (Throwable ex) {
                if (es == null) {
                    es = new ArrayList();
                }
                es.add(ex);
            }
        }
        Exceptions.throwIfAny(es);
    }

    public void add(Subscription s) {
        // An already unsubscribed child is dropped without being stored.
        if (s.isUnsubscribed()) {
            return;
        }
        if (!this.unsubscribed) {
            synchronized (this) {
                // Checked again under the lock because unsubscribe may have run since the unlocked
                // check.
                if (!this.unsubscribed) {
                    if (this.subscriptions == null) {
                        this.subscriptions = new HashSet(4);
                    }
                    this.subscriptions.add(s);
                    return;
                }
            }
        }
        // Reached only when the group is already unsubscribed, so the newcomer is unsubscribed at
        // once instead of kept.
        s.unsubscribe();
    }

    public void clear() {
        if (!this.unsubscribed) {
            Set<Subscription> subscriptions = null;
            synchronized (this) {
                if (this.unsubscribed || this.subscriptions == null) {
                } else {
                    subscriptions = this.subscriptions;
                    // Unlike unsubscribe, clear leaves the group open, so later add calls store
                    // children again.
                    this.subscriptions = null;
                }
            }
            unsubscribeFromAll(subscriptions);
        }
    }

    public boolean hasSubscriptions() {
        boolean hasSubscriptions = false;
        if (!this.unsubscribed) {
            synchronized (this) {
                if (!(this.unsubscribed || this.subscriptions == null || this.subscriptions.isEmpty())) {
                    hasSubscriptions = true;
                }
            }
        }
        return hasSubscriptions;
    }

    public void remove(Subscription s) {
        if (!this.unsubscribed) {
            boolean removed;
            synchronized (this) {
                if (this.unsubscribed || this.subscriptions == null) {
                    return;
                }
                removed = this.subscriptions.remove(s);
            }
            // Only a child that was actually in the set is unsubscribed; removing an unknown one
            // does nothing.
            if (removed) {
                s.unsubscribe();
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (!this.unsubscribed) {
            Set<Subscription> subscriptions;
            synchronized (this) {
                if (this.unsubscribed) {
                    return;
                }
                this.unsubscribed = true;
                subscriptions = this.subscriptions;
                this.subscriptions = null;
            }
            unsubscribeFromAll(subscriptions);
        }
    }
}
