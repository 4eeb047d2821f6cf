// Stand-in for Cloud Functions for Firebase (com.google.firebase.functions). No functions server
// can be had on these machines, so every call fails.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new IOException("no functions server for " + name));
    }
}
