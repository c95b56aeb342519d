// Stand-in for the streaming SDK (com.pili.pldroid.streaming): hears whether the stream is being
// published.
package com.pili.pldroid.streaming;

public interface StreamStatusCallback {

    void notifyStreamStatusChanged(boolean publishing);
}
