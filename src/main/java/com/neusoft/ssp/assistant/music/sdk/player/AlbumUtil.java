/*
 * Loads album art from the class path, shrinks it by power-of-two sampling to fit 280 by 280, and
 * can crop any bitmap to a centred circle. getAlbumImageBitmap reads the resource into bytes with
 * read and hands those bytes to resizeImage. toRoundBitmap is a separate step that works on any
 * bitmap. checkFile only tests whether a path exists.
 */
package com.neusoft.ssp.assistant.music.sdk.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AlbumUtil {
    public static Bitmap getAlbumImageBitmap(String albumImage) {
        // Uses the system class loader, so the name is a resource path rather than a file path; a
        // missing resource gives null.
        InputStream inputStream = ClassLoader.getSystemClassLoader().getResourceAsStream(
                albumImage);
        if (inputStream != null) {
            byte[] imgByte = read(inputStream);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0,imgByte.length);
            if (imgByte != null) {
                // The sampled decode replaces the full-size one, so the returned bitmap fits
                // within 280 by 280.
                bitmap = resizeImage(imgByte, 280, 280);
            }

            return bitmap;
        }
        return null;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Crops to a square of the shorter side. For example, a 300 by 200 image keeps columns 50
        // to 250, while a tall image keeps its top square.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        // After the branch, width and height both equal the shorter side, so the output is square.
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);//圆形

        // The circle is drawn first. SRC_IN then keeps the album pixels only where the circle is
        // opaque, and the rest stays transparent from the drawARGB clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 用于判断文件是否存在
     *
     * @param path 文件路径
     * @return 文件是否存在
     */
    public static boolean checkFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static byte[] read(InputStream inStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead = -1;
        try {
            // Reads in 1 KB chunks until end of stream; on IOException the bytes read so far are
            // still returned.
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    /**
     * 图片大小调整
     *
     * @param data 图片数据
     * @param heightRatio 最大高度
     * @param widthRatio 最大宽度
     * @return 缩放后的图片
     */
    public static Bitmap resizeImage(byte[] data, int heightRatio,
                                     int widthRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills in the size fields of options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        int hRatio = options.outHeight;
        int wRatio = options.outWidth;
        int theRatio = 1;
        // Doubles the sample size until both sides fit. For an image 1200 wide and 900 high, at a
        // ratio of 4 the width is still 300, above 280, so the ratio becomes 8 and gives 150 by
        // 112.
        while (hRatio / theRatio > heightRatio || wRatio / theRatio > widthRatio) {
            theRatio *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = theRatio;
        bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bmp;
    }
}
