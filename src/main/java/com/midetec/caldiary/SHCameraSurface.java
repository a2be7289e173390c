/*
 * Shows the camera preview in this SurfaceView and keeps the newest preview frame as a Bitmap in
 * ModuleClass.surfaceviewCaptureBitmap. The holder callbacks drive the camera: surfaceCreated
 * takes ModuleClass.cam or opens the default camera, surfaceChanged picks sizes and starts the
 * preview, and surfaceDestroyed detaches and releases it. The view's Context must be a myCamera,
 * whose mPicWidth and mPicHeight set the picture size.
 */
package com.midetec.caldiary;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

class SHCameraSurface extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    SurfaceHolder mHolder;
    Camera mCamera;
    Context mContext;

    public SHCameraSurface(Context context) {
        super(context);
        init(context);
    }

    public SHCameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SHCameraSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Every constructor ends here, so the view receives its own surface callbacks.
     */
    void init(Context aContext)
    {
        mContext = aContext;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any failure to get or attach the camera ends the whole process; the IOException path
        // releases the camera first.
        try {
            if( ModuleClass.cam != null ) mCamera = ModuleClass.cam;
            else mCamera = Camera.open();
            try {
                mCamera.setPreviewCallback( this );
                mCamera.setPreviewDisplay( mHolder );
            } catch (IOException e) {
                mCamera.release();
                mCamera = null;
                System.exit( -1 );
            }
        } catch (Exception e ) {
            System.exit( -1 );
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if ( mCamera != null) {
            // The frame callback is cleared before release so no frame is delivered for a released
            // camera.
            mCamera.setPreviewCallback( null );
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            if( ModuleClass.flash ) ModuleClass.CameraFlash( "ON" );
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mCamera.stopPreview();
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size previewSize = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null)
        {
            parameters.setPreviewSize( width, height );
        }
        else
        {   //pick the preview size whose height is closest to the surface height
            // Starting cost; a size wins only if strictly nearer, so ties keep the earlier size.
            // For a 1080-high surface and heights 720, 1088, 1080 the costs are 360, 8, 0, and the
            // 1080 size is used.
            int temp = 10000;
            int cost;
            for (Camera.Size t : sizes) {

                cost = Math.abs( t.height - height );
                if (cost < temp) {
                    previewSize = t;
                    temp = Math.abs( t.height - height );
                }
            }
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        myCamera fromContext = ((myCamera)mContext);
        // -1 means no size was chosen; then the widest supported picture size is used, with that
        // entry's height.
        if( fromContext.mPicWidth != -1 )
            parameters.setPictureSize( fromContext.mPicWidth, fromContext.mPicHeight );
        else{   //which makes pic to be largest
            List<Camera.Size> picSizeList = mCamera.getParameters().getSupportedPictureSizes();
            int picW=0, picH=0;
            for( int i = 0; i < picSizeList.size(); i ++ )
            {
                Camera.Size sizePic = picSizeList.get( i );
                if (sizePic.width > picW) {
                    picW = sizePic.width;
                    picH = sizePic.height;
                }
            }
            parameters.setPictureSize( picW, picH );
        }
        mCamera.setParameters( parameters );

        // Auto flash is set only when ModuleClass.flash is off, and takes a second setParameters.
        if( !ModuleClass.flash ) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            mCamera.setParameters( parameters );
        }

        // Turns the on-screen preview a quarter turn; the frames given to onPreviewFrame stay
        // unrotated.
        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        int w = parameters.getPreviewSize().width;
        int h = parameters.getPreviewSize().height;
        int format = parameters.getPreviewFormat();

        // Each frame is encoded to a quality-100 JPEG and decoded again, replacing the previous
        // Bitmap.
        YuvImage image = new YuvImage(data, format, w, h, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, w, h), 100, out);

        ModuleClass.surfaceviewCaptureBitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }
}
