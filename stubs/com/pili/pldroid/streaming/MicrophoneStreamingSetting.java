// Stand-in for the streaming SDK (com.pili.pldroid.streaming): microphone settings. The app
// uses the defaults, so there is nothing to set.
package com.pili.pldroid.streaming;

public class MicrophoneStreamingSetting {
}
