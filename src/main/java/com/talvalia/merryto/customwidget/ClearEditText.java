/*
 * An EditText that shows a clear icon in its right drawable slot only while it has focus and holds
 * text, and empties itself when a touch is released over that icon. The widget registers itself as
 * its own focus listener and text watcher, so onFocusChange and onTextChanged both call
 * setClearIconVisible, and they share the focused flag. The static shake animation is separate and
 * can be used for any view.
 */
package com.talvalia.merryto.customwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.talvalia.merryto.R;

/**
 * 
 * 提取EditText中的删除图片，在图片上设置点击事件，当用户触摸删除图片时，
 * 
 * 触摸事件会传递到删除图片的点击事件处理方法里.
 * 
 */

public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {
	/**
	 * 删除图标
	 */
	private Drawable clearIcon;
	/**
	 * 控件是否有焦点
	 */
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Both shorter constructors end up here, so initClearIcon runs once per instance, after super
	 * has applied any drawables given in the layout attributes.
	 */
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	/**
	 * 输入框左右摇动
	 * @param counts 摇动次数
	 * @return 摇动动画
	 */
	public static Animation createShakeAnimation(int counts) {
		// The view moves 0 to 10 px on X, and CycleInterpolator runs that swing counts times
		// within 1000 ms. For counts=5, that is five 200 ms swings between -10 and +10 px.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	private void initClearIcon() {
		// 获取EditText的右的删除图标
		clearIcon = getCompoundDrawables()[2];
		// Index 2 is the right slot, in left, top, right, bottom order. A layout that gives no
		// right drawable gets the delete_selector resource.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.delete_selector);
		}

		// setCompoundDrawables draws a drawable only at its own bounds, so they are fixed here
		// once at the icon's natural size before it is attached or removed.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		// 默认删除图标隐藏
		setClearIconVisible(false);
		// 设置焦点变化监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	public void startShake() {
		// 输入框抖动5次
		this.startAnimation(ClearEditText.createShakeAnimation(5)); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release counts, and only while the icon is shown. The hit band runs from width
		// minus total right padding to width minus plain right padding. For width 300, total
		// padding 60 and padding 10, that is x between 240 and 290. Clearing the text calls
		// onTextChanged, which hides the icon again.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The flag limits onTextChanged to focused edits, so typing by code into an unfocused
		// field never shows the icon.
		this.focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置删除图标的显示与隐藏
	 * 
	 * @param visible 是否显示
	 */
	protected void setClearIconVisible(boolean visible) {
		// The other three slots are kept, and only the right one is swapped. Null removes the
		// icon, which also makes onTouchEvent skip its hit test.
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
