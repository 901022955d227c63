/*
 * Scanner viewfinder that redraws the barcode library's overlay with short corner brackets, a mask
 * outside the framing rectangle and a gradient line sweeping down the frame. Each onDraw call
 * advances the line, paints the points the decoder reported and schedules the next redraw of the
 * frame area 16 ms later, so the animation continues while the view keeps drawing. The frame
 * rectangles, paint, colors and point lists are inherited from ViewfinderView. refreshSizes runs
 * first so that these values match the current preview.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义取景框
 */

public class CustomViewfinderView extends ViewfinderView {

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 四角矩形的长度比例
     */
    public float cornerRatio = 0.1f;

    /**
     * 四角矩形的宽度
     */
    public float cornerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());


    /**
     * 边框颜色
     */
    public int cornerColor = Color.BLUE;

    /**
     * 扫描线位置
     */
    public int scanOffset = 0;

    /**
     * 扫描線高度
     */
    public float scanLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    /**
     * 扫描速度
     */
    public float scanSpeed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    /**
     * 扫描線渐变
     */
    public float[] gradientPositions = {0, 0.5f, 1};
    public int[] gradientColors = {0x00ffffff, 0xffffffff, 0x00ffffff};
    public LinearGradient gradient;


    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();

        Rect frame = framingRect;
        // Nothing is drawn, and no further redraw is scheduled from here, until both rectangles
        // exist.
        if (frame == null || previewFramingRect == null) {
            return;
        }
        Rect previewFrame = previewFramingRect;
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 绘制四个角
        paint.setColor(cornerColor);
        // 左上角
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerWidth, paint);
        // Each corner is two bars cornerWidth thick, one horizontal and one vertical, each
        // cornerRatio of the frame's width or height long. For example, a 600 px wide frame gets
        // 60 px horizontal arms.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + frame.height() * cornerRatio, paint);
        // 右上角
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);
        // 左下角
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerWidth, frame.bottom, paint);
        // 右下角
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        // 绘制取景框周边
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover the canvas outside the frame: above, left, right and below. The right
        // and bottom bands start one pixel past the frame's right and bottom edges.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // 显示结果图
            paint.setAlpha(160);
            // A captured result image is shown scaled into the frame, in place of the scan line
            // and the points.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {

            // 绘制扫描线
            scanOffset += scanSpeed;
            // scanOffset is an int, so the compound addition truncates the pixel speed. At a
            // density of 2, 3 dp is 6 px per frame, and the line returns to the top once it passes
            // the frame height.
            if (scanOffset > frame.height()) {
                scanOffset = 0;
            }
            // The gradient runs across the frame's width using gradientColors at the three
            // positions. It is rebuilt on each frame at the line's new height.
            gradient = new LinearGradient(frame.left, frame.top + scanOffset, frame.right, frame.top + scanOffset, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawRect(frame.left, frame.top + scanOffset, frame.right, frame.top + scanOffset + scanLineHeight, paint);
            paint.setShader(null);


            // Maps decoder coordinates, which are relative to the preview frame, onto the
            // on-screen frame. For example, a 300 px wide preview shown in a 600 px frame gives
            // scaleX = 2.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            if (currentPossible.isEmpty()) {
                // When no new points have arrived, the previous ones still get this frame's faint
                // redraw below and are then dropped.
                lastPossibleResultPoints = null;
            } else {
                // New points are drawn at radius 6, then moved to lastPossibleResultPoints and
                // replaced by an empty list. On the next frame they are drawn again at radius 3,
                // after which they disappear.
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 3.0f, paint);
                }
            }

        }
        // Request another update shortly, repainting only the area inside the frame.
        postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom);
    }
}
