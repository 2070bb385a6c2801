/*
 * Builds a Holo-themed group of three switches that share one pair of on/off labels. Each
 * constructor wraps the context in the Holo theme, then runs initContent before postConstruct. The
 * order matters because postConstruct copies txtOff and txtOn, which initContent fills, into the
 * inflated switches. Only switch_toggle is kept in a field, and the checked-state methods delegate
 * to it alone.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.welravel.skystore.core.R;

/**
 * Composite view wrapping the switches of the group and sharing their on/off texts.
 */
public class SkySwitchGroup extends FrameLayout {

  private String txtOff;
  private String txtOn;

  private Switch switchToggle;

  public SkySwitchGroup(Context context) {
    super(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
    initContent(context, null, 0, 0);
    postConstruct();
  }

  public SkySwitchGroup(Context context, AttributeSet attrs) {
    super(new ContextThemeWrapper(context, android.R.style.Theme_Holo), attrs);
    initContent(context, attrs, 0, 0);
    postConstruct();
  }

  public SkySwitchGroup(Context context, AttributeSet attrs, int defStyle) {
    super(new ContextThemeWrapper(context, android.R.style.Theme_Holo), attrs, defStyle);
    initContent(context, attrs, defStyle, 0);
    postConstruct();
  }

  public SkySwitchGroup(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(new ContextThemeWrapper(context, android.R.style.Theme_Holo), attrs, defStyle, defStyleRes);
    initContent(context, attrs, defStyle, defStyleRes);
    postConstruct();
  }

  private void initContent(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    // Attributes are read through the caller's context, not the Holo wrapper. Each label falls
    // back to a string resource when the XML attribute is absent, so neither field is left null.
    final TypedArray a = context.obtainStyledAttributes(
        attrs, R.styleable.SkySwitchGroup, defStyle, defStyleRes);
    txtOff = a.getString(R.styleable.SkySwitchGroup_textOff);
    if (txtOff == null) {
      txtOff = getResources().getString(R.string.switchOff);
    }
    txtOn = a.getString(R.styleable.SkySwitchGroup_textOn);
    if (txtOn == null) {
      txtOn = getResources().getString(R.string.switchOn);
    }

    a.recycle();
  }

  private void postConstruct() {

    // Inflates the layout into this group itself, so the three switches become its children and
    // findViewById below can reach them.
    inflate(getContext(), R.layout.view_sky_switch_group, this);

    Switch switchOn = (Switch) findViewById(R.id.switch_on);
    Switch switchOff = (Switch) findViewById(R.id.switch_off);
    switchToggle = (Switch) findViewById(R.id.switch_toggle);

    switchOn.setTextOff(txtOff);
    switchOff.setTextOff(txtOff);
    switchToggle.setTextOff(txtOff);

    switchOn.setTextOn(txtOn);
    switchOff.setTextOn(txtOn);
    switchToggle.setTextOn(txtOn);
  }


  /**
   * State and listener apply only to switch_toggle; beyond their labels, this class does nothing
   * with switch_on and switch_off.
   */
  public boolean isChecked() {
    return switchToggle.isChecked();
  }

  public void setChecked(boolean on) {
    switchToggle.setChecked(on);
  }

  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
    switchToggle.setOnCheckedChangeListener(listener);
  }
}
