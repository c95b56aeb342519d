// Stand-in for the streaming SDK (com.pili.pldroid.streaming): hears a publishing session start
// and end.
package com.pili.pldroid.streaming;

public interface StreamingSessionListener {

    void onSessionStarted();

    void onSessionStopped();
}
