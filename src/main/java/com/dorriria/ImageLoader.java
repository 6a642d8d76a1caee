/*
 * Wraps Glide loads in static helpers that first drop the request when the context is null or is a
 * finishing or destroyed activity. URLs containing ".svg" go to loadSVGImage, which asks Glide for
 * a PictureDrawable; other URLs become drawable or bitmap requests with a 20 second timeout and
 * the shared logging listener. The int resource, when not -1, becomes the error drawable, and
 * transition and options are added only when non-null. Every ImageView overload that checks for
 * SVG drops those extras on the SVG path; of the CustomTarget overloads, loadImage passes them on
 * while loadImageBitmap drops them and converts the picture to a Bitmap.
 */
package com.dorriria;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ApplicationVersionSignature;

/**
 * Has no instance state; every method is static and returns before building a request if
 * isValidContext fails.
 */
public class ImageLoader {

    /**
     * Timeout for Glide ImageLoader library
     */
    private static final int GLIDE_TIMEOUT = 20 * 1000;
    /**
     * Shared by every non-SVG URL request: prints the failure's stack trace and returns false from
     * both callbacks, so Glide still sets the error drawable or the resource on the target itself.
     */
    public static RequestListener listener = new RequestListener() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            e.printStackTrace();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Loads an SVG into a CustomTarget by requesting a PictureDrawable instead of the default
     * Drawable; the raw RequestBuilder lets any target type be passed, and no logging listener is
     * attached.
     */
    public static void loadSVGImage(Context context, final @NonNull String imgUrl, @DrawableRes final int placeholderResId, GenericTransitionOptions transitionOptions, RequestOptions options, CustomTarget imageView) {
        if (!isValidContext(context)) return;
        // GLIDE_TIMEOUT is in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds.
        RequestBuilder requestBuilder = Glide.with(context).as(PictureDrawable.class).timeout(GLIDE_TIMEOUT);
        requestBuilder.load(imgUrl);

        // -1 means no error drawable; any other value is shown if the SVG load fails.
        if (placeholderResId != -1) {
            requestBuilder.error(placeholderResId);
        }
        if (transitionOptions != null) {
            requestBuilder.transition(transitionOptions);
        }
        if (options != null) {
            // Disk caching is switched off only on this SVG path and only when the caller gives
            // options; with null options Glide's default caching applies.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.apply(options);
        }

        requestBuilder.into(imageView);
    }

    /**
     * Same request as the CustomTarget version, but Glide sizes and sets the result on the
     * ImageView directly.
     */
    public static void loadSVGImage(Context context, final @NonNull String imgUrl, @DrawableRes final int placeholderResId, GenericTransitionOptions transitionOptions, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;
        RequestBuilder requestBuilder = Glide.with(context).as(PictureDrawable.class).timeout(GLIDE_TIMEOUT);
        requestBuilder.load(imgUrl);

        if (placeholderResId != -1) {
            requestBuilder.error(placeholderResId);
        }
        if (transitionOptions != null) {
            requestBuilder.transition(transitionOptions);
        }
        if (options != null) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.apply(options);
        }

        requestBuilder.into(imageView);
    }

    public static void loadImage(final Context context, final @NonNull String url, @DrawableRes int placeholderResId, GenericTransitionOptions transitionOptions, RequestOptions options, CustomTarget target) {
        if (!isValidContext(context)) return;

        // This overload hands error drawable, transition and options on to the SVG loader
        // unchanged, unlike the ImageView overloads, which pass -1 and nulls.
        if (isSVGImage(url)) {
            loadSVGImage(context, url, placeholderResId, transitionOptions, options, target);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(url)
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (placeholderResId != -1) {
                builder.error(placeholderResId);
            }
            if (transitionOptions != null) {
                builder.transition(transitionOptions);
            }
            if (options != null) {
                builder.apply(options);
            }

            builder.into(target);
        }
    }

    /**
     * Delivers a Bitmap to the target for both kinds of URL: raster images are decoded as bitmaps
     * by Glide, SVGs are rendered by hand below.
     */
    public static void loadImageBitmap(final Context context, final @NonNull String url, @DrawableRes int placeholderResId, GenericTransitionOptions transitionOptions, RequestOptions options, CustomTarget<Bitmap> target) {
        if (!isValidContext(context)) return;

        if (isSVGImage(url)) {
            // SVG requests here ignore placeholder, transition and options. The decoded picture is
            // drawn into a Bitmap, the type the target takes.
            loadSVGImage(context, url, -1, null, null, new CustomTarget<PictureDrawable>() {
                @Override
                public void onResourceReady(@NonNull PictureDrawable resource, Transition<? super PictureDrawable> transition) {
                    // The bitmap takes the picture's intrinsic size; a 120 x 80 picture gives 120
                    // x 80 pixels at 4 bytes each under ARGB_8888, 38400 bytes, and the picture is
                    // drawn once at full scale.
                    Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    new Canvas(bitmap).drawPicture(resource.getPicture());
                    // Passes null as the transition, so the caller's target receives the bitmap
                    // without any animation.
                    target.onResourceReady(bitmap, null);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Failure and clear events are forwarded as they come, so the caller's target
                    // sees the same lifecycle as a direct Glide load.
                    target.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    target.onLoadCleared(placeholder);
                }
            });
        } else {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url)
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (placeholderResId != -1) {
                builder.error(placeholderResId);
            }
            if (transitionOptions != null) {
                builder.transition(transitionOptions);
            }
            if (options != null) {
                builder.apply(options);
            }

            builder.into(target);
        }
    }

    /**
     * Bitmap load into an ImageView; on the SVG path the result stays a PictureDrawable, which the
     * ImageView accepts as any drawable, and the error drawable, transition and options are
     * dropped.
     */
    public static void loadImageBitmap(final Context context, final @NonNull String url, @DrawableRes int placeholderResId, GenericTransitionOptions transitionOptions, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;

        if (isSVGImage(url)) {
            loadSVGImage(context, url, -1, null, null, imageView);
        } else {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url)
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (placeholderResId != -1) {
                builder.error(placeholderResId);
            }
            if (transitionOptions != null) {
                builder.transition(transitionOptions);
            }
            if (options != null) {
                builder.apply(options);
            }

            builder.into(imageView);
        }
    }

    /**
     * Variant without error drawable or transition; non-SVG requests only get the caller's options
     * on top of timeout and listener.
     */
    public static void loadImageBitmap(final Context context, final @NonNull String url, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;

        if (isSVGImage(url)) {
            loadSVGImage(context, url, -1, null, null, imageView);
        } else {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url)
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (options != null) {
                builder.apply(options);
            }

            builder.into(imageView);
        }
    }

    /**
     * Drawable counterpart of loadImageBitmap for an ImageView: the non-SVG request keeps Glide's
     * default Drawable type rather than asBitmap.
     */
    public static void loadImage(final Context context, final @NonNull String url, @DrawableRes int placeholderResId, GenericTransitionOptions transitionOptions, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;

        if (isSVGImage(url)) {
            loadSVGImage(context, url, -1, null, null, imageView);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(url)
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (placeholderResId != -1) {
                builder.error(placeholderResId);
            }
            if (transitionOptions != null) {
                builder.transition(transitionOptions);
            }
            if (options != null) {
                builder.apply(options);
            }

            builder.into(imageView);
        }
    }

    /**
     * Same as the overload above minus the error drawable.
     */
    public static void loadImage(final Context context, final @NonNull String url, GenericTransitionOptions transitionOptions, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;

        if (isSVGImage(url)) {
            loadSVGImage(context, url, -1, null, null, imageView);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context).load(url)
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (transitionOptions != null) {
                builder.transition(transitionOptions);
            }
            if (options != null) {
                builder.apply(options);
            }

            builder.into(imageView);
        }
    }

    /**
     * Load image with center crop.
     *
     * @param context           Reference to the parent component.
     * @param url               Url to image.
     * @param transitionOptions See {@link #loadSVGImage}
     * @param options           See {@link #loadSVGImage}
     * @param imageView         Target imageView.
     */
    public static void loadImagecenterCrop(final Context context, final @NonNull String url, GenericTransitionOptions transitionOptions, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;

        if (isSVGImage(url)) {
            loadSVGImage(context, url, -1, null, null, imageView);
        } else {
            // centerCrop is set before the caller's options are applied, so those options are
            // layered over the crop.
            RequestBuilder<Drawable> builder = Glide.with(context).load(url)
                    .centerCrop()
                    .timeout(GLIDE_TIMEOUT)
                    .addListener(listener);
            if (transitionOptions != null) {
                builder.transition(transitionOptions);
            }
            if (options != null) {
                builder.apply(options);
            }
            builder.into(imageView);
        }
    }


    /**
     * Load image movie poster
     *
     * @param url               Url to image.
     * @param transitionOptions See {@link #loadSVGImage}
     * @param options           See {@link #loadSVGImage}
     * @param imageView         Target imageView.
     */
    public static void loadImageMoviePoster(final Context context, final @NonNull String url,
                                            GenericTransitionOptions transitionOptions,
                                            RequestOptions options, ImageView imageView) {

        // Unlike the other URL loaders, this one has no SVG branch, so every URL goes to the
        // Drawable request.
        if (!isValidContext(context)) return;

        // The version signature is part of the cache key, so posters cached before the app's
        // version changes are not reused after it.
        RequestBuilder<Drawable> builder = Glide.with(context).load(url)
                .centerCrop()
                .signature(ApplicationVersionSignature.obtain(context))
                .timeout(GLIDE_TIMEOUT)
                .addListener(listener);
        if (transitionOptions != null) {
            builder.transition(transitionOptions);
        }
        if (options != null) {
            builder.apply(options);
        }
        builder.into(imageView);
    }

    /**
     * Loads an in-memory Bitmap, so there is no URL check; options go straight to apply rather
     * than behind a null check like the other methods.
     */
    public static void loadImageBitmap(final Context context, Bitmap bitmap, RequestOptions options, ImageView imageView) {
        if (!isValidContext(context)) return;

        Glide.with(context).load(bitmap)
                .timeout(GLIDE_TIMEOUT)
                .apply(options)
                .addListener(listener)
                .into(imageView);

    }

    public static boolean isSVGImage(String url) {
        return url.toLowerCase().contains(".svg");
    }

    /**
     * Null is invalid; an Activity counts only while neither finishing nor destroyed, so Glide is
     * not asked to start loads for a dead screen; any other context, such as the application,
     * passes.
     */
    public static boolean isValidContext(Context c) {
        if (c == null) {
            return false;
        }
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return !(a.isDestroyed() || a.isFinishing());
        }
        return true;
    }
}
