package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.l;

public class h_2 extends Dialog implements l, m_2 {
    public androidx.lifecycle.m_2 b;
    /**
     * The dispatcher's fallback is g_2 case 0, which reaches Dialog.onBackPressed through a().
     * Overriding onBackPressed here would bypass the dispatcher.
     */
    public final OnBackPressedDispatcher c_5 = new OnBackPressedDispatcher(new g_2(0, this));

    public static void a(h_2 dialog) {
        z7.j_2.e(dialog, "this$0");
        dialog.super$onBackPressed();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // From API 33 the platform back-invoked dispatcher is attached before c() runs, so back
        // handling goes through it.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackPressedDispatcher dispatcher = this.c_5;
            dispatcher.e = getOnBackInvokedDispatcher();
            dispatcher.c();
        }
        // The registry is created lazily here and in every lifecycle method, because getLifecycle
        // may be called before onCreate.
        androidx.lifecycle.m_2 registry = this.b;
        if (registry == null) {
            registry = new androidx.lifecycle.m_2(this);
            this.b = registry;
        }
        registry.f(androidx.lifecycle.h_2.b_2.ON_CREATE);
    }

    @Override // android.app.Dialog
    public void onStart() {
        super.onStart();
        androidx.lifecycle.m_2 registry = this.b;
        if (registry == null) {
            registry = new androidx.lifecycle.m_2(this);
            this.b = registry;
        }
        // onStart moves the registry directly to ON_RESUME.
        registry.f(androidx.lifecycle.h_2.b_2.ON_RESUME);
    }

    @Override // android.app.Dialog
    public void onStop() {
        androidx.lifecycle.m_2 registry = this.b;
        if (registry == null) {
            registry = new androidx.lifecycle.m_2(this);
            this.b = registry;
        }
        // onStop sends ON_DESTROY and then drops the registry. A later start builds a fresh one,
        // and observers of the old registry are not carried over.
        registry.f(androidx.lifecycle.h_2.b_2.ON_DESTROY);
        this.b = null;
        super.onStop();
    }

    public h_2(Context context, int i) {
        super(context, i);
        z7.j_2.e(context, "context");
    }

    @Override // androidx.lifecycle.l
    public final androidx.lifecycle.h_2 getLifecycle() {
        androidx.lifecycle.m_2 registry = this.b;
        if (registry == null) {
            registry = new androidx.lifecycle.m_2(this);
            this.b = registry;
        }
        return registry;
    }

    @Override // androidx.activity.m_2
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.c_5;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        this.c_5.b();
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }
}
