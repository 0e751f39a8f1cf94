/*
 * Mouse listener that keeps a flag on its bk target in step with pointer hover and forwards enter,
 * exit and click events through lazily linked dynamic call sites. Entering sets target.d to true
 * and exiting sets it to false before the matching dispatch, while a click forwards target.b
 * instead. Each dispatch builds its CallSite once by calling cp.a as a bootstrap with a name, the
 * (Object)void type and five strings, each string itself produced by running co.a through
 * ConstantBootstraps.invoke. All twenty linked values, success or failure, live in one shared
 * AtomicReferenceArray, so later calls reuse the first stored result.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantBootstraps;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

class G extends MouseAdapter {
    /**
     * Bound once at construction; mouseEntered and mouseExited write its d flag and pass the
     * target itself to their dispatch, while mouseClicked passes its b field instead.
     */
    final bk target;

    @Override
    public void mouseEntered(MouseEvent e) {
// The flag is written before dispatching, so the linked target already sees d as true when it
// receives the target.
target.d=true;
dispatchEntered(target);
        
    }

    @Override
public void mouseExited(MouseEvent e) {
// Cleared before dispatching, mirroring mouseEntered, so the receiver already carries d as false.
target.d=false;
dispatchExited(target);

}
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // Unlike the hover handlers this forwards target.b, not target, and leaves d untouched;
        // its call site is linked with the strings for java.lang.Runnable, run and ()V.
        dispatchClicked(target.b);
    }

    /**
     * Plain constructor; the static create below only returns new G(target), so either can be used
     * to build a listener.
     */
    G(bk target){this.target=target;
    }static public final synchronized G create(bk target){
        return new G(target);
    }
    
    /**
     * Links cell 0 on first use by calling the bootstrap from dispatchHandle with the lookup, the
     * name repaint, the type (Object)void and five strings (empty, unnamed.bk, repaint, ()V,
     * empty), checked by Linkage.site. A LinkageError is stored in the cell, so every later exit
     * rethrows that same error instead of retrying.
     */
    private static void dispatchExited(Object receiver) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
        try {
            linked = Linkage.keep(0,
                    Linkage.site(dispatchHandle(), MethodHandles.lookup(), "repaint", voidConsumerType(),
                    emptyString(), exitedOwner(), exitedMethod(), exitedDescriptor(), exitedFifth()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
    }
    // invokeExact needs the call shape to match exactly: one Object argument and a discarded void
    // result, the same type Linkage.site verified; anything the target throws escapes unwrapped
    // through Linkage.pass.
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

/**
 * Resolves cp.a as a static method of exactly the dispatchHandleType shape and caches it in cell
 * 1; reflective failures become the matching LinkageError through Linkage.failure so they can be
 * stored and rethrown like other linkage errors.
 */
private static MethodHandle dispatchHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
        try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(cp.class, "a", dispatchHandleType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

/**
 * Bootstrap shape: lookup, name and call type, then five String static arguments, returning a
 * CallSite; cp.a must be declared with exactly this type or findStatic fails.
 */
private static MethodType dispatchHandleType() {
    return MethodType.methodType(
        CallSite.class,
        new Class<?>[] {
          MethodHandles.Lookup.class,
          String.class,
          MethodType.class,
          String.class,
          String.class,
          String.class,
          String.class,
          String.class
        }
    );
}

/**
 * The (Object)void type every dispatch site is linked and invoked with; Linkage.site compares the
 * returned target's type against it.
 */
private static MethodType voidConsumerType() {
    return MethodType.methodType(
        void.class,
        new Class<?>[] {
          Object.class
        }
    );
}

/**
 * Cell 2 holds co.a("", "", "") cast to String; the exit and click sites both use it, while the
 * enter site computes its own copy in cell 15.
 */
private static String emptyString() {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
        try {
            linked = Linkage.keep(2,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
    }
    return (String) linked.get();
}

/**
 * Handle to ConstantBootstraps.invoke, which calls the given handle with the trailing arguments
 * and converts the result to the requested type; cached in cell 3 and shared by every constant
 * cell.
 */
private static MethodHandle constantHandle() {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
        try {
            linked = Linkage.keep(3,
                    MethodHandles.lookup().findStatic(ConstantBootstraps.class, "invoke", constantHandleType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(3, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

/**
 * Matches the declaration of ConstantBootstraps.invoke; the Object[] tail carries its variable
 * argument list.
 */
private static MethodType constantHandleType() {
    return MethodType.methodType(
        Object.class,
        new Class<?>[] {
          MethodHandles.Lookup.class,
          String.class,
          Class.class,
          MethodHandle.class,
          Object[].class
        }
    );
}

/**
 * Resolves co.a, taking three Strings and returning a String, cached in cell 4; every string
 * constant here is its result for one literal followed by two empty strings.
 */
private static MethodHandle valueHandle() {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
        try {
            linked = Linkage.keep(4, MethodHandles.lookup().findStatic(co.class, "a", valueHandleType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(4, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

private static MethodType valueHandleType() {
    return MethodType.methodType(
        String.class,
        new Class<?>[] {
          String.class,
          String.class,
          String.class
        }
    );
}

/**
 * Cell 5 holds the exit site's second static string, co.a("unnamed.bk", "", ""); cells 6 to 8
 * below follow the same pattern with repaint, ()V and an empty literal.
 */
private static String exitedOwner() {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
        try {
            linked = Linkage.keep(5,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class,
                    valueHandle(), "unnamed.bk", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
    }
    return (String) linked.get();
}

private static String exitedMethod() {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
        try {
            linked = Linkage.keep(6,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "",
                    String.class, valueHandle(), "repaint", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
    }
    return (String) linked.get();
}

private static String exitedDescriptor() {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
        try {
            linked = Linkage.keep(7,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(),
                    "", String.class, valueHandle(),
                    "()V", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }
    }
    return (String) linked.get();
}

private static String exitedFifth() {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
        try {
            linked = Linkage.keep(8,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "",
                    String.class, valueHandle(), "", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
        }
    }
    return (String) linked.get();
}

/**
 * Same linking scheme as dispatchExited but in cell 9, with the name run and the strings from
 * cells 2 and 10 to 13.
 */
private static void dispatchClicked(Object receiver) {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
        try {
            linked = Linkage.keep(9,
                    Linkage.site(dispatchHandle(), MethodHandles.lookup(), "run",
                    voidConsumerType(), emptyString(), clickedOwner(), clickedMethod(),
                    clickedDescriptor(), clickedFifth()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
        }
    }
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

/**
 * Cells 10 to 13 hold the click site's strings: co.a applied to java.lang.Runnable, run, ()V and
 * an empty literal, each with two empty trailing arguments.
 */
private static String clickedOwner() {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
        try {
            linked = Linkage.keep(10,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "java.lang.Runnable", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
        }
    }
    return (String) linked.get();
}

private static String clickedMethod() {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
        try {
            linked = Linkage.keep(11,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "",
                    String.class, valueHandle(), "run", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
        }
    }
    return (String) linked.get();
}

private static String clickedDescriptor() {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
        try {
            linked = Linkage.keep(12,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "()V", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(12, null, error);
        }
    }
    return (String) linked.get();
}

private static String clickedFifth() {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
        try {
            linked = Linkage.keep(13,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(13, null, error);
        }
    }
    return (String) linked.get();
}

/**
 * Enter-event counterpart of dispatchExited using cell 14; it passes the same name and literals
 * but reads them from its own cells 15 to 19, so its constants are computed separately from the
 * exit site's.
 */
private static void dispatchEntered(Object receiver) {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
        try {
            linked = Linkage.keep(14,
                    Linkage.site(dispatchHandle(), MethodHandles.lookup(), "repaint",
                    voidConsumerType(), emptyStringEntered(), enteredOwner(), enteredMethod(),
                    enteredDescriptor(), enteredFifth()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(14, null, error);
        }
    }
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static String emptyStringEntered() {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
        try {
            linked = Linkage.keep(15,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(15, null, error);
        }
    }
    return (String) linked.get();
}

private static String enteredOwner() {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
        try {
            linked = Linkage.keep(16,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(),
                    "", String.class, valueHandle(),
                    "unnamed.bk", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(16, null, error);
        }
    }
    return (String) linked.get();
}

private static String enteredMethod() {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
        try {
            linked = Linkage.keep(17,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "repaint", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(17, null, error);
        }
    }
    return (String) linked.get();
}

private static String enteredDescriptor() {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
        try {
            linked = Linkage.keep(18,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "", String.class, valueHandle(),
                    "()V", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(18, null, error);
        }
    }
    return (String) linked.get();
}

private static String enteredFifth() {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
        try {
            linked = Linkage.keep(19,
                    Linkage.constant(constantHandle(), MethodHandles.lookup(), "",
                    String.class, valueHandle(), "", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(19, null, error);
        }
    }
    return (String) linked.get();
}

/* One cell per lazily bootstrapped call site or constant; the first result (or failure) wins. */
private static final class Linkage {
    /**
     * Twenty slots for indexes 0 to 19, each used exactly once above; a null slot means not yet
     * linked, and an index past 19 would throw IndexOutOfBoundsException.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(20);
    /**
     * Holds the linked object, or null when linking failed and error is set instead; a failed cell
     * never retries.
     */
    final Object value;
    final LinkageError error;
    
    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    
    /**
     * Publishes a new cell only while the slot is still null, then returns whatever the slot
     * holds, so when two threads link the same index at once both use the winner's cell and the
     * other result is dropped.
     */
    static Linkage keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }
    
    /**
     * For a failed cell this throws the same stored LinkageError instance on every call.
     */
    Object get() {
      if (error != null) throw error;
      return value;
    }
    
    /**
     * Arguments arrive as lookup, name, call type, then static strings, so arguments[2] is the
     * requested call type. A non-CallSite result or a target of a different type is rejected;
     * Errors pass through unchanged and any other Throwable becomes a BootstrapMethodError, which
     * callers store.
     */
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object result = bootstrap.invokeWithArguments(arguments);
        if (!(result instanceof CallSite)) throw new ClassCastException();
        if (!((CallSite)result).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }
    
    /**
     * Requires at least two parameters with a Lookup first, then runs the bootstrap with all
     * arguments. Passing the result through identity(arguments[2]) with invoke casts it to that
     * class, String here, so a non-String result fails with ClassCastException, rewrapped as
     * BootstrapMethodError.
     */
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2 ||
            bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }
    
    /**
     * A LinkageError cause is returned as is; otherwise IllegalAccessException becomes
     * IllegalAccessError, NoSuchMethodException NoSuchMethodError, NoSuchFieldException
     * NoSuchFieldError, and anything else IncompatibleClassChangeError, each keeping the message,
     * so a missing co.a yields NoSuchMethodError.
     */
    static LinkageError failure(ReflectiveOperationException reflective) {
      if (reflective.getCause() instanceof LinkageError) {
        return (LinkageError)reflective.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(reflective.getMessage());
      if (reflective instanceof IllegalAccessException) {
        error = new IllegalAccessError(reflective.getMessage());
      }
      if (reflective instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(reflective.getMessage());
      }
      if (reflective instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(reflective.getMessage());
      }
      // The cause is the original cause when one exists, else the reflective exception itself.
      error.initCause(reflective.getCause() == null ? reflective : reflective.getCause());
      return error;
    }
    
    /**
     * Rethrows any Throwable without wrapping: T is inferred as RuntimeException at each call, so
     * checked exceptions get past the compiler. It never returns; callers write throw pass(t) only
     * so the compiler sees the branch end.
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      /* unchecked */ throw (T)t;
    }
  }
}
