/*
 * Builds GradientDrawable backgrounds in code: solid or stroked rectangles with uniform or
 * per-corner radii, and a press-state selector assembled from two per-corner shapes. It also
 * answers screen queries from a Context. getStatusBarHeight looks up a dimension resource by
 * decoded name, then calls isSpecialRom, which checks build properties against decoded strings, to
 * decide whether to double the height. All methods are static and share no state.
 */
package com.hn.cc.union;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;

public class DrawableUtils {

    /**
     * Creates a pressed state Drawable.
     *
     * @param radius  The corner radius.
     * @param normal The normal color to use.
     * @param press  The pressed color to use.
     * @param where  0 rounds the bottom-left corner, 1 the bottom-right one; any other value leaves both states empty.
     * @return the drawabled created
     */
    public static StateListDrawable createPressableBackground(float radius, int normal, int press,int where) {
       StateListDrawable stateList=new StateListDrawable();

         Drawable normalDrawable=null;
        Drawable pressedDrawable=null;
        if(where==0){
             // Radii come in four x/y pairs in GradientDrawable order: top-left, top-right,
             // bottom-right, bottom-left. Indices 6 and 7 therefore round only the bottom-left
             // corner, so with radius 8 the array is {0,0,0,0,0,0,8,8}.
             normalDrawable = createRoundRectWithRadii(normal,new float[]{0, 0, 0, 0, 0, 0,radius,radius});

             pressedDrawable = createRoundRectWithRadii(press,new float[]{0, 0, 0, 0, 0, 0,radius,radius});
        }else if(where==1){
            normalDrawable = createRoundRectWithRadii(normal,new float[]{0, 0, 0, 0, radius,radius,0,0});

            pressedDrawable = createRoundRectWithRadii(press,new float[]{0, 0, 0, 0, radius,radius,0,0});
        }



        // The negated attribute matches whenever the view is not pressed. The two entries exclude
        // each other, so the first match StateListDrawable finds is always the right one.
        stateList.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
         return stateList;

    }

    /**
     * A single radius rounds all four corners alike.
     */
    public static Drawable createRoundRect(int color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
    public static Drawable createRoundRectWithRadii(int color, float[] radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * cornerRadii needs the same eight-value x/y layout as createRoundRectWithRadii, and
     * strokeWidth is in pixels.
     */
    public static Drawable createStrokedRoundRect(int fillColor,
                                                  float[] cornerRadii, int strokeWidth, int strokeColor){
        GradientDrawable rectShape = new GradientDrawable();
        rectShape.setCornerRadii(cornerRadii);
        rectShape.setShape(GradientDrawable.RECTANGLE);
        rectShape.setStroke(strokeWidth, strokeColor);
        rectShape.setColor(fillColor);
        return rectShape;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when no resource matches the decoded name, type and package, so
        // result stays 0 in that case.
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        // On a build that isSpecialRom accepts, the looked-up height is doubled, so 24 px becomes
        // 48 px; a 0 result stays 0.
        return isSpecialRom() ? result*2 : result;
    }

    /**
     * 是否为特殊Rom
     */
    public static boolean isSpecialRom() {
        String version = Build.VERSION.RELEASE;
        // The further build checks run only when the release string matches exactly; any other
        // release returns false at once.
        boolean isSpecial = StringDecoder.decode(new byte[]{},new byte[]{}).equals(version);
        if (isSpecial) {
            String incremental = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;
            // The incremental build string is preferred, and the display string is consulted only
            // when incremental is null or empty.
            if (!TextUtils.isEmpty(incremental)) {
                isSpecial = incremental.contains(StringDecoder.decode(new byte[]{},new byte[]{}));
            } else {
                isSpecial = display.contains(StringDecoder.decode(new byte[]{},new byte[]{}));
            }
            return isSpecial;
        }
        return false;
    }

    /**
     * Builds a blue outlined debug drawable; the result is not used.
     */
    public static void showDebugOutline(int view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int color = Color.BLUE;
        int strokeWidth = 1;
        gradientDrawable.setStroke(strokeWidth, color);

        int bgColor = 0x22FFFF00;
        gradientDrawable.setColor(bgColor);


    }
    public static boolean isLandscape (Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Only an explicit landscape orientation returns true; portrait and undefined
        // configurations give false.
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
