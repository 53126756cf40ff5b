package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.jvm.internal.Intrinsics;

public class h_2 extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner {
    public LifecycleRegistry b;
    /**
     * The dispatcher's fallback is g_2 case 0, which reaches Dialog.onBackPressed through a().
     * Overriding onBackPressed here would bypass the dispatcher.
     */
    public final OnBackPressedDispatcher c_5 = new OnBackPressedDispatcher(new g_2(0, this));

    public static void a(h_2 dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.super$onBackPressed();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The registry is created lazily here and in every lifecycle method, because getLifecycle
        // may be called before onCreate.
        LifecycleRegistry registry = this.b;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.b = registry;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override // android.app.Dialog
    public void onStart() {
        super.onStart();
        LifecycleRegistry registry = this.b;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.b = registry;
        }
        // onStart moves the registry directly to ON_RESUME.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override // android.app.Dialog
    public void onStop() {
        LifecycleRegistry registry = this.b;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.b = registry;
        }
        // onStop sends ON_DESTROY and then drops the registry. A later start builds a fresh one,
        // and observers of the old registry are not carried over.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.b = null;
        super.onStop();
    }

    public h_2(Context context, int i) {
        super(context, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        LifecycleRegistry registry = this.b;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.b = registry;
        }
        return registry;
    }

    @Override // androidx.activity.OnBackPressedDispatcherOwner
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.c_5;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        this.c_5.onBackPressed();
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }
}
