/*
 * Draws an animated ring around a face rectangle on a preview canvas, after mapping that rectangle
 * from camera coordinates to preview-view coordinates. showCircleFrameArc passes the ARC
 * coefficients to drawCircle. drawCircle maps the rectangle through adjustRectArc, then draws
 * three arcs, a translucent circle and six dashes. Their rotation comes from the system clock, so
 * repeated redraws animate. adjustRectArc scales by the preview-to-camera ratio, swapping axes for
 * 90 and 270 degrees. It then rotates by camera facing, mirrors when asked, and finally lifts and
 * shrinks the result.
 */
package com.quarelor.comm.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

public class CanvasUtils {

    /**
     * The inner and outer coefficients multiply the mapped rectangle's width to give the arc
     * radius and the outer-circle radius.
     */
    public static float InnerCircleCoefficientARC = 0.55f;
    public static float OuterCircleCoefficientARC = 0.65f;
    public static float InnerCircleCoefficientBD = 0.55f;
    public static float OuterCircleCoefficientBD = 0.65f;
    public static int InnerCircleGreenColor = 0xFF25B887;
    public static int InnerCircleBlueColor = 0xFF81D4FA;
    public static int OuterCircleBlueColor = 0x8003A9F4;
    public static int OuterCircleGreenColor = 0xFF03A9F4;

    /**
     * Entry point for the arc style. A null rect draws nothing.
     */
    public static void showCircleFrameArc(Canvas canvas,
                                       int cameraNum,
                                       int previewRotation,
                                       boolean previewMirror,
                                       int cameraWidth,
                                       int cameraHeight,
                                       int previewWidth,
                                       int previewHeight,
                                       Paint paint,
                                       Rect rect
                                       ){
        drawCircle(canvas,cameraNum, previewRotation, previewMirror, cameraWidth, cameraHeight,
                previewWidth, previewHeight, paint, rect,
                InnerCircleCoefficientARC, OuterCircleCoefficientARC);
    }

    private static void drawCircle(Canvas canvas,
                                       int cameraNum,
                                       int previewRotation,
                                       boolean previewMirror,
                                       int cameraWidth,
                                       int cameraHeight,
                                       int previewWidth,
                                       int previewHeight,
                                       Paint paint, Rect rect,
                                       float innerCircleCoefficient, float outerCircleCoefficient) {
        if (rect == null) return;
        RectF rectF = adjustRectArc(new RectF(rect),
                cameraNum,
                cameraWidth,
                cameraHeight,
                previewWidth,
                previewHeight,
                previewMirror,
                previewRotation
        );
        // The full width of the mapped rectangle serves as the base radius. A width of 200 gives
        // arcs of radius 110, an outer circle of 130 and dashes at 133.
        float radius = rectF.right - rectF.left;
        float cenY, cenX, left, right, top, bottom;
        cenX = rectF.centerX();
        // The ring centre sits 20 px above the rectangle's centre.
        cenY = rectF.centerY() - 20;
        left = cenX - radius * innerCircleCoefficient;
        right = cenX + radius * innerCircleCoefficient;
        top = cenY - radius * innerCircleCoefficient;
        bottom = cenY + radius * innerCircleCoefficient;
        // The cast applies before the integer division, so the angle runs 0 to 166 degrees across
        // each second and then jumps back to 0. At 600 ms past the second it is 100.
        int startAngle = (int) (System.currentTimeMillis() % 1000) / 6;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#00F7F4"));
        paint.setStrokeWidth(6f);
        // The arcs sweep 75, 75 and 165 degrees, starting 0, 90 and 180 degrees from startAngle.
        // This leaves three 15-degree gaps in an otherwise full ring.
        canvas.drawArc(left, top, right, bottom, startAngle, 75, false, paint);
        canvas.drawArc(left, top, right, bottom, startAngle + 90, 75, false, paint);
        canvas.drawArc(left, top, right, bottom, startAngle + 180, 165, false, paint);

        paint.setStrokeCap(Paint.Cap.SQUARE);
        // The same hue with a lower alpha, drawn thinner, for the static outer circle.
        paint.setColor(Color.parseColor("#4000F7F4"));
        paint.setStrokeWidth(4f);
        canvas.drawCircle(cenX, cenY, radius * outerCircleCoefficient, paint);

        // The dashes sit 3 px outside the outer circle. There are six 35-degree dashes every 60
        // degrees, turning the opposite way through -startAngle.
        radius = radius * outerCircleCoefficient + 3;
        left = cenX - radius;
        right = cenX + radius;
        top = cenY - radius;
        bottom = cenY + radius;
        paint.setStrokeWidth(10f);
        canvas.drawArc(left, top, right, bottom, -startAngle, 35, false, paint);
        canvas.drawArc(left, top, right, bottom, 60 - startAngle, 35, false, paint);
        canvas.drawArc(left, top, right, bottom, 120 - startAngle, 35, false, paint);

        canvas.drawArc(left, top, right, bottom, 180 - startAngle, 35, false, paint);
        canvas.drawArc(left, top, right, bottom, 240 - startAngle, 35, false, paint);
        canvas.drawArc(left, top, right, bottom, 300 - startAngle, 35, false, paint);
    }

    /**
     * Returns null for a null input. Otherwise it returns a new rectangle in preview-view pixels.
     */
    public static RectF adjustRectArc(RectF ftRect, int cameraNum, int cameraWidth, int cameraHeight, int previewWidth, int previewHeight, boolean previewMirror, int previewRotation) {

        if (ftRect == null) {
            return null;
        }
        // 把相机坐标系上的人脸框变换到预览view上的坐标位置

        int width = previewWidth;
        int height = previewHeight;
        // The float edges are truncated to ints before scaling.
        Rect rect = new Rect((int) ftRect.left, (int) ftRect.top, (int) ftRect.right, (int) ftRect.bottom);

        // 用rect的 xy，相对于相机宽度的比例尺，乘以屏幕的宽度，就得到了屏幕的rect的xy
        // 如果相机角度有旋转时，执行角度旋转的坐标变换
        float ratioW;
        float ratioH;
        // At 90 or 270 degrees the camera width runs along the preview height, so the ratios swap.
        // For a 640x480 camera, a 1080x1440 preview and rotation 90, both ratios are 1440/640 =
        // 1080/480 = 2.25.
        if (previewRotation % 180 == 0) {
            ratioW = width * 1.0f / cameraWidth;
            ratioH = height * 1.0f / cameraHeight;
        } else {
            ratioW = height * 1.0f / cameraWidth;
            ratioH = width * 1.0f / cameraHeight;
        }
        // Rect fields are int, so each compound multiply truncates the scaled value back to an
        // int.
        rect.left *= ratioW;
        rect.right *= ratioW;
        rect.top *= ratioH;
        rect.bottom *= ratioH;

        RectF rectReverse = new RectF();
        // A rotation other than 0, 90, 180 or 270 matches no case and leaves rectReverse at all
        // zeros.
        switch (previewRotation) {
            case 0:
                // The front camera is mirrored across the view width. With width 1080, left 100
                // and right 300 become 780 and 980.
                if (cameraNum == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // 注意 width是预览view的宽度
                    rectReverse.left = width - rect.right;
                    rectReverse.right = width - rect.left;
                } else {
                    rectReverse.left = rect.left;
                    rectReverse.right = rect.right;
                }
                rectReverse.top = rect.top;
                rectReverse.bottom = rect.bottom;
                break;
            case 90:
                // At 90 degrees the camera's vertical axis becomes the view's horizontal one,
                // measured back from the right edge.
                rectReverse.right = width - rect.top;
                rectReverse.left = width - rect.bottom;
                if (cameraNum == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rectReverse.top = rect.left;
                    rectReverse.bottom = rect.right;
                } else {
                    rectReverse.top = height - rect.right;
                    rectReverse.bottom = height - rect.left;
                }
                break;
            case 180:
                rectReverse.top = height - rect.bottom;
                rectReverse.bottom = height - rect.top;
                if (cameraNum == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rectReverse.left = rect.left;
                    rectReverse.right = rect.right;
                } else {
                    rectReverse.left = width - rect.right;
                    rectReverse.right = width - rect.left;
                }
                break;
            case 270:
                rectReverse.left = rect.top;
                rectReverse.right = rect.bottom;
                if (cameraNum == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rectReverse.top = height - rect.right;
                    rectReverse.bottom = height - rect.left;
                } else {
                    rectReverse.top = rect.left;
                    rectReverse.bottom = rect.right;
                }
                break;
        }

        // Both flags are fixed at false here, so the horizontal flip runs exactly when
        // previewMirror is true.
        boolean verticalFlip = false;   // 是否上下翻转
        boolean horizontalFlip = false; // 是否左右翻转

        // 是否水平翻转
        if (horizontalFlip ^ previewMirror) {
            int left = (int) rectReverse.left;
            int right = (int) rectReverse.right;
            rectReverse.left = width - right;
            rectReverse.right = width - left;
        }

        // 上下翻转
        if (verticalFlip) {
            int top = (int) rectReverse.top;
            int bottom = (int) rectReverse.bottom;
            rectReverse.top = height - bottom;
            rectReverse.bottom = height - top;
        }

        // 最后上移并缩小到 0.95 倍
        float h = rectReverse.height();
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, (float) -(h * 0.1));
        matrix.postScale(0.95f, 0.95f, rectReverse.centerX(), rectReverse.centerY());
        matrix.mapRect(rectReverse);
        return rectReverse;
    }

}
