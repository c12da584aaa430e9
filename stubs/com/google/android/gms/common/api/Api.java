/*
 * Stand-in for Google Play services' Api: the real library needs the Google Play services app on a device,
 * which no host here has. It only marks an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
