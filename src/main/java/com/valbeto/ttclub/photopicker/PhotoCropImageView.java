/*
 * Shows a bitmap under a dimmed overlay with a circular or square window, lets the user pan and
 * pinch-zoom it, and cuts the window out as a bitmap. The first onDraw after setBitmap or a
 * configuration change does the setup: it computes a square cropRect, scales the source so its
 * shorter side matches the rect, and positions it with matrix. Pans go through onScroll and
 * clampTranslation, and pinches through onScale and centerAndFit, both editing that same matrix.
 * getCroppedBitmap redraws the view offscreen without the overlay and copies the cropRect area.
 */
package com.valbeto.ttclub.photopicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * 
 * 照片裁剪视图
 * 
 */
class PhotoCropImageView extends View implements ScaleGestureDetector.OnScaleGestureListener,View.OnTouchListener {

    /**
     * These limits apply to matrix's scale. That scale starts at 1 for the fitted bitmap, so zoom
     * runs from the fitted size up to three times it.
     */
    private static final float MIN_SCALE = 1.f;
    private static final float MAX_SCALE = 3.f;

    /**
     * 缩放手势探测
     */
    private ScaleGestureDetector scaleDetector = null;

    /**
     * 画笔
     */
    private final Paint paint = new Paint();


    /**
     * 图片原始 Bitmap
     */
    private Bitmap sourceBitmap;


    /**
     * 初始化标志
     */
    private boolean initialized = false;


    /**
     * 裁剪框边界 正方形或圆形
     */
    private boolean circleMode = true;

    
    /**
     * Square window in view pixels, rebuilt by computeCropRect at each initialisation.
     */
    private RectF cropRect = new RectF();

    /**
     * Reused for the overlay hole on every frame after a reset.
     */
    private Path clipPath = new Path();

    private GestureDetector gestureDetector;

    /**
     * Turns on anti-aliasing and bitmap filtering for everything onDraw puts on the canvas.
     */
    private PaintFlagsDrawFilter drawFilter;

    /**
     * 原始图片的缩放值
     */
    private float scale;

    /**
     * 调整后的Bitmap
     */
    private Bitmap scaledBitmap;

    /**
     * 调整后的Bitmap 对应的宽高
     */
    private int bitmapWidth,bitmapHeight;

    /**
     * Maps scaledBitmap into view coordinates. It holds only a translation after initialisation,
     * and pans and zooms then accumulate in it.
     */
    private Matrix matrix = new Matrix();

    /**
     * 是否绘制覆盖层
     */
    private boolean drawOverlay = true;

    /**
     * Set by computeCropRect and reused by onDraw to centre the image above this margin in
     * landscape.
     */
    private int bottomMargin;

    public PhotoCropImageView(Context context) {
        this(context, null);
    }

    public PhotoCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new GestureScrollListener());
        setOnTouchListener(this);
    }

    private void initPaint(){
        DeviceInfo.setLayerType(this,View.LAYER_TYPE_SOFTWARE);
        int width = ResourceUtils.getDimensionPixel(R.dimen.space_1);
        // paint carries the dim colour for the overlay. drawPaint fills the whole remaining clip
        // with it, whatever the stroke settings.
        paint.setColor(ResourceUtils.getColor2(R.color.photo_crop_view_dim_color));
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 计算裁剪框区域
     */
    private void computeCropRect(final int width,final int height) {

        //视图高度是否大于宽度
        boolean horizontal = height > width;

        //左右边距
        int margin = ResourceUtils.getDimensionPixel(R.dimen.photo_crop_rect_horizontal_marin);
        //底部
        bottomMargin = ResourceUtils.getDimensionPixel(R.dimen.photo_crop_rect_bottom_margin);

        // Portrait (height greater than width, the case named horizontal): the side is the width
        // minus both margins, and the rect is centred vertically. Landscape: the side is the
        // height minus bottomMargin and both margins, centred horizontally with top at margin.
        // Example: 1080x1920 with margin 40 gives side 1000 and rect (40, 460, 1040, 1460).
        int rectWidth;
        if (horizontal){
           rectWidth = width-margin*2;
        }else {
            rectWidth = height-bottomMargin-margin*2;
        }

        int l,t,r,b;

        if (horizontal){
            t = (height-rectWidth)/2;
            l = margin;
        }else {
            l = (width-rectWidth)/2;
            t = margin;
        }
        r = l+rectWidth;
        b = t+rectWidth;

        cropRect = new RectF(l,t,r,b);

    }

    /**
     * 缩放 Bitmap
     * @param bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap,float targetFitWidth){
        Bitmap originTemp;
        if (bitmap!= null) {
            Matrix matrix = new Matrix();
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // The larger ratio is used, so the shorter side becomes exactly targetFitWidth and the
            // image covers the square. A 1000x500 image with target 600 gets ratios 0.6 and 1.2,
            // so scale is 1.2 and the result is 1200x600.
            float scaleWidth = (targetFitWidth) / imageWidth;
            float scaleHeight = (targetFitWidth) / imageHeight;

            if (scaleWidth > scaleHeight) {
                scale = scaleWidth;
            } else {
                scale = scaleHeight;
            }
            // The factor stays in the scale field, which onTouch checks against MAX_SCALE.
            matrix.postScale(scale, scale);
            originTemp = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
        } else {
            originTemp = null;
        }
        return originTemp;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view size may change, so the next draw redoes the crop rect, scaled bitmap and
        // position, dropping any pan or zoom.
        initialized = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the overlay, until a bitmap is set.
        if (sourceBitmap == null)
            return;
        //初始化
        if (!initialized) {
            int width = getWidth();
            int height = getHeight();
            computeCropRect(width,height);
            // Each initialisation re-scales from sourceBitmap, so repeated resets never compound
            // the scaling.
            scaledBitmap = scaleBitmap(sourceBitmap, cropRect.width());
            if (scaledBitmap == null)
                return;

            int imageWidth = scaledBitmap.getWidth();
            int imageHeight = scaledBitmap.getHeight();
            bitmapWidth = imageWidth;
            bitmapHeight = imageHeight;
            // Centres horizontally when the bitmap is narrower than the view, with integer
            // division dropping any half pixel. It uses 0 when the bitmap is at least as wide.
            float left = width > bitmapWidth ? (width - bitmapWidth) / 2 : 0;
            float top = 0;
            // Portrait centres in the full height. Landscape centres in the height above
            // bottomMargin, which is where the crop rect sits.
            if (getWidth() < getHeight()) {
                //竖屏 处理
                top = height > bitmapHeight ? (height - bitmapHeight) / 2 : 0;
            }else {
                //横屏处理
                top = (height-bottomMargin) > bitmapHeight ? (height -bottomMargin- bitmapHeight) / 2 : 0;
            }
            // The reset drops any previous pan and zoom before the initial offset is applied.
            matrix.reset();
            matrix.postTranslate(left, top);

            initialized = true;
        }

        canvas.setDrawFilter(drawFilter);
        canvas.save();
        // The bitmap is drawn at the origin, and matrix supplies both position and zoom.
        canvas.concat(matrix);
        //绘制bitmap
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.restore();

        // getCroppedBitmap turns this off so the captured pixels carry no dimming.
        if (drawOverlay) {
            canvas.save();
            clipPath.reset();
            //绘制裁剪背景
            if (circleMode) {
                // A circle inscribed in the square crop rect.
                float radius = cropRect.width()/2.0f;
                clipPath.addCircle(cropRect.left + radius, cropRect.top + radius, radius, Path.Direction.CW);
            } else {
                clipPath.addRect(cropRect, Path.Direction.CW);
            }
            //调整剪切图像
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            //绘制背景色
            canvas.drawPaint(paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed but ignored until the first draw has initialised the layout.
        if (!initialized)
            return true;
        // This is the fit factor from scaleBitmap, not the zoom. If a small image had to be
        // enlarged more than three times to cover the rect, panning and zooming are disabled. For
        // example, a 200 px image and a 1000 px rect give factor 5.
        if (scale>MAX_SCALE)
            return true;
        // Both detectors see every event: one handles pinches, the other pans. Each event also
        // triggers a redraw.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);   // 滑动处理
        invalidate();
        return true;
    }

    /**
     * 获取变换后图像矩形
     * @return
     */
    private RectF getImageRect (){
        // Maps the bitmap bounds through matrix to give the image's current rect in view pixels.
        Matrix m = matrix;
        RectF rectF = new RectF();
        rectF.set(0f, 0f, bitmapWidth, bitmapHeight);
        m.mapRect(rectF);
        return rectF;
    }

    /**
     * 滑动边界控制 bitmap的边界不能超过裁剪框边界
     */
    private void clampTranslation(){
        // Shifts the image back so it covers the crop rect. For example, an image top of 500
        // against a rect top of 460 gives deltaY -40.
        RectF rect = getImageRect();
        float deltaX = 0, deltaY = 0;

        if (rect.top > cropRect.top) {
            deltaY = cropRect.top - rect.top;
        }
        if (rect.left > cropRect.left) {
            deltaX = cropRect.left - rect.left;
        }

        // The bottom and right checks run last, so on an axis where the image is smaller than the
        // rect, they decide the shift.
        if (rect.bottom < cropRect.bottom) {
            deltaY = cropRect.bottom - rect.bottom;
        }
        if (rect.right < cropRect.right) {
            deltaX = cropRect.right - rect.right;
        }

        matrix.postTranslate(deltaX, deltaY);
    }


    private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are the previous position minus the new one, so they are negated to
            // move the image with the finger before clamping.
            matrix.postTranslate(-distanceX, -distanceY);
            clampTranslation();
            return true;
        }
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float deltaScale = detector.getScaleFactor();
        float[] values = new float[9];
        Matrix m = matrix;
        m.getValues(values);
        // Reads the accumulated zoom from matrix rather than the scale field this local hides.
        // After initialisation it starts at 1.
        float scale = values[Matrix.MSCALE_X];
        //放大缩小  缩放不超过 MAX_SCALE 值
        if ((scale < MAX_SCALE && deltaScale > 1.0f) || ((scale > MIN_SCALE && deltaScale < 1.0f))) {
            //缩小最小不超过 MIN_SCALE
            if (deltaScale * scale < MIN_SCALE) {
                // Only zooming in below MAX_SCALE or out above MIN_SCALE gets here. The factor is
                // then trimmed so the result lands exactly on the limit.
                deltaScale = MIN_SCALE / scale;
            }
            //放大最大不超过 MAX_SCALE
            if (deltaScale * scale > MAX_SCALE) {
                // Example: at zoom 2.5, a factor of 1.5 would give 3.75, so it becomes 3/2.5 = 1.2
                // and the zoom ends at 3.
                deltaScale = MAX_SCALE / scale;
            }

            // Zooms around the pinch focus, then centerAndFit repositions the result.
            m.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
            centerAndFit();
        }
        return true;
    }

    /**
     * 缩放后调整图像位置，并保证图像不小于裁剪框
     */
    private void centerAndFit(){

        float deltaX = 0, deltaY = 0;
        // Measured once before any move. The translation below does not change the rect's size, so
        // the later size checks still hold.
        RectF rect = getImageRect();
        //容器的宽高
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        //边界控制 左右两侧或上下不能超出视图 进行偏移
        if (rect.width() >= viewWidth) {
            // An image at least as wide as the view has its edges pulled to the view's edges,
            // closing any gap on the left or right.
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        // The same rule applies vertically against the view's top and bottom.
        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        //中点平移
        if (rect.width() < viewWidth) {
            // An image narrower than the view is centred horizontally: the shift is half the view
            // width minus the image's centre x.
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }

        if (rect.height() < viewHeight) {
            // A shorter image is centred vertically on the crop rect's centre, not the view's.
            deltaY = cropRect.centerY() - rect.bottom + 0.5f * rect.height();
        }

        matrix.postTranslate(deltaX, deltaY);

        //缩放最小不能小于cropRect 宽高
        float deltaScaleX = 0,deltaScaleY = 0;
        // If the zoom left the image smaller than the crop rect on either axis, it is enlarged by
        // the larger of the two ratios so that both sides cover the rect.
        if (rect.width() <cropRect.width()) {
            deltaScaleX = cropRect.width() / rect.width();
        }

        if (rect.height() <cropRect.height()) {
            deltaScaleY = cropRect.height() / rect.height();
        }

        //位图缩放比例,用于控制保证最小宽高不能小于裁剪框
        float scaleDelta = 0.f;
        if (deltaScaleX > 0 || deltaScaleY > 0) {
            if (deltaScaleX < deltaScaleY) {
                scaleDelta =  deltaScaleY;
            } else {
                scaleDelta = deltaScaleX;
            }
        }

        if (scaleDelta > 0) {
            // postScale without a pivot scales about the view origin, so this also moves the
            // image.
            matrix.postScale(scaleDelta, scaleDelta);
        }
    }

    /**
     * Returning true lets the detector go on to call onScale for this gesture.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Resetting initialized makes the next draw rebuild the crop rect, scaled bitmap and position,
     * discarding any pan or zoom.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        initialized = false;
        invalidate();
    }

    /**
     * 获取裁剪的数据
     * @return
     */
    public Bitmap getCroppedBitmap() {
        // Stays null when no bitmap is set. Otherwise the whole view is rendered into a view-sized
        // ARGB_8888 bitmap.
        Bitmap cropped = null;
        if(sourceBitmap != null) {
            Bitmap newBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if(newBitmap != null) {
                Canvas newCanvas = new Canvas(newBitmap);
                // draw runs synchronously between these calls, so the overlay is off only for this
                // offscreen render. The invalidations only request a normal redraw.
                hideOverlay();
                draw(newCanvas);
                showOverlay();
                // If the rect was never computed, it is built from the current size before
                // cutting. Its coordinates are truncated to whole pixels.
                if(cropRect.isEmpty() || cropRect.width() <= 0.f || cropRect.height() <= 0.f) {
                    computeCropRect(getWidth(),getHeight());
                }
                //剪切区域不能为空
                if (!cropRect.isEmpty() && !(cropRect.width() <= 0.f) && !(cropRect.height() <= 0.f)) {
                    //根据裁剪框的大小 创建位图
                    cropped = Bitmap.createBitmap(newBitmap,
                            (int)cropRect.left,
                            (int)cropRect.top,
                            (int)cropRect.width(),
                            (int)cropRect.height());
                }
            }
        }
        // The result is square even in circle mode, because the circle only shapes the overlay.
        return cropped;
    }

    private void hideOverlay() {
        drawOverlay = false;
        invalidate();
    }

    private void showOverlay() {
        drawOverlay = true;
        invalidate();
    }

}
