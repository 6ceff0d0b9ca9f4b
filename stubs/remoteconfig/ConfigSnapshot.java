/*
 * Stand-in for an internal of Firebase Remote Config (not served here): one stored config
 * template. Only its type is used.
 */
package remoteconfig;

public class ConfigSnapshot {
}
