package com.DrariRo.Android.Launcher.Exceptions;

/**
 * A mod that GameLaunch cannot install. LaunchActivity picks its alert by the "(Code 1)" or
 * "(Code 2)" in the message.
 */
public class LauncherException extends Exception {

    public LauncherException(String message) {
        super(message);
    }
}
