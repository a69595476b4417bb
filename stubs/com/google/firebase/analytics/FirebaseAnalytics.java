/*
 * Stand-in for Firebase Analytics, which no registry here serves: it records the events it is
 * given, in order, and sends them nowhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
    }

    /** The events logged so far, each as its name and parameters. */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
