package com.lorsanor.uilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import widget.TabStrip;

/** A custom implementation of a {@link TabStrip} to facilitate the disabling of tabs */
public class CustomTabStrip extends TabStrip {

  /**
   * False by default, so tabs respond until setDisabled(true) is called.
   */
  private boolean disabled;

  public CustomTabStrip(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent ev) {
    // While disabled, every touch is intercepted by the strip itself and never reaches the child
    // tabs.
    return disabled ? true : super.onInterceptTouchEvent(ev);
  }

  public void setDisabled(final boolean disabled) {
    this.disabled = disabled;
  }
}
