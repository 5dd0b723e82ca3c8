/*
 * Supplies four d_2 strategies that decide a boolean. a and b both throw rx.exceptions.c_2 with
 * "Overflowed buffer", c always returns true, and d always returns false.
 */
package rx;

@r2.b_2
public final class a_2 {

    public static final d_2 a = c_2.a;

    /**
     * An alias of a, not a fourth behaviour.
     */
    public static final d_2 b = a;

    public static final d_2 c = b_2.a;

    public static final d_2 d = a_3.a;

    public interface d_2 {
        boolean a() throws rx.exceptions.c_2;

    }

    /**
     * Each nested class has a private constructor and one shared instance, so the fields above
     * hold the only instances.
     */
    static class c_2 implements d_2 {
        static final c_2 a = new c_2();

        private c_2() {
        }

        @Override
        public boolean a() throws rx.exceptions.c_2 {
            throw new rx.exceptions.c_2("Overflowed buffer");
        }
    }

    static class a_3 implements d_2 {
        static final a_3 a = new a_3();

        private a_3() {
        }

        @Override
        public boolean a() {
            return false;
        }
    }

    static class b_2 implements d_2 {
        static final b_2 a = new b_2();

        private b_2() {
        }

        @Override
        public boolean a() {
            return true;
        }
    }

}
