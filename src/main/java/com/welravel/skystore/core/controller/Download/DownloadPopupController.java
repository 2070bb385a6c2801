package com.welravel.skystore.core.controller.Download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;

import java.util.ArrayList;

import lua.StringLookup;

/**
 * Shows the button list in a popup under the parent view, or above it when the list does not fit
 * below. The popup is shown as soon as the controller is constructed.
 */
public class DownloadPopupController {
    private DownloadPopupAdapter downloadPopupAdapter;
    private ArrayList<DialogButtonVO> dialogButtonsList;
    private Context context;
    private PopupWindow popupWindow;
    private DownloadPopUpCallbackInterface downloadPopUpCallbackInterface;
    private View parent;
    public final static String ASSET_TYPE = null;
    public final static String ASSET_ID = null;
    public final static String BOXSET_MOVIE_INDEX = null;
    private int listViewHeight = 0;
    private Intent intent;
    private static final int BORDER_TRIM = 0;

    // fills the string constants above when the class is loaded
    static {
        StringLookup.initStrings(DownloadPopupController.class, 577);
    }

    public DownloadPopupController(View parent, Context context, ArrayList<DialogButtonVO> dialogButtonsList, Intent intent) {
        this.context = context;
        this.dialogButtonsList = dialogButtonsList;
        this.intent = intent;
        initialize(parent);
    }


    private void initialize(View parent) {
        //initialize the popUp window
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringLookup.get(207));

        View rootView = inflater.inflate(R.layout.popup_download_container, null);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);

        // The popup window and this.parent must exist before the adapter step, because that step
        // ends by showing the popup next to the parent.
        createPopupWindow(parent, rootView);

        //create and inflate the custom adapter for the list view
        createListViewAdapter(listView);
    }

    /**
     * create a custom {@link DownloadPopupAdapter} with the
     * list of buttons items to be displayed and initializes the list items click events
     *
     * @param listView the element which will act as a parent for putting the custom adapter
     */
    private void createListViewAdapter(ListView listView) {
        downloadPopupAdapter = new DownloadPopupAdapter(context, dialogButtonsList);
        listView.setAdapter(downloadPopupAdapter);

        //loops for each list item in custom adapter
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The callback is called without a null check, so registerCallback must run right
            // after construction, before the user can tap a row.
            downloadPopUpCallbackInterface.downloadPopupCallback(dialogButtonsList.get(position), intent);
            popupWindow.dismiss();
        });
        // The height must be known before choosing the orientation, since that choice compares it
        // with the space below the parent.
        calculateListAdapterHeight(listView);
        setDownloadPopupOrientation();
    }


    /**
     * create a popup window over the current rootView with the passed parent on the context
     *
     * @param parent   the view from where the popup dialog will be displayed
     * @param rootView the inflatedView for the layout
     */
    private void createPopupWindow(View parent, View rootView) {
        this.parent = parent;
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(rootView, width, height, true);
        popupWindow.setAnimationStyle(R.style.Animation);

        //listener to dismiss the popup window if touched outside the popup view
        rootView.setOnTouchListener((v, event) -> {
            popupWindow.dismiss();
            return true;
        });
    }


    /**
     * set the popup dialog at the bottom part of the download button
     *
     * @param parent the view below which the popup is shown
     */
    private void setBottom(View parent) {
        Rect location = locateView(parent);
        // The popup's left edge lines up with the parent on screen, and its top sits 5 px below
        // the parent's bottom edge.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location.left, (this.getAnchorPoint(parent).y) + 5);
    }

    /**
     * calulates the lisviewadapter's item count height so that the popup view can be fitted inside the screen height
     *
     * @param listView the listview element present inside the popup view
     */
    private void calculateListAdapterHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, listViewHeight stays 0, so the popup always opens below.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // Example: 3 rows of 48 px with 2 px dividers give 144 + 4 = 148. An empty list gives
            // minus one divider height.
            listViewHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        }
    }

    /**
     * sets the popup dialog orientation to be shown up or down the button.
     */
    private void setDownloadPopupOrientation() {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int parentHeight = parent.getMeasuredHeight();

        // Space from the parent's bottom edge to the bottom of the display. Example: 1920 - 1700 =
        // 220, so a 250 px list opens above.
        int availableBottomSpace = height - getAnchorPoint(parent).y;
        if (availableBottomSpace > listViewHeight) {
            setBottom(parent);
        } else {
            setTop();
        }
    }

    /**
     * set the popup dialog at the top part of the download button
     */
    private void setTop() {
        // A drop-down anchors at the parent's bottom-left. Shifting up by the parent and list
        // heights plus 5 px leaves the popup's bottom 5 px above the parent.
        popupWindow.showAsDropDown(parent, 0, -parent.getHeight() - listViewHeight - 5);
    }


    /**
     * Determines the anchor point for the popup window.
     *
     * @param parent the view relative to which the poppup needs to anchored
     * @return Point the anchor point left position x,y  in the canvas on the popup
     */
    public Point getAnchorPoint(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Bottom-left corner of the parent, in window coordinates.
        return new Point(location[0], location[1] + parent.getHeight());
    }

    /**
     * Finds the location of the specified view within the canvas and returns a {@link android.graphics.Rect}
     * specifying the bounds of the view.
     *
     * @param view the view to locate
     * @return the Rect containing the bounds of the view
     */
    private static Rect locateView(View view) {
        Rect loc = null;
        int[] location = new int[2];

        if (null == view) {
            return null;
        }

        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {

            return loc;
        }

        loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + view.getWidth();
        loc.bottom = loc.top + view.getHeight();

        return loc;
    }

    /**
     * force dismisses the popup window if it is in visible mode.
     */
    public void dismissPopUp() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * registers the {@link DownloadPopUpCallbackInterface}; the element using this
     * must implement this interface
     *
     * @param welraVelRightAlertResponseInterface the callback notified when a button is clicked
     */
    public void registerCallback(DownloadPopUpCallbackInterface welraVelRightAlertResponseInterface) {
        // Only one callback is held; a later call replaces the earlier one.
        this.downloadPopUpCallbackInterface = welraVelRightAlertResponseInterface;
    }

    /**
     * defines the interface for the callback to the implementing class
     */
    public interface DownloadPopUpCallbackInterface {
        /**
         * called when a button in the popup is clicked
         *
         * @param dialogButtonVO the clicked button
         * @param intent         the intent passed to the controller
         */
        void downloadPopupCallback(DialogButtonVO dialogButtonVO, Intent intent);
    }
}
