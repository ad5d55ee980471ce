/*
 * Base RelativeLayout for a refresh header or footer. The component either implements RefreshPart
 * itself or wraps another View and forwards the callbacks to it when that view is a RefreshPart.
 * Each forwarding method skips a null delegate or a delegate that is this object, so a subclass
 * that is its own delegate never calls itself. When a header is wrapped as a footer, or a footer
 * as a header, the constructor flips mirrored views and onStateChanged converts statuses to the
 * wrapped part's kind. getStyle works out the indicator style on first use and caches it in
 * spinnerStyle.
 */
package ui.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import parts.FooterPart;
import parts.HeaderPart;
import parts.RefreshContainer;
import parts.RefreshHost;
import parts.RefreshPart;

import states.IndicatorStyle;
import states.RefreshStatus;

public abstract class RefreshComponent extends RelativeLayout implements RefreshPart {

    /**
     * Null when the wrapped view is not a RefreshPart, which turns every forwarding method into a
     * no-op.
     */
    public RefreshPart delegate;
    public IndicatorStyle spinnerStyle;
    /**
     * Null for components made with the attribute constructor; getView then returns this.
     */
    public View wrappedView;

    public RefreshComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshComponent(View v) {
        super(v.getContext(), null, 0);
        // A plain View is still wrapped, so getView and the layout-param lookups use it even with
        // no delegate.
        RefreshPart part = v instanceof RefreshPart ? (RefreshPart) v : null;
        this.wrappedView = v;
        this.delegate = part;
        // A header wrapped as a footer (or the reverse) in the mirrored style is flipped vertically.
        if ((this instanceof FooterPart) && (part instanceof HeaderPart) && part.getStyle() == IndicatorStyle.MIRRORED) {
            this.delegate.getView().setScaleY(-1.0f);
        } else if ((this instanceof HeaderPart) && (part instanceof FooterPart) && part.getStyle() == IndicatorStyle.MIRRORED) {
            this.delegate.getView().setScaleY(-1.0f);
        }
    }

    @Override // parts.RefreshPart
    public void onReleased(RefreshContainer layout, int height, int maxDragHeight) {
        RefreshPart part = this.delegate;
        // Forwarding to this would recurse without end, so the self case is skipped just like
        // null.
        if (part != null && part != this) {
            part.onReleased(layout, height, maxDragHeight);
        }
    }

    @SuppressLint({"RestrictedApi"})
    public boolean setNoMoreData(boolean z) {
        RefreshPart part = this.delegate;
        // Returns false unless the delegate is a FooterPart and its own setNoMoreData returns
        // true.
        return (part instanceof FooterPart) && ((FooterPart) part).setNoMoreData(z);
    }

    @Override // parts.RefreshPart
    public IndicatorStyle getStyle() {
        // Once resolved by any branch below, the style is cached and later calls return it at
        // once.
        IndicatorStyle spinner_style = this.spinnerStyle;
        if (spinner_style != null) {
            return spinner_style;
        }
        RefreshPart part = this.delegate;
        if (part != null && part != this) {
            return part.getStyle();
        }
        View view = this.wrappedView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof SmartRefreshLayout.LayoutParams) {
                IndicatorStyle spinner_style2 = ((SmartRefreshLayout.LayoutParams) layoutParams).spinnerStyle;
                // Cached even when null; a null style falls through to the height checks below.
                this.spinnerStyle = spinner_style2;
                if (spinner_style2 != null) {
                    return spinner_style2;
                }
            }
            // A height of 0 or -1 (MATCH_PARENT) picks the first of the first five
            // IndicatorStyle.VALUES marked scalable; the loop assumes VALUES has at least five
            // entries.
            if (layoutParams != null && (layoutParams.height == 0 || layoutParams.height == -1)) {
                for (int i = 0; i < 5; i++) {
                    IndicatorStyle spinner_style3 = IndicatorStyle.VALUES[i];
                    if (spinner_style3.scalable) {
                        this.spinnerStyle = spinner_style3;
                        return spinner_style3;
                    }
                }
            }
        }
        // With no delegate, no usable layout params and no scalable match, DEFAULT is chosen and
        // cached.
        IndicatorStyle spinner_style4 = IndicatorStyle.DEFAULT;
        this.spinnerStyle = spinner_style4;
        return spinner_style4;
    }

    @Override // parts.RefreshPart
    public boolean supportsHorizontalDrag() {
        RefreshPart part = this.delegate;
        // Without a real delegate, horizontal drag is reported as unsupported.
        return part != null && part != this && part.supportsHorizontalDrag();
    }

    @Override // parts.RefreshPart
    public void setPrimaryColors(int... colors) {
        RefreshPart part = this.delegate;
        if (part != null && part != this) {
            part.setPrimaryColors(colors);
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Two components that wrap the same view compare equal, as does a component and the
        // RefreshPart it wraps.
        return super.equals(obj) || ((obj instanceof RefreshPart) && getView() == ((RefreshPart) obj).getView());
    }

    @Override // parts.RefreshPart
    public final void onHorizontalDrag(int offsetX, float percentX, int offsetMax) {
        RefreshPart part = this.delegate;
        if (part != null && part != this) {
            part.onHorizontalDrag(offsetX, percentX, offsetMax);
        }
    }

    @Override // parts.RefreshPart
    public int onFinish(RefreshContainer layout, boolean success) {
        RefreshPart part = this.delegate;
        if (part == null || part == this) {
            // With no real delegate, finishing reports 0.
            return 0;
        }
        return part.onFinish(layout, success);
    }

    @Override // parts.RefreshPart
    public View getView() {
        View view = this.wrappedView;
        // An unwrapped component is its own view.
        return view == null ? this : view;
    }

    @Override // parts.RefreshPart
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        RefreshPart part = this.delegate;
        if (part != null && part != this) {
            part.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override // parts.RefreshPart
    public void onStartAnimator(RefreshContainer layout, int height, int maxDragHeight) {
        RefreshPart part = this.delegate;
        if (part != null && part != this) {
            part.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override // parts.RefreshPart
    public void onStateChanged(SmartRefreshLayout smartRefreshLayout, RefreshStatus oldState, RefreshStatus newState) {
        RefreshStatus newStatus;
        RefreshStatus oldStatus;
        RefreshPart part = this.delegate;
        if (part != null && part != this) {
            // A footer wrapping a header turns footer statuses into header ones, such as
            // oldState.toHeader when oldState.isFooter, so the header sees states of its own kind;
            // other statuses pass unchanged.
            if ((this instanceof FooterPart) && (part instanceof HeaderPart)) {
                if (oldState.isFooter) {
                    oldStatus = oldState.toHeader();
                } else {
                    oldStatus = oldState;
                }
                if (newState.isFooter) {
                    newStatus = newState.toHeader();
                } else {
                    newStatus = newState;
                }
            } else if ((this instanceof HeaderPart) && (part instanceof FooterPart)) {
                if (oldState.isHeader) {
                    oldStatus = oldState.toFooter();
                } else {
                    oldStatus = oldState;
                }
                if (newState.isHeader) {
                    newStatus = newState.toFooter();
                } else {
                    newStatus = newState;
                }
            } else {
                // Same kind, or neither marker interface: statuses pass through as given.
                oldStatus = oldState;
                newStatus = newState;
            }
            this.delegate.onStateChanged(smartRefreshLayout, oldStatus, newStatus);
        }
    }

    @Override // parts.RefreshPart
    public void onInitialized(RefreshHost host, int height, int maxDragHeight) {
        RefreshPart part = this.delegate;
        // Without a real delegate, the component itself handles initialization by asking the host
        // to draw the background color from the wrapped view's SmartRefreshLayout.LayoutParams.
        if (part == null || part == this) {
            View view = this.wrappedView;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof SmartRefreshLayout.LayoutParams) {
                    // The cast assumes the host is a RefreshKernelImpl and throws
                    // ClassCastException otherwise; other layout param types, or no wrapped view,
                    // request nothing.
                    int value = ((SmartRefreshLayout.LayoutParams) layoutParams).backgroundColor;
                    ((SmartRefreshLayout.RefreshKernelImpl) host).requestDrawBackgroundFor(this, value);
                    return;
                }
                return;
            }
            return;
        }
        // A real delegate initializes itself, and no background is requested here.
        part.onInitialized(host, height, maxDragHeight);
    }
}
