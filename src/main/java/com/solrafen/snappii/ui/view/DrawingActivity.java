/*
 * Lets the user draw with one brush and returns the saved picture to the caller. onCreate reads
 * the brush from the launching intent and lays out the DrawingView above a Save button. save
 * renders the view into a bitmap, writes it to a file and returns the file path together with the
 * brush settings.
 */
package com.solrafen.snappii.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.storage.InternalStorageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * The drawing screen: the finger draws on a white canvas with the brush it was started with, and
 * Save stores the drawing as a PNG in the pictures folder.
 */
public class DrawingActivity extends Activity {

    private DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without these extras the brush is black and 10 pixels wide.
        drawingView = new DrawingView(this, getIntent().getIntExtra("brush_color", Color.BLACK),
                getIntent().getFloatExtra("stroke_width", 10));
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(v -> save());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 makes the drawing area take all the space the Save button
        // leaves.
        layout.addView(drawingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(save);
        setContentView(layout);
    }

    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the white background as well as the path, so the saved picture has a white
        // ground rather than transparency.
        drawingView.draw(new Canvas(bitmap));
        // Files are named by the current time in milliseconds.
        File file = InternalStorageProvider.getInstance().getAppStorage().pictures()
                .newFile(System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure nothing is returned and the screen stays open.
            Timber.e(e);
            return;
        }
        // image_uri holds a plain absolute file path, not a content URI. The stroke width and
        // color are sent back with it.
        setResult(RESULT_OK, new Intent().putExtra("image_uri", file.getAbsolutePath())
                .putExtra("stroke_width", drawingView.paint.getStrokeWidth())
                .putExtra("brush_color", drawingView.paint.getColor()));
        finish();
    }

    private static class DrawingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        DrawingView(Context context, int brushColor, float brushSize) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(brushColor);
            paint.setStrokeWidth(brushSize);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // All strokes share one Path. Each finger down starts a new subpath, and every other
            // action, including up and cancel, draws a line to the touch point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the following move events are delivered to
            // this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
