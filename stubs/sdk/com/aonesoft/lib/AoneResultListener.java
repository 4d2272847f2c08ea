// Stand-in for the Aone channel SDK (not part of this code base): its result listener.
package com.aonesoft.lib;

import java.util.Hashtable;

public interface AoneResultListener {
    void onResult(int result, Hashtable<String, String> hashtable);
}
