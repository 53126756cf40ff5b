/*
 * Dialog that reports lifecycle events and sends back presses through an OnBackPressedDispatcher.
 * The LifecycleRegistry is created lazily by whichever of onCreate, onStart, onStop or
 * getLifecycle touches it first. onStop drops it after reporting, so the next access starts a
 * fresh registry with no observers. A back press goes from onBackPressed to the dispatcher. When
 * the dispatcher runs its fallback, the path continues through CallbackRunnable case 0 and
 * onBackPressedFallback to the plain Dialog behaviour.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.jvm.internal.Intrinsics;

public class ComponentDialog extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner {
    public LifecycleRegistry lifecycleRegistry;
    /**
     * The dispatcher's fallback is CallbackRunnable case 0, which reaches Dialog.onBackPressed
     * through onBackPressedFallback().
     * Overriding onBackPressed here would bypass the dispatcher.
     */
    public final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(new CallbackRunnable(0, this));

    /**
     * Static so CallbackRunnable can call it from outside this class. It calls the private
     * superOnBackPressed, which is the only way to reach Dialog.onBackPressed once this class
     * overrides it.
     */
    public static void onBackPressedFallback(ComponentDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.superOnBackPressed();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override // android.app.Dialog
    public void onStart() {
        super.onStart();
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override // android.app.Dialog
    public void onStop() {
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        // The event is sent before the field is cleared, so observers of the current registry
        // receive it. Observers added through getLifecycle after this point attach to a new
        // registry.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    public ComponentDialog(Context context, int i) {
        super(context, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        return registry;
    }

    @Override // androidx.activity.OnBackPressedDispatcherOwner
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.onBackPressedDispatcher;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        this.onBackPressedDispatcher.onBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
