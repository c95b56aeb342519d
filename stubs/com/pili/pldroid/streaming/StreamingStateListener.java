// Stand-in for the streaming SDK (com.pili.pldroid.streaming): hears every state change.
package com.pili.pldroid.streaming;

public interface StreamingStateListener {

    /** Called on the thread that caused the change. */
    void onStateChanged(StreamingState state);
}
