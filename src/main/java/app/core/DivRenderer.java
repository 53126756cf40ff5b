/*
 * Abstract base for rendering and binding. renderDiv takes a g_2 value and a resolver, picks a
 * per-kind render method by the value's runtime type, and each of those methods by default passes
 * the value on to the abstract resolveDiv. A subclass can implement resolveDiv as a catch-all or
 * override single render methods. Either way it must supply renderGrid, which has no default. The
 * other abstract members are not called anywhere in this class.
 */
package app.core;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import d7.g_2;

import h3.u;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import r4.a_2$a;

import t5.f_2;
import t5.i_2;
import t5.k_2;
import t5.l;
import t5.m_2;
import t5.n_2;
import t5.o_2;
import t5.p_2;
import t5.r_2;
import t5.s_2;
import t5.t_2;

/**
 * Every bindView overload except the r_2 one has a default body that only null-checks its argument, so a
 * subclass overrides just the view types it handles. bindView(r_2) and the other abstract members
 * must be implemented.
 */
public abstract class DivRenderer {
    /**
     * Static, so one value is shared by every subclass and instance; nothing in this class reads
     * or writes it.
     */
    public static a_2$a sharedInstance;

    /**
     * Overloads are chosen at compile time from the argument's declared type. A t5.e_2 passed
     * through a variable typed View reaches this method, not bindView(t5.e_2), even if a subclass
     * overrides the latter.
     */
    public void bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(t5.d_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(t5.e_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(f_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(t5.g_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(i_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(t5.j_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(k_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(l view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(m_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(n_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(o_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(p_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public abstract void bindView(r_2 view);

    public void bindView(s_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(t_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void bindView(y6.t_2 view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public abstract void fetchImage(h3.s_2 request, h3.i_2 options);

    public abstract void cancelRequest(h3.b_2 request);

    public abstract u createTask(h3.s_2 request, h3.i_2 options);

    public abstract u submitTask(Executor executor, h3.d_2 task);

    public abstract List filterItems(String query, List items);

    public abstract Object resolveDiv(g_2 div, a7.d_2 resolver);

    public abstract String getDescription();

    public abstract Exception getError();

    public abstract Path createRoundedPath(float left, float top, float right, float bottom);

    public abstract Object getData();

    public abstract boolean isLoaded();

    public abstract boolean isEnabled();

    public abstract com.google.android.material.carousel.a_2 createCarouselLayout(p3.a_2 carousel, View child);

    public abstract void setLayoutMode(int mode);

    public abstract void applyFont(Typeface typeface, boolean flag);

    /**
     * A null data or resolver fails the check and throws before resolveDiv runs, so subclass
     * resolveDiv code never gets a null from these defaults.
     */
    public Object renderBlock(g_2.b_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * renderDiv sends g_2.c_2 values here; overriding this is how card handling can differ from
     * resolveDiv.
     */
    public Object renderCard(g_2.c_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * First branch tried by renderDiv, for g_2.p_2 values.
     */
    public Object renderContainer(g_2.p_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * Checks run top to bottom and the first matching type wins. For example, a g_2.c_2 value goes
     * to renderCard and, unless that is overridden, on to resolveDiv. The kinds h_2, m_2, i_2, k_2
     * and q_2 have no render method and go straight to resolveDiv, so only an override of
     * resolveDiv changes them.
     */
    public Object renderDiv(g_2 div, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(div, "div");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        if (div instanceof g_2.p_2) {
            return renderContainer((g_2.p_2) div, resolver);
        }
        if (div instanceof g_2.g_3) {
            return renderImage((g_2.g_3) div, resolver);
        }
        if (div instanceof g_2.e_2) {
            return renderColumn((g_2.e_2) div, resolver);
        }
        if (div instanceof g_2.l) {
            return renderSeparator((g_2.l) div, resolver);
        }
        if (div instanceof g_2.b_2) {
            return renderBlock((g_2.b_2) div, resolver);
        }
        if (div instanceof g_2.f_2) {
            return renderGrid((g_2.f_2) div, resolver);
        }
        if (div instanceof g_2.d_2) {
            return renderRow((g_2.d_2) div, resolver);
        }
        if (div instanceof g_2.j_2) {
            return renderText((g_2.j_2) div, resolver);
        }
        if (div instanceof g_2.o_2) {
            return renderTabs((g_2.o_2) div, resolver);
        }
        if (div instanceof g_2.n_2) {
            return renderState((g_2.n_2) div, resolver);
        }
        if (div instanceof g_2.c_2) {
            return renderCard((g_2.c_2) div, resolver);
        }
        if (div instanceof g_2.h_2) {
            return resolveDiv((g_2.h_2) div, resolver);
        }
        if (div instanceof g_2.m_2) {
            return resolveDiv((g_2.m_2) div, resolver);
        }
        if (div instanceof g_2.i_2) {
            return resolveDiv((g_2.i_2) div, resolver);
        }
        if (div instanceof g_2.k_2) {
            return resolveDiv((g_2.k_2) div, resolver);
        }
        if (div instanceof g_2.q_2) {
            return resolveDiv((g_2.q_2) div, resolver);
        }
        // Any g_2 subtype not listed above ends here with NoWhenBranchMatchedException, so a new kind needs a branch.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * The only per-kind method without a default; renderDiv sends every g_2.f_2 value here.
     */
    public abstract Object renderGrid(g_2.f_2 data, a7.d_2 resolver);

    /**
     * Receives g_2.g_3 values from renderDiv; the default adds nothing beyond the null checks.
     */
    public Object renderImage(g_2.g_3 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * Target for g_2.e_2 values in renderDiv.
     */
    public Object renderColumn(g_2.e_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * Target for g_2.l values in renderDiv.
     */
    public Object renderSeparator(g_2.l separatorData, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(separatorData, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(separatorData, resolver);
    }

    /**
     * Target for g_2.d_2 values in renderDiv.
     */
    public Object renderRow(g_2.d_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * Target for g_2.n_2 values in renderDiv.
     */
    public Object renderState(g_2.n_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * Target for g_2.o_2 values in renderDiv.
     */
    public Object renderTabs(g_2.o_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }

    /**
     * Target for g_2.j_2 values. Like the other defaults, it returns resolveDiv's result
     * unchanged.
     */
    public Object renderText(g_2.j_2 data, a7.d_2 resolver) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        return resolveDiv(data, resolver);
    }
}
