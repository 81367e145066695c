/*
 * Renders bitmaps that place a QR code over a background image from app resources, with the code
 * built by ZXingUtils from a URL carrying the given userId. Each call decodes its background,
 * creates a new ARGB_8888 bitmap and canvas stored in the mBitmap and mCanvas fields, and paints
 * the background at the origin. It then draws the code centered horizontally. The fields are
 * replaced on every call, so the returned bitmap is the one the instance holds until the next
 * call.
 */
package com.alvotro.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.alvotro.app.App;
import com.alvotro.app.R;

public class DrawBitmap {
    /** 画笔 */
    private Paint mPicPaint;
    /** 画布 */
    private Canvas mCanvas;
    /** 图片 */
    private Bitmap mBitmap;

    public DrawBitmap() {
        this.mPicPaint = new Paint();
    }
   /**
     * 画图
     *
     */
    public Bitmap drawBitmap(int userId) {
        //背景图
        Bitmap mBgBitmap = BitmapFactory.decodeResource(App.instance.getResources(), R.mipmap.splash_bg);
        //获取背景图的宽高
        int width_bg = mBgBitmap.getWidth();
        int height_bg = mBgBitmap.getHeight();

        Log.i("图片", "宽度:width_bg" + width_bg);
        Log.i("图片", "高度:height_bg" + height_bg);

        final String url = "https://reward.example/" + "wxAuthorization/wxAuthor.shtml?userId=" + userId;
        // imageWidth is both the QR side length and the width used for centering, so it must match
        // the size passed to createQRImage.
        int imageWidth = CommonUtil.INSTANCE.dp2px(App.instance.getApplicationContext(), 110);
        int dy = CommonUtil.INSTANCE.dp2px(App.instance.getApplicationContext(), 100);
        Bitmap codeBitmap = null;
        Log.i("二维码图片", "高度:imageWidth" + imageWidth);
        Log.i("二维码图片", "高度:dy" + dy);
        //判断是否是MiUi系统
        if (DisplayManager.INSTANCE.isMIUI()) {

            // On this branch the code is shrunk from 110 dp to 100 dp before it is generated.
            imageWidth =  CommonUtil.INSTANCE.dp2px(App.instance.getApplicationContext(), 100);

            codeBitmap = ZXingUtils.createQRImage(url, imageWidth, imageWidth);

            //获取原始图片与处理后图片的宽高
            int mDrawSrcHeight = 0, mDrawSrcWidth = 0, mSampleSize = 1;
            BitmapFactory.Options option = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the resource's dimensions are read into outWidth
            // and outHeight, without allocating pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(App.instance.getResources(), R.mipmap.splash_bg, option);
            option.inSampleSize = mSampleSize;
            option.inJustDecodeBounds = false;
            // The canvas is 1.37 times the resource size in each dimension, so a 1000x2000
            // resource gives a 1370x2740 canvas, while the background is still drawn at its
            // decoded size.
            mDrawSrcWidth = (int) (option.outWidth * 1.37);
            mDrawSrcHeight = (int) (option.outHeight * 1.37);
            width_bg = mDrawSrcWidth;
            height_bg = mDrawSrcHeight;
            mBitmap = Bitmap.createBitmap(width_bg, height_bg, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            //画背景
            mCanvas.drawBitmap(mBgBitmap, 0, 0, mPicPaint);

        } else {
            codeBitmap = ZXingUtils.createQRImage(url, imageWidth, imageWidth);

            mBitmap = Bitmap.createBitmap(width_bg, height_bg, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            //画背景
            mCanvas.drawBitmap(mBgBitmap, 0, 0, mPicPaint);
        }
        // The code's top edge sits at 67% of the canvas height, so a height of 2740 puts it at
        // y=1835, with integer division truncating.
        mCanvas.drawBitmap(codeBitmap, (width_bg - imageWidth) / 2, height_bg * 67 / 100, mPicPaint);
        mCanvas.save();
        mCanvas.restore();
        return mBitmap;
    }


    /**
     * 画图
     *
     */
    public Bitmap drawCodeBitmap(String  userId) {
        //背景图
        Bitmap mBgBitmap = BitmapFactory.decodeResource(App.instance.getResources(), R.mipmap.face_to_face_bg);

        //获取背景图的宽高
        int width_bg = mBgBitmap.getWidth();
        int height_bg = mBgBitmap.getHeight();
        mBitmap = Bitmap.createBitmap(width_bg, height_bg, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        //画背景
        mCanvas.drawBitmap(mBgBitmap, 0, 0, mPicPaint);

        /**
         * 以下是画二维码
         */
        final String  url = "https://reward.example/" + "wxAuthorization/wxAuthor.shtml?userId=" + userId;
        int imageWidth = CommonUtil.INSTANCE.dp2px(App.instance.getApplicationContext(), 220);
        Bitmap codeBitmap = ZXingUtils.createQRImage(url, imageWidth, imageWidth);
        // The code's top edge is at one third of the background height minus 10 pixels, so a
        // height of 1500 gives y=490.
        mCanvas.drawBitmap(codeBitmap, (width_bg - imageWidth) / 2, height_bg / 3-10, mPicPaint);
        mCanvas.save();
        mCanvas.restore();
        return mBitmap;
    }
}
