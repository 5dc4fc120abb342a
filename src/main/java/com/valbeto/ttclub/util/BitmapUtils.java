/*
 * Decodes images from file paths or app assets, downsampled to fit a pixel budget. It reads the
 * image bounds in a first pass, picks a power-of-two or multiple-of-eight sample size, and then
 * decodes again with that size. For a batch of paths, a background task re-encodes each image as a
 * JPEG in the temp image cache directory, and a separate runnable hands the resulting paths to a
 * ScanCallback. clearCache empties that directory.
 */
package com.valbeto.ttclub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.framework.FrameworkHost;
import com.valbeto.ttclub.fileio.FileUtils;
import com.valbeto.ttclub.fileio.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class BitmapUtils {

    /**
     * Opens an app asset. On any exception it prints the stack trace and returns null, so the
     * caller goes on with a null stream.
     */
    private static InputStream openAssetStream(Context context, String str) {
        InputStream is = null;
        try {
            is = context.getAssets().open(str);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }


    public static Bitmap decodeSampledBitmap(String pathName) {

        // Example: on a 1080x1920 screen the target is 720x1280. On a 480x800 screen the target is
        // the screen size.
        return decodeSampledBitmap(pathName, Math.min(720, DeviceInfo.screenWidth), Math.min(1280, DeviceInfo.screenHeight));
    }

    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(pathName, reqWidth, reqHeight, false);

    }

    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight, boolean fitSize) {
        // Passes fixSize as false, so only the fitSize rescale can apply.
        return decodeSampledBitmap(pathName, reqWidth, reqHeight, false, fitSize);
    }
    /**
     * Returns null for a null path or on any failure. fixSize caps the shorter side of the
     * requested size at 720 before the budget is computed. fitSize stretches the result to exactly
     * reqWidth x reqHeight, without keeping the aspect ratio.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight, boolean fixSize, boolean fitSize) {
        Bitmap bitmap = null;


        if (pathName != null) {
            InputStream inputStream = null;

            // When true, the path is opened through the asset manager rather than as a file.
            boolean referAsset = FileUtils.isOutsideStorage(pathName);
            try {


                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();

                // The bounds-only pass fills options.outWidth and outHeight without allocating
                // pixels. calculateInSampleSize needs these two values.
                options.inJustDecodeBounds = true;

                if (!referAsset)
                    inputStream = new FileInputStream(pathName);
                else
                    inputStream = openAssetStream(FrameworkHost.getAppContext(), pathName);


                BitmapFactory.decodeStream(inputStream, null, options);

                // The first pass consumes the stream, so it is closed here and opened again for
                // the real decode.
                IoUtils.closeQuietly(inputStream);


                if (!referAsset)
                    inputStream = new FileInputStream(pathName);
                else
                    inputStream = openAssetStream(FrameworkHost.getAppContext(), pathName);


                if(fixSize){
                    int []size =computeScaledSize(reqWidth,reqHeight);


                    reqWidth = size[0];
                    reqHeight = size[1];
                }

                // Only the pixel budget is used, since the side limit is -1. Example: a 4000x3000
                // image with a 720x1280 budget (921600 pixels) gives ceil(sqrt(12000000/921600)) =
                // 4. That is already a power of two, so the decoded image is 1000x750.
                options.inSampleSize = computeSampleSize(options,-1,reqWidth*reqHeight);




                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (bitmap != null && fitSize) {
                    Bitmap old = bitmap;
                    // The intermediate bitmap is recycled only when createScaledBitmap returned a
                    // new object. If the same instance came back, recycling it would destroy the
                    // result.
                    bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
                    if (bitmap != old) {
                        old.recycle();
                    }
                }
            } catch (Throwable t) {
                // Every Throwable, OutOfMemoryError included, is printed and swallowed. The method
                // then returns the bitmap as it stands, which is null if decoding had not
                // finished.
                t.printStackTrace();
            } finally {

                IoUtils.closeQuietly(inputStream);
            }

        }

        return bitmap;
    }

    /**
     * Caps the shorter side at 720 and keeps the aspect ratio. Example: 1080x1920 has ratio
     * 1.777…, so it becomes 720x1280. 1920x1080 becomes 1280x720. Sizes whose shorter side is
     * already 720 or less are returned unchanged.
     */
    private static int[] computeScaledSize(int width,int height){
        int []size = {width,height};

        float radio;
        radio = (height * 1.0f) / width;
        if (radio >= 1){
            if (width > 720) {
                size[0] = 720;
                size[1] = (int) (size[0] * radio);
            }

        }else {
            if (height >720){
                size[1] = 720;
                size[0] = (int) (size[1] / radio);
            }
        }
        return size;
    }

    /**
     * Computes sample size for downsampling image given max side length or/and max number of pixels
     *
     * @param maxSideLength   Max side length of result image, -1 for none
     * @param maxNumOfPixels  Max number of pixels of result image, -1 for none
     * @return Computed sample size
     */
    private static int computeSampleSize(BitmapFactory.Options options, int maxSideLength, int maxNumOfPixels) {

        int sampleSize = calculateInSampleSize(options,maxSideLength,maxNumOfPixels);

        // round up to a power of 2 up to 8, then to a multiple of 8
        int powerOf2 = sampleSize;
        // Example: samples 3 and 4 both round to 4, and 5 rounds to 8. Above 8 the value rounds up
        // to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
        if (powerOf2 <= 8) {
            powerOf2 = 1;
            while (powerOf2 < sampleSize) {
                powerOf2 = powerOf2 << 1;
            }
        } else {
            powerOf2 = (sampleSize + 7) / 8 * 8;
        }
        return powerOf2;
    }

    /**
     * lowerBound is the smallest factor that brings w*h under maxNumOfPixels. upperBound is the
     * largest factor that keeps both sides at or above maxSideLength, or 128 when there is no side
     * limit. With only a pixel limit, the result is lowerBound. With both limits set to -1, the
     * result is 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int maxSideLength, int maxNumOfPixels)
    {
        double w = (double)options.outWidth;
        double h = (double)options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / (double)maxNumOfPixels));
        int upperBound = (maxSideLength == -1) ? 128 : (int)Math.min(Math.floor(w / (double)maxSideLength), Math.floor(h / (double)maxSideLength));
        if(upperBound < lowerBound)
        {
            return lowerBound;
        }
        return (maxNumOfPixels != -1 || maxSideLength != -1) ? ((maxSideLength == -1) ? lowerBound : upperBound) : 1;
    }

    public static void loadImagesAsync( ArrayList<String> list,ScanCallback scanCallback)
    {
        // A null callback makes the call a no-op. An empty list reports null synchronously on the
        // calling thread.
        if(scanCallback != null)
        {
            if(list.isEmpty())
            {
                scanCallback.onResult(null);
                return;
            }
            ArrayList<String> list1 = new ArrayList<>();
            // The task and the notifier share list1. The callback therefore receives exactly the
            // paths the task added, and inputs that failed to compress are left out.
            ImageCompressTask imagecompresstask = new ImageCompressTask(list,list1);
            CallbackNotifier callbacknotifier = new CallbackNotifier(scanCallback,list1);
            TaskScheduler.execute(imagecompresstask,callbacknotifier);
        }
    }
    /**
     * Returns the new JPEG path, or null when decoding, writing or compressing fails. The file
     * name is the current time in milliseconds under the temp image directory.
     */
    static String compressToFile(String srcFile){
        String destFile = AppCacheDir.getInstance().getTempImageDir()+System.currentTimeMillis()+".jpg";

        boolean success =false;
        try {


            // The budget here is screen width capped at 1280 times screen height capped at 720. It
            // feeds only the pixel count used for sampling.
            int sw = Math.min(DeviceInfo.screenWidth, 1280);
            int sh = Math.min(DeviceInfo.screenHeight, 720);



            Bitmap bitmap = decodeSampledBitmap(srcFile,sw,sh);

            if (bitmap!=null){

                File file = new File(destFile);
                File dir = file.getParentFile();
                if (!dir.exists()){
                    dir.mkdirs();
                }
                FileOutputStream outputStream = new FileOutputStream(file);

                try {
                    // Quality is 80. success is set only after the stream has been flushed and
                    // closed.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)){
                        outputStream.flush();
                        outputStream.close();
                        success = true;
                    }
                } finally {
                    // On any failed write the stream is closed and the partial file is deleted, so
                    // callers never get a path to a truncated image.
                    if (!success) {
                        IoUtils.closeQuietly(outputStream);
                        file.delete();
                    }
                }
            }

        }catch (Exception e){



            e.printStackTrace();
        }

        return success ? destFile : null;

    }

    /**
     * 清空压缩图片的缓存目录
     */
    public static void clearCache(){
        String dir = AppCacheDir.getInstance().getTempImageDir();
        // When the cache directory is unknown, nothing is deleted.
        if (dir!=null){
            FileUtils.deleteRecursively(new File(dir),false);
        }

    }

    /**
     * Receives the compressed file paths. pathList is null when the input list was empty.
     */
    public interface ScanCallback {

         void onResult(ArrayList<String> pathList);
    }

}
