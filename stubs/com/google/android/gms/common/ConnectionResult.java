// Stand-in for Google Play services' availability check: the result code it answers.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
