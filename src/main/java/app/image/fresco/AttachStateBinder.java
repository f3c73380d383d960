/*
 * Turns window attach events into attach and detach calls on a delegate listener, reporting
 * attached only while the view's chain of View parents ends at the view's root view. An
 * AttachStateObserver registers itself on the view as an attach-state listener and, while the view
 * is in a window, as a pre-draw listener. Each of those callbacks recomputes the root check in
 * updateAttachState, which calls the delegate only when the result differs from what it last
 * reported.
 */
package app.image.fresco;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * 检测 attach 状态：在 attach 期间通过 OnPreDrawListener 检查 View 是否挂在根视图上，
 * 状态变化时通知传入的 listener。
 */
public class AttachStateBinder {
    public static void bindAttachListener(View view, View.OnAttachStateChangeListener listener) {
            AttachStateObserver.attachTo(view, listener);
    }

    public static class AttachStateObserver
            implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnPreDrawListener {
        public View view;
        public View.OnAttachStateChangeListener delegate;
        /**
         * Mirrors window attachment; it filters duplicate callbacks and decides whether the
         * pre-draw listener is registered.
         */
        public boolean attached;
        /**
         * Last state reported to the delegate; starting at false means a view already on its root
         * gets an attach call from the constructor.
         */
        public boolean notified;

        public static void attachTo(View view, View.OnAttachStateChangeListener listener) {
            observe(view, listener);
        }

        public static void observe(View view, View.OnAttachStateChangeListener listener) {
            new AttachStateObserver(view, listener);
        }

        public AttachStateObserver(View view, View.OnAttachStateChangeListener listener) {
            this.view = view;
            delegate = listener;
            attached = isViewAttached(view);
            notified = false;
            if (attached) {
                // Pre-draw checks run only while the view is in a window; otherwise
                // onViewAttachedToWindow adds the listener later.
                this.view.getViewTreeObserver().addOnPreDrawListener(this);
            }
            this.view.addOnAttachStateChangeListener(this);
            updateAttachState();
        }

        @Override
        public boolean onPreDraw() {
            updateAttachState();
            // Returning true lets the frame draw; the callback is used only to re-check the root.
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            if (attached) { // 忽略重复的附加事件
                return;
            }
            attached = true;
            this.view.getViewTreeObserver().addOnPreDrawListener(this);
            updateAttachState();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (!attached) { // 忽略重复的分离事件
                return;
            }
            attached = false;
            // With attached now false, updateAttachState reports a detach if an attach had been
            // reported.
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            updateAttachState();
        }

        private boolean isViewAttached(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return view.isAttachedToWindow();
            }
            return view.getWindowToken() != null;
        }

        private boolean isAttachedToRoot() {
            if (!attached) {
                return false;
            }
            View aux = this.view;
            // Climbs while the parent is a View and stops at the topmost View of the chain.
            while (true) {
                ViewParent parent = aux.getParent();
                if (!(parent instanceof View)) {
                    break;
                }
                aux = (View) parent;
            }
            return aux == this.view.getRootView();
        }

        private void updateAttachState() {
            boolean attachedToRoot = isAttachedToRoot();
            if (notified != attachedToRoot) {
                notified = attachedToRoot;
                if (notified) {
                    delegate.onViewAttachedToWindow(view);
                } else {
                    delegate.onViewDetachedFromWindow(view);
                }
            }
        }
    }
}
