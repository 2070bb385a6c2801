// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

/** The expanded controls screen: four button slots in a row. */
public class ExpandedControllerActivity extends AppCompatActivity {
    private final UIMediaController uiMediaController = new UIMediaController();
    private final ImageView[] buttons = new ImageView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new ImageView(this);
            layout.addView(buttons[i], new RelativeLayout.LayoutParams(0, 0));
        }
        setContentView(layout);
    }

    public UIMediaController getUIMediaController() {
        return uiMediaController;
    }

    public ImageView getButtonImageViewAt(int slotIndex) {
        return buttons[slotIndex];
    }
}
