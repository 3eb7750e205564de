/*
 * Forwards each method of responder to a Clojure function held in a Var of namespace
 * jac.responder, named after the method with a leading dash. The static block loads /jac/responder
 * with this class when the class initializes. Each method reads its Var at call time, so rebinding
 * a Var changes behavior. An unbound or null Var makes the Object overrides fall back to Object
 * behavior, while wow, foo and main throw UnsupportedOperationException.
 */
package jac;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class responder {

    /**
     * Interning creates these Vars even when the loaded code never defines them, which is why each
     * method checks isBound before reading.
     */
    private static final Var fooVar = Var.internPrivate("jac.responder", "-foo");
    private static final Var wowVar = Var.internPrivate("jac.responder", "-wow");
    private static final Var cloneVar = Var.internPrivate("jac.responder", "-clone");
    private static final Var hashCodeVar = Var.internPrivate("jac.responder", "-hashCode");
    private static final Var toStringVar = Var.internPrivate("jac.responder", "-toString");
    private static final Var equalsVar = Var.internPrivate("jac.responder", "-equals");
    private static final Var mainVar = Var.internPrivate("jac.responder", "-main");
    static {
        try {
            Util.loadWithClass("/jac/responder", responder.class);
        } catch(Throwable t) {
            // rethrow never returns; the throw only lets the block end abruptly, so a load failure
            // surfaces during class initialization.
            throw rethrow(t);
        }
    }

    @Override
    public boolean equals(Object other) {
        final Var v;
        if((v = equalsVar).isBound()) {
            final Object f;
            if((f = v.get()) != null) {
                // A null or non-Boolean result fails here instead of falling back to
                // Object.equals.
                return ((Boolean)((IFn)f).invoke(this, other)).booleanValue();
            }
        }
        return super.equals(other);
    }

    @Override
    public String toString() {
        final Var v;
        if((v = toStringVar).isBound()) {
            final Object f;
            if((f = v.get()) != null) {
                return (String)((IFn)f).invoke(this);
            }
        }
        return super.toString();
    }

    @Override
    public int hashCode() {
        final Var v;
        if((v = hashCodeVar).isBound()) {
            final Object f;
            if((f = v.get()) != null) {
                // intValue truncates wider results, e.g. a Long of 4294967301 yields 5.
                return ((Number)((IFn)f).invoke(this)).intValue();
            }
        }
        return super.hashCode();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final Var v;
        if((v = cloneVar).isBound()) {
            final Object f;
            if((f = v.get()) != null) {
                return ((IFn)f).invoke(this);
            }
        }
        return super.clone();
    }

    public static void wow() {
        final Var v;
        if((v = wowVar).isBound()) {
            final Object f;
            if((f = v.get()) != null) {
                ((IFn)f).invoke();
                return;
            }
        }
        throw new UnsupportedOperationException("wow (jac.responder/-wow not defined?)");
    }

    public static void foo(String arg) {
        final Var v;
        if((v = fooVar).isBound()) {
            final Object f;
            if((f = v.get()) != null) {
                ((IFn)f).invoke(arg);
                return;
            }
        }
        throw new UnsupportedOperationException("foo (jac.responder/-foo not defined?)");
    }

    public static void main(String[] args) {
        final Var v;
        final Object f;
        // Short-circuiting reads f only from a bound Var; each string in args becomes a separate
        // argument.
        if((v = mainVar).isBound() &&
           (f = v.get()) != null) {
            ((IFn)f).applyTo(RT.seq(args));
            return;
        }
        throw new UnsupportedOperationException("jac.responder/-main not defined");
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static<T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast is unchecked, so callers infer T as RuntimeException and need not declare
        // checked types.
        throw (T)t;
    }
}
