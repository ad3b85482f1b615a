/*
 * Shows a single image titled from the intent, either downloaded through ImageDownloader at
 * 1280x960 with a progress bar or taken from a drawable resource. The two getIntent factories
 * decide the source. A URL extra wins, and without one the resource id is used, falling back to
 * the placeholder drawable. Touches go to a ScaleGestureDetector whose listener switches the view
 * to matrix scaling on the first pinch and keeps the total zoom between 1 and MAX_SCALE times the
 * fitted size. Up navigation finishes the activity.
 */
package net.syritix.hotels.core.components.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.networking.images.ImageDownloader;

/**
 * Shows one image, from the backend or from the app's resources, under a title. Pinching zooms
 * the image in and out.
 */
public class ZoomableImageActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URL = "imageUrl";
    private static final String EXTRA_IMAGE_RES_ID = "imageResId";
    private static final String EXTRA_TITLE = "Title";

    /**
     * Upper bound for scale. Once scale reaches 5, further spreading of the fingers changes
     * nothing.
     */
    private static final float MAX_SCALE = 5f;

    ImageView imageView;
    /**
     * matrix is the transform currently drawn. fittedMatrix is the transform the view used before
     * the first pinch, and it is restored whenever the zoom returns to 1.
     */
    Matrix matrix = new Matrix();
    Matrix fittedMatrix = new Matrix();
    /**
     * The zoom over the fitted image; 1 is the image as first shown.
     */
    float scale = 1f;

    /**
     * The value goes to ImageDownloader, which prefixes the configured images base URL. Callers
     * therefore pass a file path, as GalleryThumbsFragment does with an icon file.
     */
    public static Intent getIntent(Context context, String imageUrl, String title) {
        Intent intent = new Intent(context, ZoomableImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * This intent has no URL extra, so onCreate takes the resource branch.
     */
    public static Intent getIntent(Context context, int imageResId, String title) {
        Intent intent = new Intent(context, ZoomableImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_RES_ID, imageResId);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoomable_image);

        // true shows the up arrow, which onMenuItemSelected handles by finishing.
        HotelApplication.getInstance().initActivity(this, true);

        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        imageView = (ImageView) findViewById(R.id.zoomable_img);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        if (imageUrl != null) {
            ImageDownloader.get().loadImageWithProgress(imageView, imageUrl, progressBar,
                    ImageDownloader.Resolution.R1280x960);
        } else {
            // The placeholder is used when the resource extra is missing. Nothing is downloaded
            // here, so the progress bar is hidden at once.
            imageView.setImageResource(getIntent().getIntExtra(EXTRA_IMAGE_RES_ID, R.drawable.placeholder));
            progressBar.setVisibility(View.GONE);
        }

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // From here on the image is placed by the matrix, starting from its fitted place.
                        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                            // Copying the matrix the view computed for its fitting scale type
                            // keeps the image in place when the scale type switches to MATRIX.
                            // This happens only on the first pinch.
                            fittedMatrix.set(imageView.getImageMatrix());
                            matrix.set(fittedMatrix);
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The new total is clamped to the range 1 to 5. For example, scale 4 with
                        // a factor of 1.5 gives 6, which is clamped to 5, so the applied factor is
                        // 1.25. Scale 1.2 with a factor of 0.5 gives 0.6, which is clamped to 1.
                        float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                        float factor = newScale / scale;
                        scale = newScale;
                        // At 1 the fitted matrix is restored rather than scaled back. This undoes
                        // the offsets that earlier pinches around different focus points left, so
                        // the image sits exactly where it started.
                        if (scale == 1f) matrix.set(fittedMatrix);
                        else matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        imageView.setImageMatrix(matrix);
                        return true;
                    }
                });

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed only as far as the scale detector reports handling them.
                return scaleDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        if (item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }

        return super .onMenuItemSelected(featureId, item );
    }
}
