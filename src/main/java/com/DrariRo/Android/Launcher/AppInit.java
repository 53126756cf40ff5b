/*
 * Declares one no-argument Setup step, implemented by GameLaunch to launch its package.
 */
package com.DrariRo.Android.Launcher;

public interface AppInit {
    void Setup();
}
