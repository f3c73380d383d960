package app.image.fresco;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import c.l.d.n.h_2;
import c.l.g.g.s;
import c.l.k.g.e_2;
import c.l.k.t.f_2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ImageRequestBuilder {

    public boolean progressiveRenderingEnabled = false;

    public interface VisibilityCallback {
        void onAttach(View view);

        void onDetach(View view);

        void setVisibilityCallback(VisibilityCallback visibilityCallback);
    }

    public class AttachListener implements View.OnAttachStateChangeListener,
            View.OnTouchListener, VisibilityCallback {

        @Override
        public void onViewAttachedToWindow(View v) {
            onAttach(v);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            onDetach(v);
        }

        @Override
        public void onAttach(View view) {
            if (getController(ImageRequestBuilder.this) != null) {
                getController(ImageRequestBuilder.this).m();
            }
        }

        @Override
        public void onDetach(View view) {
            if (getController(ImageRequestBuilder.this) != null) {
                getController(ImageRequestBuilder.this).n();
            }
        }

        @Override
        public void setVisibilityCallback(VisibilityCallback visibilityCallback) {

        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (getController(ImageRequestBuilder.this) != null) {
                return getController(ImageRequestBuilder.this).o(event);
            }
            return false;
        }
    }

    public ImageRequestBuilder.AttachListener attachListener;

    public ImageRequestBuilder setAttachListenerEnabled(boolean enabled) {
        useAttachListener = enabled;
        return this;
    }

    public Context context;
    public boolean aspectFromWidth;
    public float aspectRatio;
    public ColorFilter colorFilter;
    public Drawable overlayDrawable;
    public List<Drawable> backgrounds;
    public Drawable pressedStateOverlay;
    public s.c_2 actualScaleType;
    public s.c_2 placeholderScaleType;
    public s.c_2 failureScaleType;
    public s.c_2 progressBarScaleType;
    public s.c_2 retryScaleType;
    public Drawable placeholderDrawable;
    public Drawable failureDrawable;
    public Drawable progressBarDrawable;
    public Drawable retryDrawable;
    public c.l.g.h.e_2 roundingParams;
    public PointF focusPoint;
    public Uri uri;
    public int fadeDuration;
    public boolean autoPlayEnabled;
    public boolean autoRotateEnabled;
    public f_2 rotationOptions;
    public e_2 resizeOptions;
    public boolean tapToRetryEnabled;
    public Uri lowResUri;
    public boolean fadeEnabled;
    public c.l.g.k.b_2<c.l.g.j.b_2> controller;

    public boolean localThumbnailPreviewEnabled;

    public c.l.g.e.d_2 requestListener;

    public boolean useAttachListener;

    public ImageRequestBuilder(Context context) {
        this.context = context.getApplicationContext();
        attachListener = null;

        aspectRatio = 0;
        aspectFromWidth = true;
        fadeDuration = 300;

        placeholderDrawable = null;
        placeholderScaleType = c.l.g.h.b_2.u;

        retryDrawable = null;
        retryScaleType = c.l.g.h.b_2.u;

        failureDrawable = null;
        failureScaleType = c.l.g.h.b_2.u;

        progressBarDrawable = null;
        progressBarScaleType = c.l.g.h.b_2.u;

        actualScaleType = c.l.g.h.b_2.v;

        focusPoint = null;
        colorFilter = null;

        overlayDrawable = null;
        backgrounds = null;
        pressedStateOverlay = null;

        roundingParams = null;

        tapToRetryEnabled = false;
        autoRotateEnabled = false;
        localThumbnailPreviewEnabled = false;
        fadeEnabled = false;
        autoPlayEnabled = false;

        rotationOptions = null;

        requestListener = null;
        controller = null;
    }

    public static ImageRequestBuilder with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return new ImageRequestBuilder(context);
    }

    public static c.l.g.k.b_2 getController(ImageRequestBuilder builder) {
        return builder.controller;
    }

    public ImageRequestBuilder setActualImageScaleType(ImageView.ScaleType scaleType) {
        this.actualScaleType = mapScaleType(scaleType, c.l.g.h.b_2.v);
        return this;
    }

    public ImageRequestBuilder setAspectRatioFromHeight(float aspectRatio) {
        this.aspectFromWidth = false;
        this.aspectRatio = aspectRatio;
        return this;
    }

    public ImageRequestBuilder setAspectRatioFromWidth(float aspectRatio) {
        this.aspectFromWidth = true;
        this.aspectRatio = aspectRatio;
        return this;
    }

    public ImageRequestBuilder setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
        return this;
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean autoRotateEnabled) {
        this.autoRotateEnabled = autoRotateEnabled;
        return this;
    }

    public ImageRequestBuilder setBackground(Drawable drawable) {
        return setBackgroundList(drawable == null ? null : Collections.singletonList(drawable));
    }

    public ImageRequestBuilder setBackgroundList(List<Drawable> backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    public ImageRequestBuilder setBackgroundResource(int backgroundResId) {
        return setBackground(context.getResources().getDrawable(backgroundResId));
    }

    public ImageRequestBuilder setBitmapOnly() {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.w(c.l.g.h.e_2.a_2.BITMAP_ONLY);
        return this;
    }

    public ImageRequestBuilder setCircleCrop() {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.v(true);
        return this;
    }

    public ImageRequestBuilder setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return this;
    }

    public ImageRequestBuilder setCornerRadii(float r1, float r2, float r3, float r4) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.q(r1, r2, r3, r4);
        return this;
    }

    public ImageRequestBuilder setCornerRadiiArray(float[] floats) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.r(floats);
        return this;
    }

    public ImageRequestBuilder setFadeDuration(int durationMilliseconds) {
        this.fadeDuration = durationMilliseconds;
        return this;
    }

    public ImageRequestBuilder setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setFailureDrawable(Drawable failureDrawable) {
        this.failureDrawable = failureDrawable;
        return this;
    }

    public ImageRequestBuilder setFailureResource(int failureResId) {
        return setFailureDrawable(context.getResources().getDrawable(failureResId));
    }

    public ImageRequestBuilder setFailureScaleType(ImageView.ScaleType failureScaleType) {
        this.failureScaleType = mapScaleType(failureScaleType, c.l.g.h.b_2.u);
        return this;
    }

    public ImageRequestBuilder setFile(File file) {
        return setUri(Uri.fromFile(file));
    }

    public ImageRequestBuilder setFocusPoint(PointF focusPoint) {
        this.focusPoint = focusPoint;
        return this;
    }

    public ImageRequestBuilder setLocalThumbnailPreviewEnabled(boolean localThumbnailPreviewEnabled) {
        this.localThumbnailPreviewEnabled = localThumbnailPreviewEnabled;
        return this;
    }

    public ImageRequestBuilder setLowResFile(File file) {
        return setLowResUri(Uri.fromFile(file));
    }

    public ImageRequestBuilder setLowResResource(int resId) {
        return setLowResUri(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    public ImageRequestBuilder setLowResUri(Uri uri) {
        this.lowResUri = uri;
        return this;
    }

    public ImageRequestBuilder setLowResUriString(String uri) {
        return setLowResUri(Uri.parse(uri));
    }

    public ImageRequestBuilder setOverlayColorMode() {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.w(c.l.g.h.e_2.a_2.OVERLAY_COLOR);
        return this;
    }

    public ImageRequestBuilder setOverlayDrawable(Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;
        return this;
    }

    public ImageRequestBuilder setOverlayResource(int resId) {
        return setOverlayDrawable(context.getResources().getDrawable(resId));
    }

    public ImageRequestBuilder setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        return this;
    }

    public ImageRequestBuilder setPlaceholderResource(int placeholderResId) {
        return setPlaceholderDrawable(context.getResources().getDrawable(placeholderResId));
    }

    public ImageRequestBuilder setPlaceholderScaleType(ImageView.ScaleType placeholderScaleType) {
        this.placeholderScaleType = mapScaleType(placeholderScaleType, c.l.g.h.b_2.u);
        return this;
    }

    public ImageRequestBuilder setPlaceholderScaleMode(ImageView.ScaleType placeholderScaleType) {
        this.placeholderScaleType = mapScaleType(placeholderScaleType, c.l.g.h.b_2.u);
        return this;
    }

    public ImageRequestBuilder setPressedStateOverlay(Drawable pressedStateOverlay) {
        if (pressedStateOverlay == null) {
            this.pressedStateOverlay = null;
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStateOverlay);
            this.pressedStateOverlay = stateListDrawable;
        }
        return this;
    }

    public ImageRequestBuilder setPressedStateOverlayResource(int resId) {
        return setPressedStateOverlay(context.getResources().getDrawable(resId));
    }

    public ImageRequestBuilder setProgressBarDrawable(Drawable progressBarDrawable) {
        this.progressBarDrawable = progressBarDrawable;
        return this;
    }

    public ImageRequestBuilder setProgressBarResource(int progressBarResId) {
        return setProgressBarDrawable(context.getResources().getDrawable(progressBarResId));
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean progressiveRenderingEnabled) {
        this.progressiveRenderingEnabled = progressiveRenderingEnabled;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(int width, int height) {
        this.resizeOptions = new e_2(width, height);
        return this;
    }

    public ImageRequestBuilder setResizeOptionsFromPoint(Point point) {
        resizeOptions = new e_2(point.x, point.y);
        return this;
    }

    public ImageRequestBuilder setResourceUri(int resId) {
        return setUri(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    public ImageRequestBuilder setRetryDrawable(Drawable retryDrawable) {
        this.retryDrawable = retryDrawable;
        return this;
    }

    public ImageRequestBuilder setRetryResource(int resId) {
        return setRetryDrawable(context.getResources().getDrawable(resId));
    }

    public ImageRequestBuilder setRetryScaleType(ImageView.ScaleType retryScaleType) {
        this.retryScaleType = mapScaleType(retryScaleType, c.l.g.h.b_2.u);
        return this;
    }

    @Deprecated
    public ImageRequestBuilder setRotationOptions(f_2 rotationOptions) {
        this.rotationOptions = rotationOptions;
        return this;
    }

    public ImageRequestBuilder setRoundingBorder(int color, float width) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.n(color, width);
        return this;
    }

    public ImageRequestBuilder setRoundingBorderColor(int color) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.t(color);
        return this;
    }

    public ImageRequestBuilder setRoundingBorderWidth(float width) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.u(width);
        return this;
    }

    public ImageRequestBuilder setRoundingFillColor(int color) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.s(color);
        return this;
    }

    public ImageRequestBuilder setRoundingOverlayColor(int color) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.o(color);
        return this;
    }

    public ImageRequestBuilder setRoundingRadius(float radius) {
        if (roundingParams == null) {
            roundingParams = new c.l.g.h.e_2();
        }
        roundingParams.p(radius);
        return this;
    }

    @Deprecated
    public ImageRequestBuilder setRequestListener(c.l.g.e.d_2 requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public ImageRequestBuilder setTapToRetryEnabled(boolean tapToRetryEnabled) {
        this.tapToRetryEnabled = tapToRetryEnabled;
        return this;
    }

    public ImageRequestBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageRequestBuilder setUriString(String uri) {
        return setUri(Uri.parse(uri));
    }

    public boolean isFetchInProgress() {
        return controller != null && controller.j();
    }

    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            return view.isAttachedToWindow();
        } else {

            return view.getWindowToken() != null;

        }
    }

    public static void setImageResource(SimpleDraweeView simpleDraweeView, int imageResId) {
        simpleDraweeView.setController(c.l.g.c.a.d_2
                .i()
                .b(h_2.e(imageResId))
                .a());
    }

    public static void setImageUriString(SimpleDraweeView simpleDraweeView, String imageUriString) {
        Uri uri = null;
        try {
            uri = Uri.parse(imageUriString);
        } catch (Exception ignore) {
        }
        if (uri == null) {
            return;
        }
        simpleDraweeView.setController(c.l.g.c.a.d_2
                .i()
                .b(uri)
                .a());
    }

    public static s.c_2 mapScaleType(ImageView.ScaleType scaleType, s.c_2 defaultValue) {
        switch (scaleType) {
            case MATRIX:
                return s.c_2.h;
            case FIT_XY:
                return s.c_2.a;
            case FIT_START:
                return s.c_2.b;
            case FIT_END:
                return s.c_2.d;
            case FIT_CENTER:
                return s.c_2.c_4;
            case CENTER:
                return s.c_2.e;
            case CENTER_CROP:
                return s.c_2.g;
            case CENTER_INSIDE:
                return s.c_2.f;
        }
        return defaultValue;
    }

    public void into(ImageView imageView) {
        if (imageView == null) return;
        if (uri == null) {
            return;
        }

        // 优先复用 View tag 中保存的 DraweeHolder
        if (controller == null) {
            Object tag = ViewTagHolder.getDraweeHolder(imageView);
            if (tag instanceof c.l.g.k.b_2) {
                this.controller = (c.l.g.k.b_2) tag;
            }
        }

        if (controller == null) {
            controller = c.l.g.k.b_2.d(null, imageView.getContext());
            if (attachListener == null) {
                attachListener = new AttachListener();
            }

            controller.r(new c.l.g.h.b_2(imageView.getResources())
                    .L(placeholderDrawable)
                    .N(placeholderScaleType)
                    .E(failureDrawable)
                    .G(failureScaleType)
                    .R(progressBarDrawable)
                    .T(progressBarScaleType)
                    .W(retryDrawable)
                    .Y(retryScaleType)
                    .B(fadeDuration)
                    .x(focusPoint)
                    .w(colorFilter)
                    .y(actualScaleType)
                    .z(overlayDrawable)
                    .I(backgrounds)
                    .O(pressedStateOverlay)
                    .Z(roundingParams)
                    .a());

            c.l.k.t.d_2 imageRequest = c.l.k.t.e_2
                    .t(uri)
                    .u(progressiveRenderingEnabled)
                    .y(autoPlayEnabled)
                    .A(rotationOptions)
                    .B(fadeEnabled)
                    .E(resizeOptions)
                    .a();

            c.l.g.e.b_2 dataSourceBuilder = c.l.g.c.a.d_2.i()
                    .H(autoRotateEnabled)
                    .K(requestListener)
                    .P(imageRequest)
                    .e(controller.f())
                    .S(localThumbnailPreviewEnabled)
                    .T(tapToRetryEnabled);

            if (lowResUri != null) {
                dataSourceBuilder.Q(c.l.k.t.d_2.b(lowResUri));
            }

            c.l.g.e.a_2 dataSource = dataSourceBuilder.a();

            controller.q(dataSource);

            if (useAttachListener) {
                AttachStateBinder.bindAttachListener(imageView, attachListener);
            } else {
                if (imageView instanceof VisibilityCallback) {
                    ((VisibilityCallback) imageView).setVisibilityCallback(attachListener);
                }
                if (isAttached(imageView)) {
                    attachListener.onViewAttachedToWindow(imageView);
                }
                imageView.addOnAttachStateChangeListener(attachListener);
            }
            imageView.setOnTouchListener(attachListener);
            ViewTagHolder.setDraweeHolder(imageView, controller);
        } else {
            controller.n();
            controller.r(new c.l.g.h.b_2(imageView.getResources())
                    .L(placeholderDrawable)
                    .N(placeholderScaleType)
                    .E(failureDrawable)
                    .G(failureScaleType)
                    .R(progressBarDrawable)
                    .T(progressBarScaleType)
                    .W(retryDrawable)
                    .Y(retryScaleType)
                    .B(fadeDuration)
                    .x(focusPoint)
                    .w(colorFilter)
                    .y(actualScaleType)
                    .z(overlayDrawable)
                    .I(backgrounds)
                    .O(pressedStateOverlay)
                    .Z(roundingParams)
                    .a());

            c.l.k.t.d_2 imageRequest = c.l.k.t.e_2
                    .t(uri)
                    .u(progressiveRenderingEnabled)
                    .y(autoPlayEnabled)
                    .A(rotationOptions)
                    .B(fadeEnabled)
                    .E(resizeOptions)
                    .a();

            c.l.g.e.b_2 dataSourceBuilder = c.l.g.c.a.d_2.i()
                    .H(autoRotateEnabled)
                    .K(requestListener)
                    .P(imageRequest)
                    .e(controller.f())
                    .S(localThumbnailPreviewEnabled)
                    .T(tapToRetryEnabled);

            if (lowResUri != null) {
                dataSourceBuilder.Q(c.l.k.t.d_2.b(lowResUri));
            }

            c.l.g.e.a_2 dataSource = dataSourceBuilder.a();

            controller.q(dataSource);
        }

        // 按宽高比补全布局参数中为 0 的那一边
        if (aspectRatio != 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                int width = params.width;
                int height = params.height;
                int newWidth = -1;
                int newHeight = -1;
                if (aspectFromWidth) {
                    if (width > 0 && height == 0) {
                        newHeight = (int) (width * 1d / aspectRatio + 0.5);
                        newWidth = width;
                    }
                } else {
                    if (height > 0 && width == 0) {
                        newWidth = (int) (height * aspectRatio + 0.5);
                        newHeight = height;
                    }
                }
                if (newWidth != -1 && newHeight != -1) {
                    params.width = newWidth;
                    params.height = newHeight;
                    imageView.requestLayout();
                }
            }
        }

        imageView.setImageDrawable(controller.i());
    }

    public boolean hasImageInfo() {
        return controller != null && controller.f() != null;
    }

    public c.l.g.j.a_2 getImageInfo() {
        return controller != null ? controller.f() : null;
    }

    public c.l.g.j.b_2 getImage() {
        return controller != null ? controller.h() : null;
    }

}
