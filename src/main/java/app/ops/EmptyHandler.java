/*
 * Declares no members and adds nothing to the Handler interface.
 */
package app.ops;

import handlers.Handler;

public final class EmptyHandler implements Handler {
}
