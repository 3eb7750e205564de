/*
 * Checks that the responder class prints through Clojure's *out* and looks up its methods in
 * jac.responder vars at each call. One test swaps var roots and restores them in finally so later
 * tests see the original functions.
 */
package jac;

import static org.junit.Assert.*;

import clojure.lang.AFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class ResponderTest {
    private static final String NL = System.lineSeparator();

    /**
     * Binds *out* only for the current thread; the pop sits in finally so the binding is undone
     * even when the call throws.
     */
    private static String output(Runnable call) {
        StringWriter writer = new StringWriter();
        Var.pushThreadBindings(RT.map(RT.OUT, writer));
        try {
            call.run();
        } finally {
            Var.popThreadBindings();
        }
        return writer.toString();
    }

    @Test
    public void mainAnswersEachWordThenWow() {
        assertEquals("foo: hello" + NL + "foo: world" + NL + "wow!" + NL,
                output(() -> responder.main(new String[] {"hello", "world"})));
        // With no arguments, only the closing line is printed.
        assertEquals("wow!" + NL, output(() -> responder.main(new String[0])));
    }

    @Test
    public void javaCallsPrint() {
        assertEquals("foo: x" + NL, output(() -> responder.foo("x")));
        assertEquals("wow!" + NL, output(responder::wow));
    }

    @Test
    public void redefinedVarsTakeEffectAndUnboundFallBack() throws Exception {
        responder r = new responder();
        assertTrue(r.toString().startsWith("jac.responder@"));
        assertThrows(CloneNotSupportedException.class, r::clone);
        Var toString = RT.var("jac.responder", "-toString");
        Var wow = RT.var("jac.responder", "-wow");
        // The raw root is saved so finally can put -wow back; -toString has no saved root, so it
        // is simply unbound again.
        Object oldWow = wow.getRawRoot();
        try {
            toString.bindRoot(new AFn() {
                public Object invoke(Object self) {
                    return "redefined";
                }
            });
            // The existing instance picks up the new root, so the var is read at call time, not at
            // construction.
            assertEquals("redefined", r.toString());
            wow.bindRoot(null);
            UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class, responder::wow);
            assertEquals("wow (jac.responder/-wow not defined?)", e.getMessage());
        } finally {
            toString.unbindRoot();
            wow.bindRoot(oldWow);
        }
    }
}
