// Stand-in for the streaming SDK (com.pili.pldroid.streaming): hears the preview surface come
// and go.
package com.pili.pldroid.streaming;

public interface SurfaceTextureCallback {

    /** The camera preview started (resume()). */
    void onSurfaceCreated();

    /** The camera preview stopped (pause()). */
    void onSurfaceDestroyed();
}
