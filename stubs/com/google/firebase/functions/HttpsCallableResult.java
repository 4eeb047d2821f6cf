// Stand-in for Cloud Functions for Firebase (com.google.firebase.functions). No functions server
// can be had on these machines, so every call fails.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    public HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
