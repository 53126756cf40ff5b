/*
 * Runnable that reports a failed request to the listener held by the callback, passing the
 * callback's tag and the exception's message.
 */
package com.DrariRo.Android.Utils.Network;

import java.io.IOException;

public final class ErrorResponseTask implements Runnable {
    public final IOException exception;
    public final RequestNetworkController.Listener callback;

    @Override
    public final void run() {
        // Only the message is forwarded; getMessage can return null, and that null reaches the
        // listener unchanged.
        this.callback.listener.onErrorResponse(this.callback.tag, this.exception.getMessage());
    }

    public ErrorResponseTask(RequestNetworkController.Listener callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }
}
