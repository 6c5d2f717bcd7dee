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
     * @param radus  The corner radius.
     * @param normal The normal color to use.
     * @param press  The pressed color to use.
     * @param where  0 rounds the bottom-left corner, 1 the bottom-right one; any other value leaves both states empty.
     * @return the drawabled created
     */
    public static StateListDrawable createPressableBackground(float radus, int normal, int press,int where) {
       StateListDrawable sld=new StateListDrawable();

         Drawable nord=null;
        Drawable prsd=null;
        if(where==0){
             nord = createRoundRectWithRadii(normal,new float[]{0, 0, 0, 0, 0, 0,radus,radus});

             prsd = createRoundRectWithRadii(press,new float[]{0, 0, 0, 0, 0, 0,radus,radus});
        }else if(where==1){
            nord = createRoundRectWithRadii(normal,new float[]{0, 0, 0, 0, radus,radus,0,0});

            prsd = createRoundRectWithRadii(press,new float[]{0, 0, 0, 0, radus,radus,0,0});
        }



        sld.addState(new int[]{-android.R.attr.state_pressed}, nord);
        sld.addState(new int[]{android.R.attr.state_pressed}, prsd);
         return sld;

    }

    public static Drawable createRoundRect(int color, float radus) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radus);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
    public static Drawable createRoundRectWithRadii(int color, float[] radiis) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radiis);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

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
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return isSpecialRom() ? result*2 : result;
    }

    /**
     * 是否为特殊Rom
     */
    public static boolean isSpecialRom() {
        String version = Build.VERSION.RELEASE;
        boolean isSpecial = StringDecoder.decode(new byte[]{},new byte[]{}).equals(version);
        if (isSpecial) {
            String incremental = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;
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
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
