/*
 * Declares an empty final subclass of PlaceholderBase that adds no members of its own.
 */
package app.launcher.placeholder;

import base.PlaceholderBase;

public final class PlaceholderB extends PlaceholderBase {
}
