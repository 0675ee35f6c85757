// Stands in for Firebase Performance's URL-connection wrapper (com.google.firebase:firebase-perf, not on Maven
// Central). Measures nothing: hands back the connection itself, so the request runs as written.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
