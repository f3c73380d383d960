/*
 * Collects image-loading options through chained setters and applies them to a plain ImageView by
 * driving a Fresco DraweeHolder directly. Options live in public fields until into() turns them
 * into a GenericDraweeHierarchy, a pipeline ImageRequest and a controller. The holder is kept in
 * the view's tag map through ViewTagHolder, so later into() calls on the same view reuse it. The
 * inner AttachListener routes the view's attach, detach and touch events to that holder, and a
 * nonzero aspect ratio also fills in a zero layout dimension.
 */
package app.image.fresco;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ImageRequestBuilder {

    /**
     * Passed to the pipeline ImageRequest in into(), so it only affects requests built after it is
     * set.
     */
    public boolean progressiveRenderingEnabled = false;

    /**
     * A view that implements this receives the builder's AttachListener through
     * setVisibilityCallback when into() runs with useAttachListener false, letting the view report
     * visibility itself.
     */
    public interface VisibilityCallback {
        void onAttach(View view);

        void onDetach(View view);

        void setVisibilityCallback(VisibilityCallback visibilityCallback);
    }

    /**
     * Forwards window attach and detach and touch events to the DraweeHolder stored in this
     * builder's controller field. Every callback rereads that field, so events arriving before
     * into() assigns a holder are ignored and touches report unhandled.
     */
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
            // The holder must see onAttach to start its request and show its drawable; without
            // this forwarding the image would never load on screen.
            if (getController(ImageRequestBuilder.this) != null) {
                getController(ImageRequestBuilder.this).onAttach();
            }
        }

        @Override
        public void onDetach(View view) {
            // Detaching lets the holder release its controller's resources while the view is off
            // screen.
            if (getController(ImageRequestBuilder.this) != null) {
                getController(ImageRequestBuilder.this).onDetach();
            }
        }

        @Override
        public void setVisibilityCallback(VisibilityCallback visibilityCallback) {

        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (getController(ImageRequestBuilder.this) != null) {
                // Returning the holder's result lets the view consume a touch the controller
                // handles, such as a tap when tap-to-retry is enabled.
                return getController(ImageRequestBuilder.this).onTouchEvent(event);
            }
            return false;
        }
    }

    /**
     * Created lazily in into() the first time a holder is built, then reused for every later view
     * wiring by this builder.
     */
    public ImageRequestBuilder.AttachListener attachListener;

    /**
     * Chooses how into() wires attach events: true hands the view to AttachStateBinder, false
     * registers attachListener directly on the view.
     */
    public ImageRequestBuilder setAttachListenerEnabled(boolean enabled) {
        useAttachListener = enabled;
        return this;
    }

    /**
     * Always an application context, so Resources lookups in the resource setters do not keep an
     * Activity alive.
     */
    public Context context;
    /**
     * True means width is the known side and height is derived; false means the reverse. Only read
     * when aspectRatio is nonzero.
     */
    public boolean aspectFromWidth;
    /**
     * Width divided by height; 0 turns off the layout adjustment in into().
     */
    public float aspectRatio;
    public ColorFilter colorFilter;
    public Drawable overlayDrawable;
    /**
     * Stacked into a LayerDrawable in list order when the hierarchy is built; null means no
     * background layer.
     */
    public List<Drawable> backgrounds;
    /**
     * Holds a StateListDrawable built by setPressedStateOverlay, never the raw drawable passed in.
     */
    public Drawable pressedStateOverlay;
    public ScalingUtils.ScaleType actualScaleType;
    public ScalingUtils.ScaleType placeholderScaleType;
    public ScalingUtils.ScaleType failureScaleType;
    public ScalingUtils.ScaleType progressBarScaleType;
    public ScalingUtils.ScaleType retryScaleType;
    public Drawable placeholderDrawable;
    public Drawable failureDrawable;
    public Drawable progressBarDrawable;
    public Drawable retryDrawable;
    /**
     * Created lazily by the rounding setters, so successive setters modify one shared
     * RoundingParams.
     */
    public RoundingParams roundingParams;
    public PointF focusPoint;
    public Uri uri;
    public int fadeDuration;
    public boolean autoPlayEnabled;
    public boolean autoRotateEnabled;
    /**
     * Despite its name this is a Postprocessor, and it is passed to the image request as its
     * postprocessor.
     */
    public Postprocessor rotationOptions;
    public ResizeOptions resizeOptions;
    public boolean tapToRetryEnabled;
    public Uri lowResUri;
    public boolean fadeEnabled;
    /**
     * The DraweeHolder that owns the hierarchy and controller; null until into() creates it or
     * finds one in the view's tag.
     */
    public DraweeHolder<DraweeHierarchy> controller;

    public boolean localThumbnailPreviewEnabled;

    public ControllerListener requestListener;

    public boolean useAttachListener;

    public ImageRequestBuilder(Context context) {
        // Converting to the application context here is why with() must reject null first: a null
        // context would fail on this call.
        this.context = context.getApplicationContext();
        attachListener = null;

        // An aspect ratio of 0 leaves layout params untouched, and the 300 ms fade applies unless
        // setFadeDuration changes it.
        aspectRatio = 0;
        aspectFromWidth = true;
        fadeDuration = 300;

        placeholderDrawable = null;
        // Each image slot starts with Fresco's default scale type so a hierarchy built without
        // setters matches Fresco's own defaults.
        placeholderScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

        retryDrawable = null;
        retryScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

        failureDrawable = null;
        failureScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

        progressBarDrawable = null;
        progressBarScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

        actualScaleType = GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;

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

    /**
     * Entry point for the fluent chain; it rejects null up front with a clear message instead of
     * failing inside the constructor.
     */
    public static ImageRequestBuilder with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return new ImageRequestBuilder(context);
    }

    /**
     * Reads the holder field of the given builder; the inner listener uses it to reach its
     * enclosing builder's current holder.
     */
    public static DraweeHolder getController(ImageRequestBuilder builder) {
        return builder.controller;
    }

    /**
     * Converts the ImageView scale type through mapScaleType, falling back to Fresco's default
     * actual-image scale type.
     */
    public ImageRequestBuilder setActualImageScaleType(ImageView.ScaleType scaleType) {
        this.actualScaleType = mapScaleType(scaleType, GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE);
        return this;
    }

    /**
     * Example: ratio 1.5 with height 200 and width 0 in layout params gives a width of 300 in
     * into().
     */
    public ImageRequestBuilder setAspectRatioFromHeight(float aspectRatio) {
        this.aspectFromWidth = false;
        this.aspectRatio = aspectRatio;
        return this;
    }

    /**
     * Example: ratio 1.5 with width 300 and height 0 in layout params gives a height of 200 in
     * into().
     */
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
        // Wraps one drawable in a single-element list so into() builds the background the same way
        // for both setters; null clears the background.
        return setBackgroundList(drawable == null ? null : Collections.singletonList(drawable));
    }

    public ImageRequestBuilder setBackgroundList(List<Drawable> backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    public ImageRequestBuilder setBackgroundResource(int backgroundResId) {
        return setBackground(context.getResources().getDrawable(backgroundResId));
    }

    /**
     * This and the other rounding setters below create RoundingParams on first use, so calls
     * accumulate, e.g. setCircleCrop followed by setRoundingBorder yields a bordered circle.
     */
    public ImageRequestBuilder setBitmapOnly() {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
        return this;
    }

    public ImageRequestBuilder setCircleCrop() {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setRoundAsCircle(true);
        return this;
    }

    public ImageRequestBuilder setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return this;
    }

    /**
     * Radii are given in Fresco's order for setCornersRadii, one value per corner.
     */
    public ImageRequestBuilder setCornerRadii(float r1, float r2, float r3, float r4) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadii(r1, r2, r3, r4);
        return this;
    }

    /**
     * The array is handed to RoundingParams.setCornersRadii unchanged.
     */
    public ImageRequestBuilder setCornerRadiiArray(float[] floats) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadii(floats);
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
        // Unmatched scale types fall back to Fresco's default placeholder-style scale type.
        this.failureScaleType = mapScaleType(failureScaleType, GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE);
        return this;
    }

    public ImageRequestBuilder setFile(File file) {
        // Builds a file URI for the path, so the pipeline loads it as a local file.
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
        // Builds a URI with scheme "res" and the decimal resource id as its path, matching the
        // form setResourceUri uses for the main image.
        return setLowResUri(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    public ImageRequestBuilder setLowResUri(Uri uri) {
        this.lowResUri = uri;
        return this;
    }

    public ImageRequestBuilder setLowResUriString(String uri) {
        return setLowResUri(Uri.parse(uri));
    }

    /**
     * Switches rounding to overlay-color mode, which draws the rounded corners by painting a color
     * over them instead of clipping the bitmap.
     */
    public ImageRequestBuilder setOverlayColorMode() {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);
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
        this.placeholderScaleType = mapScaleType(placeholderScaleType, GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE);
        return this;
    }

    /**
     * Writes the same field as setPlaceholderScaleType, through the same mapping and fallback.
     */
    public ImageRequestBuilder setPlaceholderScaleMode(ImageView.ScaleType placeholderScaleType) {
        this.placeholderScaleType = mapScaleType(placeholderScaleType, GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE);
        return this;
    }

    public ImageRequestBuilder setPressedStateOverlay(Drawable pressedStateOverlay) {
        // Null clears the overlay so no pressed layer is drawn.
        if (pressedStateOverlay == null) {
            this.pressedStateOverlay = null;
        } else {
            // The drawable is registered only for state_pressed, so the overlay shows only while
            // the view is pressed and draws nothing in any other state.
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
        // Replaces any earlier resize options; the pipeline uses them to decode at a reduced size.
        this.resizeOptions = new ResizeOptions(width, height);
        return this;
    }

    public ImageRequestBuilder setResizeOptionsFromPoint(Point point) {
        // The point's x becomes the width and its y the height.
        resizeOptions = new ResizeOptions(point.x, point.y);
        return this;
    }

    public ImageRequestBuilder setResourceUri(int resId) {
        // Builds a URI with scheme "res" and the decimal resource id as its path.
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
        this.retryScaleType = mapScaleType(retryScaleType, GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE);
        return this;
    }

    @Deprecated
    public ImageRequestBuilder setRotationOptions(Postprocessor rotationOptions) {
        this.rotationOptions = rotationOptions;
        return this;
    }

    public ImageRequestBuilder setRoundingBorder(int color, float width) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setBorder(color, width);
        return this;
    }

    public ImageRequestBuilder setRoundingBorderColor(int color) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setBorderColor(color);
        return this;
    }

    public ImageRequestBuilder setRoundingBorderWidth(float width) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setBorderWidth(width);
        return this;
    }

    /**
     * Sets the same overlay color as setRoundingOverlayColor; the color only shows in
     * overlay-color rounding mode.
     */
    public ImageRequestBuilder setRoundingFillColor(int color) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setOverlayColor(color);
        return this;
    }

    public ImageRequestBuilder setRoundingOverlayColor(int color) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setOverlayColor(color);
        return this;
    }

    public ImageRequestBuilder setRoundingRadius(float radius) {
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        // One radius for all four corners, replacing any per-corner radii set earlier.
        roundingParams.setCornersRadius(radius);
        return this;
    }

    @Deprecated
    public ImageRequestBuilder setRequestListener(ControllerListener requestListener) {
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
        // True once a holder exists and has a hierarchy, which after into() is always the case, so
        // it reflects whether into() has run.
        return controller != null && controller.hasHierarchy();
    }

    /**
     * Both branches decide attachment differently by API level: isAttachedToWindow exists from API
     * 19, and earlier a view is taken as attached when it has a window token.
     */
    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            return view.isAttachedToWindow();
        } else {

            return view.getWindowToken() != null;

        }
    }

    public static void setImageResource(SimpleDraweeView simpleDraweeView, int imageResId) {
        // Loads a drawable resource into a SimpleDraweeView through a fresh controller, bypassing
        // all builder options.
        simpleDraweeView.setController(Fresco
                .newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(imageResId))
                .build());
    }

    public static void setImageUriString(SimpleDraweeView simpleDraweeView, String imageUriString) {
        Uri uri = null;
        // Parse failures, including a null string, are swallowed so the view is left unchanged
        // instead of throwing.
        try {
            uri = Uri.parse(imageUriString);
        } catch (Exception ignore) {
        }
        if (uri == null) {
            return;
        }
        simpleDraweeView.setController(Fresco
                .newDraweeControllerBuilder()
                .setUri(uri)
                .build());
    }

    public static ScalingUtils.ScaleType mapScaleType(ImageView.ScaleType scaleType, ScalingUtils.ScaleType defaultValue) {
        // Converts Android's ImageView scale type to Fresco's; MATRIX becomes FOCUS_CROP, the
        // other listed constants keep the same name, and any unmatched constant returns
        // defaultValue. A null scaleType throws NullPointerException from the switch.
        switch (scaleType) {
            case MATRIX:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_CROP:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
        }
        return defaultValue;
    }

    /**
     * Returns without touching the view when the view or URI is null. Otherwise it either builds
     * and wires a new holder or rebuilds the existing one, then applies the aspect ratio and shows
     * the holder's top-level drawable.
     */
    public void into(ImageView imageView) {
        if (imageView == null) return;
        if (uri == null) {
            return;
        }

        // 优先复用 View tag 中保存的 DraweeHolder
        if (controller == null) {
            // Looks up the view's tag map, so a second into() call on the same view lands in the
            // rebuild branch and avoids registering listeners again.
            Object tag = ViewTagHolder.getDraweeHolder(imageView);
            if (tag instanceof DraweeHolder) {
                this.controller = (DraweeHolder) tag;
            }
        }

        if (controller == null) {
            // A new holder is created with no hierarchy; the hierarchy must be set before
            // getTopLevelDrawable is used at the end of this method.
            controller = DraweeHolder.create(null, imageView.getContext());
            if (attachListener == null) {
                attachListener = new AttachListener();
            }

            // Every hierarchy option comes from this builder's fields, so setters called after
            // into() have no effect until into() runs again.
            controller.setHierarchy(new GenericDraweeHierarchyBuilder(imageView.getResources())
                    .setPlaceholderImage(placeholderDrawable)
                    .setPlaceholderImageScaleType(placeholderScaleType)
                    .setFailureImage(failureDrawable)
                    .setFailureImageScaleType(failureScaleType)
                    .setProgressBarImage(progressBarDrawable)
                    .setProgressBarImageScaleType(progressBarScaleType)
                    .setRetryImage(retryDrawable)
                    .setRetryImageScaleType(retryScaleType)
                    .setFadeDuration(fadeDuration)
                    .setActualImageFocusPoint(focusPoint)
                    .setActualImageColorFilter(colorFilter)
                    .setActualImageScaleType(actualScaleType)
                    .setBackground(backgrounds == null ? null : new LayerDrawable(backgrounds.toArray(new Drawable[0])))
                    .setOverlay(overlayDrawable)
                    .setPressedStateOverlay(pressedStateOverlay)
                    .setRoundingParams(roundingParams)
                    .build());

            // Fully qualified because this class shares the simple name ImageRequestBuilder with
            // the pipeline's builder.
            ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setAutoRotateEnabled(autoRotateEnabled)
                    .setLocalThumbnailPreviewsEnabled(localThumbnailPreviewEnabled)
                    .setPostprocessor(rotationOptions)
                    .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                    .setResizeOptions(resizeOptions)
                    .build();

            // Passing the holder's current controller as the old controller lets Fresco reuse it
            // instead of allocating a new one. Retaining the image on failure is tied to the
            // local-thumbnail flag.
            PipelineDraweeControllerBuilder dataSourceBuilder = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(autoPlayEnabled)
                    .setControllerListener(requestListener)
                    .setImageRequest(imageRequest)
                    .setOldController(controller.getController())
                    .setRetainImageOnFailure(localThumbnailPreviewEnabled)
                    .setTapToRetryEnabled(tapToRetryEnabled);

            // A low-resolution request is added only when a low-res URI was given; the pipeline
            // shows it until the full image arrives.
            if (lowResUri != null) {
                dataSourceBuilder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
            }

            AbstractDraweeController dataSource = dataSourceBuilder.build();

            controller.setController(dataSource);

            if (useAttachListener) {
                // AttachStateBinder takes over attach wiring in this mode, so the direct listener
                // registration below is skipped.
                AttachStateBinder.bindAttachListener(imageView, attachListener);
            } else {
                if (imageView instanceof VisibilityCallback) {
                    ((VisibilityCallback) imageView).setVisibilityCallback(attachListener);
                }
                // The attach-state listener only fires on future changes, so a view that is
                // already on screen is attached by hand here or its image would never start
                // loading.
                if (isAttached(imageView)) {
                    attachListener.onViewAttachedToWindow(imageView);
                }
                imageView.addOnAttachStateChangeListener(attachListener);
            }
            // Touch events go to the listener in both modes so the controller can react to taps.
            imageView.setOnTouchListener(attachListener);
            // Storing the holder in the view's tag map is what lets the next into() on this view
            // find and reuse it.
            ViewTagHolder.setDraweeHolder(imageView, controller);
        } else {
            // Detaching first releases the current controller before the hierarchy and controller
            // are replaced.
            controller.onDetach();
            controller.setHierarchy(new GenericDraweeHierarchyBuilder(imageView.getResources())
                    .setPlaceholderImage(placeholderDrawable)
                    .setPlaceholderImageScaleType(placeholderScaleType)
                    .setFailureImage(failureDrawable)
                    .setFailureImageScaleType(failureScaleType)
                    .setProgressBarImage(progressBarDrawable)
                    .setProgressBarImageScaleType(progressBarScaleType)
                    .setRetryImage(retryDrawable)
                    .setRetryImageScaleType(retryScaleType)
                    .setFadeDuration(fadeDuration)
                    .setActualImageFocusPoint(focusPoint)
                    .setActualImageColorFilter(colorFilter)
                    .setActualImageScaleType(actualScaleType)
                    .setBackground(backgrounds == null ? null : new LayerDrawable(backgrounds.toArray(new Drawable[0])))
                    .setOverlay(overlayDrawable)
                    .setPressedStateOverlay(pressedStateOverlay)
                    .setRoundingParams(roundingParams)
                    .build());

            ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setAutoRotateEnabled(autoRotateEnabled)
                    .setLocalThumbnailPreviewsEnabled(localThumbnailPreviewEnabled)
                    .setPostprocessor(rotationOptions)
                    .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                    .setResizeOptions(resizeOptions)
                    .build();

            PipelineDraweeControllerBuilder dataSourceBuilder = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(autoPlayEnabled)
                    .setControllerListener(requestListener)
                    .setImageRequest(imageRequest)
                    .setOldController(controller.getController())
                    .setRetainImageOnFailure(localThumbnailPreviewEnabled)
                    .setTapToRetryEnabled(tapToRetryEnabled);

            if (lowResUri != null) {
                dataSourceBuilder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
            }

            AbstractDraweeController dataSource = dataSourceBuilder.build();

            controller.setController(dataSource);
            // The holder is reattached only if the view is on screen; otherwise the registered
            // attach listener reattaches it when the view enters a window.
            if (isAttached(imageView)) {
                controller.onAttach();
            }
        }

        // 按宽高比补全布局参数中为 0 的那一边
        if (aspectRatio != 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                // MATCH_PARENT and WRAP_CONTENT are negative, so only an exact positive size
                // combined with a literal 0 on the other side triggers the adjustment.
                int width = params.width;
                int height = params.height;
                int newWidth = -1;
                int newHeight = -1;
                if (aspectFromWidth) {
                    if (width > 0 && height == 0) {
                        // Adding 0.5 before truncation rounds to nearest, e.g. width 300 with
                        // ratio 1.5 gives (int)(200 + 0.5) = 200.
                        newHeight = (int) (width * 1d / aspectRatio + 0.5);
                        newWidth = width;
                    }
                } else {
                    if (height > 0 && width == 0) {
                        // Example: height 200 with ratio 1.5 gives (int)(300 + 0.5) = 300.
                        newWidth = (int) (height * aspectRatio + 0.5);
                        newHeight = height;
                    }
                }
                // Both values stay -1 unless a branch matched, so this check applies the new size
                // only when one was computed.
                if (newWidth != -1 && newHeight != -1) {
                    params.width = newWidth;
                    params.height = newHeight;
                    // Changing layout params needs a layout pass before the new size takes effect
                    // on screen.
                    imageView.requestLayout();
                }
            }
        }

        // The holder's top-level drawable contains every hierarchy layer, and the controller
        // updates it in place as the image loads.
        imageView.setImageDrawable(controller.getTopLevelDrawable());
    }

    public boolean hasImageInfo() {
        // True once into() has given the holder a controller.
        return controller != null && controller.getController() != null;
    }

    public DraweeController getImageInfo() {
        return controller != null ? controller.getController() : null;
    }

    public DraweeHierarchy getImage() {
        // Null before into() has run, since no holder exists until then.
        return controller != null ? controller.getHierarchy() : null;
    }

}
