/*
 * Stand-in for Firebase Sessions (not served here): com.google.firebase.sessions.api
 * .SessionSubscriber, a library told about session changes. Only its type is used.
 */
package com.google.firebase.sessions.api;

public interface SessionSubscriber {
}
