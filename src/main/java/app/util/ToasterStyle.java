/*
 * ShapeAttributes subclass that reports itself as not debuggable and sends log messages at debug
 * level under the Toaster tag.
 */
package app.util;

import logging.Log2;

public final class ToasterStyle extends ShapeAttributes {
    public ToasterStyle(int shapeId) {
        super(shapeId);
    }

    @Override
    public final boolean isDebuggable() {
        return false;
    }

    @Override
    public final void logMessage(String msg) {
        Log2.tag("Toaster");
        Object[] args = new Object[0];
        Log2.tree.debug(msg, args);
    }
}
