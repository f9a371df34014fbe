// Stand-in for the Crashlytics kit (the crash-reporting service can't be had): a plain kit object
// handed to unnamed.CrashReporter.start.
package com.crashlytics.android;

/**
 * Offers none of the kit's static log or logException calls.
 */
public class Crashlytics {
}
