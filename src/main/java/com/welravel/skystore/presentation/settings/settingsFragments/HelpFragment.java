/*
 * Shows a help menu item's categories as one flat list, with each category followed by its
 * sub-items, and opens an FAQ page through the host's SettingsListener when a leaf row is picked.
 * newInstance packs three values into the arguments: the menu item, an optional highlighted index
 * and an optional nav id. onAttach keeps the host as the listener. onCreateView then binds the
 * ListView, fills it and applies at most one initial selection from those arguments. The host can
 * later clear the checked rows through deselectItems.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.fragment.FAQFragment;
import com.welravel.skystore.core.controller.listener.DeselectItemsListener;
import com.welravel.skystore.core.controller.listener.SettingsListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.view.adapter.HelpCategoriesAdapter;
import com.welravel.skystore.presentation.settings.SettingsAnalyticsModule;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class HelpFragment extends BaseFragment implements DeselectItemsListener, ListView.OnItemClickListener {

    private static final String PARAM_MENU_ITEM = null;
    private static final String PARAM_HIGHLIGHTED_INDEX = null;
    private static final String PARAM_SELECTED_NAV_ID = null;
    private static final int UNSPECIFIED_INDEX = 0;

    private ListView listView;

    private SettingsListener settingsListener;

    // Fills the static string constants when the class is loaded.
    static {
        StringLookup.initFields(HelpFragment.class, 247);
    }

    /**
     * Passes -1 and no nav id, so on creation populateItems only preselects a row when the
     * flattened list has exactly one entry.
     */
    public static Fragment newInstance(final MenuItemVO menuItem) {
        return newInstance(menuItem, -1, null);
    }

    public static Fragment newInstance(final MenuItemVO menuItem, final int index, final String navId) {
        Fragment fragment = new HelpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(StringLookup.get(1331), menuItem);
        bundle.putInt("highlightedIndex", index);
        bundle.putString("selectedNavId", navId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void populateItems() {
        MenuItemVO menuItem = getArguments().getParcelable(StringLookup.get(1331));
        int highlightedIndex = getArguments().getInt("highlightedIndex", -1);
        String selectedNavId = getArguments().getString("selectedNavId");
        List<MenuItemVO> menuItemVOList = generateCategoriesListWithSubCategories(menuItem);
        showCategories(menuItemVOList);
        // The index is a position in menuItem.getItems(); that entry's row in the flattened list
        // is highlighted.
        if (highlightedIndex >= 0) {
            MenuItemVO highlightedItem = menuItem.getItems().get(highlightedIndex);
            selectItem(menuItemVOList.indexOf(highlightedItem));
            settingsListener.openThirdLevel(FAQFragment.newInstance(highlightedItem), highlightedItem.getLabel());
        } else if (menuItemVOList.size() == 1) {
            selectSubItem(menuItem, UNSPECIFIED_INDEX);
        } else if (selectedNavId != null) {
            for (MenuItemVO menuItemVO : menuItemVOList) {
                String navId = menuItemVO.getContentType().getNavId();
                if (navId != null && navId.equals(selectedNavId)) {
                    int position = menuItemVOList.indexOf(menuItemVO);
                    selectItem(position);
                    settingsListener.openThirdLevel(FAQFragment.newInstance(menuItemVO), menuItemVO.getLabel());
                    break;
                }
            }
        }
    }

    /**
     * The same position is used for the list row and for menuItem.getItems(). The two only line up
     * for the first category, as in the single-entry case of populateItems, which passes 0.
     */
    private void selectSubItem(MenuItemVO menuItem, int position) {
        selectItem(position);
        MenuItemVO item = menuItem.getItems().get(position);
        settingsListener.openThirdLevel(FAQFragment.newInstance(item), item.getLabel());
    }

    @Override
    public void deselectItems() {
        // Unchecks every row, and requestLayout makes the list redraw without the highlight.
        listView.clearChoices();
        listView.requestLayout();
    }

    /**
     * Flattens one level: each child of the menu item is followed by its own children, if any, and
     * deeper levels are not expanded. Example: children A (with a1, a2) and B give [A, a1, a2, B].
     */
    protected List<MenuItemVO> generateCategoriesListWithSubCategories(MenuItemVO menuItemVO) {
        List<MenuItemVO> result = new ArrayList<>();
        for (MenuItemVO item : menuItemVO.getItems()) {
            result.add(item);
            if (item.getItems() != null && item.getItems().size() > 0) {
                result.addAll(item.getItems());
            }
        }
        return result;
    }

    /**
     * Initialize the view elements.
     */
    public void initialize(final View view, final ListView.OnItemClickListener listener) {
        listView = view.findViewById(R.id.list_help);
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements SettingsListener;
        // populateItems and onItemClick rely on this field.
        settingsListener = (SettingsListener) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // The list must be bound before populateItems, which sets its adapter and checked row.
        initialize(view, this);
        populateItems();
        SettingsAnalyticsModule.settingsAnalytics().initializeSettingsSectionZeroAnalytics("faq");
        return view;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        MenuItemVO item = (MenuItemVO) parent.getAdapter().getItem(position);
        // Rows with sub-items, which act as category headers, do nothing when tapped. Only a leaf
        // opens its FAQ page and reports its label to analytics.
        if (item.getItems().size() == 0) {
            settingsListener.openThirdLevel(FAQFragment.newInstance(item), item.getLabel());
            SettingsAnalyticsModule.settingsAnalytics().onItemClickedHelpAnalytics(item.getLabel());
        }

    }

    /**
     * Show categories in list.
     *
     * @param items the list of categories
     */
    public void showCategories(final List<MenuItemVO> items) {
        listView.setDivider(null);
        HelpCategoriesAdapter adapter = new HelpCategoriesAdapter(listView.getContext(), items);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Select an item in the list.
     *
     * @param position the position of the item to select
     */
    public void selectItem(final int position) {
        // Marks the row checked and relayouts the list so the highlight shows at once.
        listView.setItemChecked(position, true);
        listView.requestLayout();
    }
}
