/*
 * Builds a modal prompt entirely in code: an optional title bar, a centered message, one or two
 * buttons and a close icon laid over the top-right corner. The constructor creates most views and
 * picks the width ratio. createContentView then creates the two dividers and nests everything into
 * a relative root, so it must run before bindViews, which uses those dividers. bindViews copies
 * the public style fields onto the views and wires the clicks, so fields must be set before it
 * runs. The left button fires the confirm callback; the right button, close icon and back key fire
 * the cancel callback.
 */
package com.hn.cc.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PromptDialog extends BaseDialog {
    public String title; // 标题

    /**
     * Size in sp; bindViews applies it with COMPLEX_UNIT_SP, so it follows the user's font scale.
     */
    public float titleTextSize = 17; // 标题字体大小
    /**
     * Colors are packed ARGB ints resolved once while fields initialize; assigning a field after
     * bindViews has run does not reach the views.
     */
    public int titleTextColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 标题字体颜色
    public int titleBackgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 标题背景颜色
    /**
     * When false, bindViews sets both the title and its divider to GONE, so the message sits at
     * the top.
     */
    public boolean showHeader = true; // 是否显示标题
    /**
     * Only 1 or 2 are meaningful: 1 hides the right button. setButtonCount checks the range;
     * assigning this field directly does not.
     */
    public int buttonCount = 2; // 按钮数量

    public String leftButtonText = StringDecoder.decode(new byte[]{}, new byte[]{}); // 左侧按钮文本
    public float leftButtonTextSize = 17; // 左侧按钮文本大小
    public int leftButtonTextColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 左侧按钮文本颜色
    public int leftButtonBackgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 左侧按钮背景颜色
    public String rightButtonText = StringDecoder.decode(new byte[]{}, new byte[]{});; // 右侧按钮文本
    public float rightButtonTextSize = 17; // 右侧按钮文本大小
    public int rightButtonTextColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 右侧按钮文本颜色
    public int buttonStrokeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 右侧按钮边框颜色
    public int subtitleColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public String message = StringDecoder.decode(new byte[]{}, new byte[]{});; // 提示消息文本
    public float messageTextSize = 22; // 提示消息文本大小
    public int messageTextColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 提示消息文本颜色

    /**
     * Set only through setConfirmListener, which ignores null, so once set it cannot be cleared.
     */
    private ActionCallback confirmListener = null; // 确认按钮回调
    private ActionCallback cancelListener = null; // 取消按钮回调

    /**
     * Converted with dpToPx in bindViews for both the root background and the right button's
     * background.
     */
    public float cornerRadius = 10; // 圆角半径(dp)
    public int buttonFillColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 按钮填充颜色
    public int containerColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 容器颜色
    public int titleDividerColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 标题分隔线颜色
    /**
     * Converted at bind time, e.g. 1 dp at density 2.0 gives (int)(2.0 + 0.5) = 2 px.
     */
    public float titleDividerHeight = 1; // 标题分隔线高度(dp)
    public int separatorColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})); // 分隔线颜色

    private static final String FALLBACK_LABEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PLACEHOLDER_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Used for the title's left, top and bottom padding; the right side gets 30 dp instead.
     */
    private static final int DEFAULT_SPACING = 10; // 默认间距(dp)
    private static final String DEFAULT_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{}); // 标题为空时使用
    private static final String EMPTY_LABEL = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Needed for view creation, dp conversion and the Activity liveness check before show or
     * dismiss.
     */
    private Context context;
    private TitleView titleView;
    private View titleDivider;
    private LinearLayout mainLayout;
    private TextView messageView;
    private View separator;
    private LinearLayout buttonLayout;
    private TextView leftButton;
    private TextView rightButton;
    private RelativeLayout rootLayout;
    private RelativeLayout messageContainer;
    private ImageView closeButton;
    private View buttonDivider;

    /**
     * The main vertical layout stacks title, title divider, message container, separator and
     * button row; the root adds the close icon after the main layout, so the icon draws on top of
     * it.
     */
    @Override
    public View createContentView() {
        // 主布局参数
        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleView.setLayoutParams(mainLp);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mainLayout.addView(titleView);

        // 标题分隔线
        titleDivider = new View(context);
        mainLayout.addView(titleDivider);
        mainLayout.setGravity(Gravity.CENTER);

        // 消息视图参数
        messageView.setId(2);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Centers the message on both axes within its container, whatever its wrapped size.
        messageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageContainer.addView(messageView, messageParams);
        mainLayout.addView(messageContainer);

        // 分隔线
        separator.setId(3);
        // Height 1 is raw pixels, not dp, so the line stays one physical pixel at any density.
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                1
        );
        separator.setLayoutParams(separatorParams);
        mainLayout.addView(separator, separatorParams);

        // 左侧按钮
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(
                0, 
                dpToPx(45), 
                1
        );
        // Width 0 with weight 1 on both buttons splits the row equally; if the right button is
        // GONE, the left one takes its share.
        leftButton.setLayoutParams(leftButtonParams);
        buttonLayout.addView(leftButton);

        // 按钮分隔线
        buttonDivider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                1, 
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        buttonDivider.setLayoutParams(dividerParams);
        buttonLayout.addView(buttonDivider);

        // 右侧按钮
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
                0, 
                dpToPx(45), 
                1
        );
        rightButton.setLayoutParams(rightButtonParams);
        buttonLayout.addView(rightButton);

        buttonLayout.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
        mainLayout.addView(buttonLayout);

        // 根布局参数
        rootLayout.addView(mainLayout);
        // Pins the close icon to the root's top-right corner, over the title area.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(closeButton, closeLp);
        
        return rootLayout;
    }

    /**
     * Adds or clears the window's dim flag, so the area behind the dialog is darkened only when
     * true.
     */
    public void setDimBehind(boolean dimBehind) {
        if (dimBehind) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 45 dp at density 2.75 gives
     * 123.75 + 0.5 = 124.25, so 124.
     */
    public int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rejects anything but 1 or 2 with IllegalStateException and leaves the old value. It only has
     * an effect if called before bindViews reads the count.
     */
    public void setButtonCount(int count) {
        if (count < 1 || count > 2) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        buttonCount = count;
    }

    /**
     * A null argument is ignored and keeps any earlier callback.
     */
    public void setCancelListener(ActionCallback callback) {
        if (callback != null) {
            cancelListener = callback;
        }
    }

    /**
     * Reads every public style field once, so later changes need another bind to show. Each click
     * handler runs its callback first and then tries to dismiss.
     */
    @Override
    public void bindViews() {
        // 标题设置
        titleView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        titleView.setMinHeight(dpToPx(45));
        // Overrides the centered gravity set in the constructor and in createContentView, so title
        // text starts at the leading edge; the 30 dp right padding leaves room under the close
        // icon.
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(dpToPx(DEFAULT_SPACING), dpToPx(DEFAULT_SPACING), dpToPx(30), dpToPx(DEFAULT_SPACING));
        // Only null falls back to DEFAULT_TEXT; an empty title is shown as given.
        titleView.setText(title == null ? DEFAULT_TEXT : title);
        titleView.setTextColor(titleTextColor);
        // A marquee scrolls only on a single line of a focused or selected view, hence the
        // single-line and focus calls that follow.
        titleView.setSingleLine(true);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        // These radii are passed as raw values without dpToPx, unlike cornerRadius; the first four
        // entries are 20 and the last four 0.
        titleView.setBackgroundDrawable(DrawableUtils.createRoundRectWithRadii(titleBackgroundColor, new float[]{20, 20, 20, 20, 0, 0, 0, 0}));

        // 标题分隔线
        titleDivider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                dpToPx(titleDividerHeight)
        ));
        titleDivider.setBackgroundColor(titleDividerColor);
        titleDivider.setVisibility(showHeader ? View.VISIBLE : View.GONE);

        // 消息内容
        messageView.setMinHeight(dpToPx(30));
        // Message size is in sp, like the title and buttons.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
        messageView.setTextColor(messageTextColor);
        messageView.setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10));
        messageView.setText(message);

        // 分隔线颜色
        buttonDivider.setBackgroundColor(separatorColor);
        // The horizontal separator and the vertical button divider share separatorColor.
        separator.setBackgroundColor(separatorColor);

        // 左侧按钮
        leftButton.setText(leftButtonText);
        leftButton.setTextColor(leftButtonTextColor);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftButtonTextSize);

        // 右侧按钮
        rightButton.setText(rightButtonText);
        rightButton.setTextColor(rightButtonTextColor);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightButtonTextSize);

        // 单按钮处理
        if (1 == buttonCount) {
            // Only the right button is hidden. The left button keeps the confirm role and, by
            // weight, fills the row.
            rightButton.setVisibility(View.GONE);
        }

        // 事件绑定
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel callback runs even when the dismiss below is skipped because the host
                // is not a live Activity.
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                dismissIfAttached();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cancel path as the right button, so closing and declining look alike to the
                // caller.
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                dismissIfAttached();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm callback first, then the guarded dismiss.
                if (confirmListener != null) {
                    confirmListener.onAction();
                }
                dismissIfAttached();
            }
        });

        // 容器背景
        float cornerRadiusPx = dpToPx(cornerRadius);
        // cornerRadiusPx holds the rounded int from dpToPx widened to float, so no fractional
        // pixels reach the drawable.
        rootLayout.setBackgroundDrawable(DrawableUtils.createRoundRect(containerColor, cornerRadiusPx));

        // 按钮背景
        leftButton.setBackgroundDrawable(DrawableUtils.createRoundRectWithRadii(leftButtonBackgroundColor, new float[]{4, 4, 4, 4, 4, 4, 4, 4}));
        // Stroke width 1 with buttonStrokeColor and buttonFillColor; the left button instead uses
        // fixed radii of 4.
        rightButton.setBackgroundDrawable(DrawableUtils.createPressableBackground(cornerRadiusPx, buttonStrokeColor, buttonFillColor, 1));
    }

    /**
     * A null argument is ignored, like setCancelListener.
     */
    public void setConfirmListener(ActionCallback callback) {
        if (callback != null) {
            confirmListener = callback;
        }
    }

    /**
     * The context is stored first because later steps need it for dpToPx and the liveness check.
     * The width ratio is 0.5 in landscape and 0.88 otherwise, fixed at construction.
     */
    public PromptDialog(Context context) {
        super(context);
        this.context = context;

        // 初始化宽度比例
        setWidthRatio(DrawableUtils.isLandscape(context) ? 0.5f : 0.88f);

        // 初始化视图
        mainLayout = new LinearLayout(this.context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        rootLayout = new RelativeLayout(this.context);

        messageContainer = new RelativeLayout(this.context);

        titleView = new TitleView(this.context);
        titleView.setGravity(Gravity.CENTER);

        closeButton = new ImageView(this.context);

        messageView = new TextView(this.context);
        separator = new View(this.context);

        buttonLayout = new LinearLayout(this.context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        leftButton = new TextView(this.context);
        rightButton = new TextView(this.context);
        leftButton.setGravity(Gravity.CENTER);
        rightButton.setGravity(Gravity.CENTER);
    }

    /**
     * Skips dismiss when the host is missing, not an Activity, or finishing.
     */
    private void dismissIfAttached() {
        if (isActivityAlive()) {
            dismiss();
        }
    }

    /**
     * An application or service context gives false, so such a dialog can never be shown through
     * showIfAttached or dismissed by its buttons.
     */
    private boolean isActivityAlive() {
        if (context == null || !(context instanceof Activity)) {
            return false;
        }
        return !((Activity) context).isFinishing();
    }

    /**
     * Does nothing, silently, when the host is not a live Activity.
     */
    public void showIfAttached() {
        if (isActivityAlive()) {
            show();
        }
    }

    @Override
    public void onBackPressed() {
        // Inherited back handling runs first; then the cancel callback fires, without the liveness
        // check the buttons use.
        super.onBackPressed();
        if (cancelListener != null) {
            cancelListener.onAction();
        }
    }
}
