/*
 * Serializable holder for a name string and a time string, with plain getters and setters and no
 * validation or formatting.
 */
package com.daltador.app.camera;

import java.io.Serializable;

public class CameraStreamPreProLiveModel implements Serializable {

    String proLiveName;
    String time;

    public String getProLiveName() {
        return proLiveName;
    }

    public void setProLiveName(String proLiveName) {
        this.proLiveName = proLiveName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
