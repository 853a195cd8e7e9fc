// Stand-in for the AMap SDK's MapView (com.amap.api.maps): a plain area in place of the map
// renderer. It draws a flat background (its colour tells the normal and satellite types apart)
// and the AMap's circles, lines and markers as plain shapes at their projected pixels, shows the
// current info window above its marker, pans on a drag and passes a tap on a marker to the AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    static final int DOT_SIZE = 24;
    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;
    private View infoWindow;
    private boolean laidOut;
    private float lastX, lastY, downX, downY;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /**
     * Empty here, as is onPause, since there is no renderer to resume or pause; the real MapView
     * resumes and pauses its map rendering on these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    void setInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map == null ? null : map.getInfoWindowMarker();
        if (infoWindow != null && marker != null && marker.getPosition() != null) {
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            int top1 = point.y - Math.round(marker.getAnchorV() * (icon == null ? DOT_SIZE : icon.getHeight()))
                    - infoWindow.getMeasuredHeight();
            int left1 = point.x - infoWindow.getMeasuredWidth() / 2;
            infoWindow.layout(left1, top1, left1 + infoWindow.getMeasuredWidth(), top1 + infoWindow.getMeasuredHeight());
        }
        if (!laidOut && getWidth() > 0) {
            laidOut = true;
            post(() -> getMap().loaded());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AMap map = getMap();
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? 0xFF35503C : 0xFFE9E5DC);
        Projection projection = map.getProjection();
        for (Circle circle : map.getCircles()) {
            Point centre = projection.toScreenLocation(circle.getCenter());
            float radius = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(centre.x, centre.y, radius, paint);
            if (circle.getStrokeWidth() > 0 && circle.getStrokeWidth() < getWidth()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(centre.x, centre.y, radius, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        // Every line is drawn in this one blue whatever colour its options set, while the real SDK
        // draws each polyline in its own colour.
        paint.setColor(0xFF2F6FE0);
        for (Polyline line : map.getPolylines()) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        // A marker with no icon is drawn as a red dot DOT_SIZE pixels wide, where the real SDK
        // shows its default marker pin.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFD03030);
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(), p.y - marker.getAnchorV() * icon.getHeight(), null);
            } else {
                canvas.drawCircle(p.x + (0.5f - marker.getAnchorU()) * DOT_SIZE, p.y + (0.5f - marker.getAnchorV()) * DOT_SIZE, DOT_SIZE / 2f, paint);
            }
        }
    }

    /**
     * Only a one-finger drag and a tap are handled, and UiSettings are never read; the real
     * MapView also zooms on a pinch or a double tap and can rotate and tilt.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap map = getMap();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                panning = true;
                map.panBy(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (panning) {
                    map.panEnded();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
