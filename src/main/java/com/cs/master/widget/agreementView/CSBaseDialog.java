/*
 * Base for the SDK's dialogs. onCreate removes the title, runs the subclass hooks loadLayout,
 * findViewById, processLogic and setListener in that order, then sizes and positions the window.
 * Size depends on the constructor used. matchParent gives the full screen metrics. A non-zero
 * scale gives a width or height picked from screen-size bands and multiplied by the scale.
 * Otherwise the style's own size is kept. String overloads of setContentView and findViewById let
 * subclasses name layouts and views instead of passing resource ids.
 */
package com.cs.master.widget.agreementView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Dialog 的基类，可以加任务一些通用的操作
 *
 */
public abstract class CSBaseDialog extends Dialog implements View.OnClickListener {

	/**
	 * 缩放倍数，标识UI规划的尺寸和界面的尺寸比值，如果有此属性规划尺寸是按此倍数进行缩放的
	 */
	private float mScale;
	
	/**
	 * Dialog显示在屏幕位置 默认居中显示
	 */
	private int gravity_direction = Gravity.CENTER;
	
	/**
	 * Fraction of screen width used as the width in landscape; 0 keeps the default of half the
	 * screen width.
	 */
	private float mWidthScale;
	/**
	 * 使用默认样式，不设置缩放。
	 */
	public CSBaseDialog(Context context) {
		// Leaves mScale at 0, so onCreate keeps the window size given by the style.
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
	}

	/**
	 * Dialog的基类，设置Dialog的宽，高默认的缩放因子
	 *
	 * @param context
	 * @param scale
	 *            缩放的倍数
	 */
	public CSBaseDialog(Context context, float scale) {
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
		mScale = scale;
	}

	/**
	 * 设置缩放倍数及横屏时宽度占屏幕宽度的比例
	 *
	 * @param context
	 * @param scale
	 * @param widthScale
	 */
	public CSBaseDialog(Context context, float scale , float widthScale) {
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
		mScale = scale;
		mWidthScale = widthScale;
	}
	
	/**
	 * dialog的基类
	 * @param context 上下文
	 * @param scale 缩放的倍数
	 * @param direction 控制Dialog显示在横竖位置
	 */
	public CSBaseDialog(Context context , float scale , int direction) {
		// The direction is a Gravity value, applied to the window in onCreate.
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
		mScale = scale;
		gravity_direction = direction;
	}

	/**
	 * Dialog的基类，设置Dialog的宽，高默认的缩放因子及样式。
	 *
	 * @param scale
	 *            缩放的倍数
	 * @param style
	 *            Dialog 的样式值值
	 */
	public CSBaseDialog(Context context, float scale, String style) {
		super(context, ResourceUtil.getStyleId(context, style));
		mScale = scale;

	}
	/**
	 * When true, the window takes the full screen width and height and the scale is ignored; its
	 * constructor leaves mScale at 0.
	 */
	private boolean mMatchParent;
	public CSBaseDialog(Context context, boolean matchParent) {
		super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
		mMatchParent = matchParent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set; initView below sets the
		// content, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

		if (mMatchParent) {
			layoutParams.width = CommonUtil.getWidthMetrics(getContext());
			layoutParams.height = CommonUtil.getHeightMetrics(getContext());
		} else {
			// Scale 0 means no custom sizing: the window keeps its style's width and height.
			if (mScale != 0) {
				int orientation = CommonUtil.getScreenDirection(getContext());
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					// Height follows width as 1.2 × 8 / 9 × width × scale, so a width of 1000 px
					// with scale 0.9 gives a height of 960 px.
					int w = CommonUtil.getScreenWidth(getContext());
					// Portrait width bands by screen width: at least 720 gives 420dp times scale,
					// at least 480 gives 380dp times scale, and smaller screens use nine tenths of
					// the width without scaling.
					if (w >= 720) {
						layoutParams.width = CommonUtil.dip2px(getContext(), 420 * mScale);
					} else if (w >= 480) {
						layoutParams.width = CommonUtil.dip2px(getContext(), 380 * mScale);
					} else {
						layoutParams.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
					}
					// 设置高度
					layoutParams.height = (int) (1.2f * 8 / 9 * layoutParams.width * mScale);
				} else {
					// Landscape mirrors this with the height: 420dp or 380dp times scale by screen
					// height band, else 0.88 of the height metrics times scale.
					int h = CommonUtil.getScreenHeight(getContext());
					if (h >= 720) {
						layoutParams.height = CommonUtil.dip2px(getContext(), 420 * mScale);
					} else if (h >= 480) {
						layoutParams.height = CommonUtil.dip2px(getContext(), 380 * mScale);
					} else {
						layoutParams.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
					}

					// 设置宽度
					layoutParams.width = CommonUtil.getWidthMetrics(getContext()) * 8 / 16;
					// Width defaults to half the width metrics in integer arithmetic (2340 × 8 /
					// 16 = 1170). A non-zero mWidthScale replaces it, e.g. 2340 × 0.6 = 1404.
					if(mWidthScale != 0){
						layoutParams.width = (int) (CommonUtil.getWidthMetrics(getContext()) * mWidthScale);
					}
				}
			}
		}
		// Gravity is applied in every case, including full-screen and unscaled windows, and
		// setAttributes commits the changed parameters.
		layoutParams.gravity = gravity_direction;
		dialogWindow.setAttributes(layoutParams);
		// Touches outside never close these dialogs; subclasses still decide whether back cancels
		// them.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化View 并对该界面的View添加点击事件
	 */
	private void initView() {
		// Order matters: views exist only after loadLayout, and listeners are attached after
		// processLogic has set up state.
		loadLayout();
		findViewById();
		processLogic();
		setListener();
	}

	/**
	 * 加载布局内容。
	 */
	protected abstract void loadLayout();

	/**
	 * Resolves a layout by name through ResourceUtil before delegating to the id version.
	 */
	public void setContentView(String layoutResID) {
		int layoutId = ResourceUtil.getLayoutId(getContext(), layoutResID);
		super.setContentView(layoutId);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * Named counterpart of the id lookup; the no-argument findViewById below is the subclass hook,
	 * not a lookup.
	 */
	public View findViewById(String resID) {
		return super.findViewById(ResourceUtil.getId(getContext(), resID));
	}

	/**
	 * 获取界面中的View
	 */
	protected abstract void findViewById();

	/**
	 * Dialog的业务逻辑处理 。
	 */
	protected abstract void processLogic();

	/**
	 * 设置View的点击事件
	 */
	protected abstract void setListener();
}
