/*
 * Base for modules that hold a shared EldaTor, are started through start(), and report a name
 * derived from their class.
 */
package org.eldator.bootstrap;

import org.eldator.EldaTor;

public abstract class EldaTorModule {
    protected final EldaTor eldator;

    protected EldaTorModule(final EldaTor eldator) {
        this.eldator = eldator;
    }

    public abstract void start() throws Exception;

    // Nested modules are named after their enclosing class
    public final String name() {
        final Class<?> owner = this.getClass().getEnclosingClass();
        // A top-level subclass returns its own simple name, while one nested inside a class Foo
        // returns "Foo".
        return (owner != null ? owner : this.getClass()).getSimpleName();
    }
}
