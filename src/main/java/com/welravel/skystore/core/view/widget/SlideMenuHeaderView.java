/*
 * Header of a slide menu whose login, balance, settings and library entries forward clicks to a
 * browse-menu listener. Child views are looked up and wired in onFinishInflate, after XML
 * inflation. initialize must then be called before any click, because onClick uses the listener,
 * account manager and content type without null checks.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.listener.OnBrowseMenuHeaderEventListener;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

public class SlideMenuHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView loginText;
    private TextView balanceText;
    private TextView myLibraryText;
    private SkyAccountManager skyAccountManager;
    private OnBrowseMenuHeaderEventListener browseMenuListener;
    private ContentType contentType;

    public SlideMenuHeaderView(Context context) {
        super(context);
    }

    public SlideMenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SlideMenuHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(OnBrowseMenuHeaderEventListener browseMenuListener, SkyAccountManager skyAccountManager, ContentType contentType) {
        this.browseMenuListener = browseMenuListener;
        this.skyAccountManager = skyAccountManager;
        this.contentType = contentType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login and balance share one route: a signed-in user goes to settings, otherwise to
        // login, so the same tap opens different screens depending on account state.
        if (id == R.id.btn_login || id == R.id.txt_balance) {
            if(skyAccountManager.isSignedIn()) {
                browseMenuListener.onSettingsButtonClicked();
            }
            else {
                browseMenuListener.onLoginTextClicked();
            }
        } else if (id == R.id.btn_settings_icon) {
            browseMenuListener.onSettingsButtonClicked();
        } else if (id == R.id.txt_my_library) {
            // Passes the content type given to initialize, so the reported menu item stays fixed
            // until initialize is called again.
            browseMenuListener.onMenuItemClicked(contentType);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loginText = (TextView) findViewById(R.id.btn_login);
        View settingsView = findViewById(R.id.btn_settings_icon);
        myLibraryText = (TextView) findViewById(R.id.txt_my_library);
        balanceText = (TextView) findViewById(R.id.txt_balance);

        // The login and settings views are required, and a layout missing either makes these calls
        // throw. The library and balance views are optional and null-checked below.
        loginText.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        if(myLibraryText != null) {
            myLibraryText.setOnClickListener(this);
        }

        if (balanceText != null) {
            balanceText.setOnClickListener(this);
        }

    }
}
