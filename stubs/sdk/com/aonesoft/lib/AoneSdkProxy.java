// Stand-in for the Aone channel SDK (not part of this code base): its activity proxy. It keeps the
// loaded activity and records each lifecycle call in calls.
package com.aonesoft.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AoneSdkProxy {
    public static final List<String> calls = new ArrayList<>();
    static Activity activity;

    public static void load(Activity activity, Bundle savedInstanceState, String params) {
        AoneSdkProxy.activity = activity;
        calls.add("load");
    }

    public static void onStart() { calls.add("onStart"); }

    public static void onRestart() { calls.add("onRestart"); }

    public static void onResume() { calls.add("onResume"); }

    public static void onPause() { calls.add("onPause"); }

    public static void onStop() { calls.add("onStop"); }

    public static void onDestroy() { calls.add("onDestroy"); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult " + requestCode + " " + resultCode); }

    public static void onNewIntent(Intent intent) { calls.add("onNewIntent"); }

    public static void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
}
