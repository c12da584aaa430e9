/*
 * Stand-in for Google Play services' ConnectionResult: the real library needs the Google Play services app on a
 * device, which no host here has. Only the status the app compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
