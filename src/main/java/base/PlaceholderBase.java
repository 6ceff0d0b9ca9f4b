/*
 * Common base of app.launcher.placeholder.PlaceholderA and PlaceholderB. Neither they nor any
 * caller use a member of it, so it declares none.
 */
package base;

public class PlaceholderBase {
}
