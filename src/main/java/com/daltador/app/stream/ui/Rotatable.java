/*
 * Declares one callback that sets an integer orientation, with or without animation.
 */
package com.daltador.app.stream.ui;

public interface Rotatable {
    void setOrientation(int orientation, boolean animation);
}
