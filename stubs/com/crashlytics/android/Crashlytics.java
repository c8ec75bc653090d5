// Stand-in for the Crashlytics crash reporter kit (served by no registry here): a plain kit that
// MainActivity hands to Fabric.with; it reports nothing.
package com.crashlytics.android;

/**
 * Empty class, unlike the real Crashlytics, which is a Fabric kit with logging methods.
 */
public class Crashlytics {
}
