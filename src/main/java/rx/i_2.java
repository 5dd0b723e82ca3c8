/*
 * Abstract subscription that receives a T through c or a Throwable through b. a, isUnsubscribed
 * and unsubscribe all forward to its own private s_2.
 */
package rx;

import rx.internal.util.s_2;

@r2.a_2
public abstract class i_2<T> implements Subscription {
    private final s_2 a;

    public i_2() {
        a = new s_2();
    }

    public final void a(Subscription subscription) {
        a.a(subscription);
    }

    public abstract void c(T t);

    public abstract void b(Throwable t);

    @Override
    public final boolean isUnsubscribed() {
        return a.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        a.unsubscribe();
    }
}
