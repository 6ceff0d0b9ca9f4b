/*
 * Stand-in for an internal of Firebase Sessions (not served here): the name a session subscriber
 * registers under (SessionSubscriber.Name).
 */
package app.session;

public enum DependencyKey {
    CRASHLYTICS,
    PERFORMANCE,
    MATCHER
}
