package com.alredor.hear.fakeyou.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The video call's own picture: mediante adds it to prewcam and hands it the camera it opened;
 * the camera's preview is shown on this view's surface once the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Takes the camera mediante (re)opened. Without a surface yet, surfaceCreated shows it later.
     */
    public void refreshCamera(Camera camera) {
        mCamera = camera;
        if (mHolder.getSurface() != null) {
            showPreview();
        }
    }

    private void showPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A camera already released by mediante (call ended) has no preview to show.
            Log.e("CameraPreview", "Preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
