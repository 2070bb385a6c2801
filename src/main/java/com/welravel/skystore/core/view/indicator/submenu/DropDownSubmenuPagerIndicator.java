/*
 * Lists a submenu's item titles in a Spinner that is inflated and appended to the first-level
 * menu, and passes the chosen MenuItemVO to the listener. addSubMenu must run before selectItem,
 * since the spinner is only created there. setActionListener must be called before the spinner
 * reports a selection, because onItemSelected calls the listener directly. The spinner's adapter
 * colours the dropdown row whose title equals the last selected title white and every other row
 * light blue.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.view.adapter.SkySpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DropDownSubmenuPagerIndicator implements SubMenuIndicator, AdapterView.OnItemSelectedListener {

    /**
     * Used to inflate the dropdown and to resolve the row colours.
     */
    private final Context context;
    /**
     * Used only for the dropdown's vertical offset.
     */
    private final Resources resources;
    private List<MenuItemVO> submenuItems;

    private OnSubMenuItemSelectedListener listener;

    private Spinner spinner;
    /**
     * Updated on each selection. Rows are matched by title, so items that share a title are all
     * coloured white.
     */
    private String itemSelectedTitle;

    public DropDownSubmenuPagerIndicator(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * Keeps the submenu order, so spinner position n matches submenuItems index n.
     */
    private ArrayList<String> getArrayTitles() {
        ArrayList<String> list = new ArrayList<>();

        for (MenuItemVO submenuItem : submenuItems) {
            list.add(submenuItem.getTitle());
        }
        return list;
    }

    @Override
    public void addSubMenu(ViewGroup firstLevelMenu, ViewGroup secondLevelSubmenu,
                           ViewPager optionsPager, MenuItemVO menuItem, List<MenuItemVO> selectedItems,
                           ContentType pagerContentType) {
        submenuItems = menuItem.getItems();
        View submenuDropdownContainer = LayoutInflater.from(context).inflate(R.layout.view_submenu_dropdown, firstLevelMenu, false);
        // The view is added, not swapped in, so existing children of firstLevelMenu remain.
        firstLevelMenu.addView(submenuDropdownContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SkySpinnerAdapter customSpinnerAdapter = new SubMenuSkySpinner(context, getArrayTitles(), R.layout.spinner_item_view, R.layout.spinner_item_drop_down);
        spinner = (Spinner) submenuDropdownContainer.findViewById(R.id.dropdown_spinner);
        spinner.setAdapter(customSpinnerAdapter);

        // getChildIndexOf finds where this menu's chosen child sits in selectedItems. That entry's
        // index among this menu's items becomes the spinner position. For example, idx 2 selects
        // the third title. A missing entry gives -1, and 0 needs no call because the spinner
        // already starts at the first item.
        int index = MenuItemVO.getChildIndexOf(selectedItems, menuItem);      // get the index of selected item compared to submenu
        MenuItemVO selectedItem = index < 0 ? null : selectedItems.get(index);   // get selected item
        int idx = menuItem.getItems() == null ? -1 : menuItem.getItems().indexOf(selectedItem);   // get the index of highlighted item compared to all subitems of this submenu
        if (idx > 0) {
            spinner.setSelection(idx);
        }

        // setDropDownVerticalOffset is only called on LOLLIPOP and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinner.setDropDownVerticalOffset((int) this.resources.getDimension(R.dimen.sub_menu_height));
        }

        // Attached after the starting selection is set.
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void notifySubmenuDataChanged() {
        // no need to update anything when data is changed
    }

    @Override
    public boolean shouldDelegateLoadContent() {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is reported first, and its title is recorded afterwards for the dropdown
        // colouring.
        listener.onSubmenuSelected(submenuItems.get(position));
        itemSelectedTitle = submenuItems.get(position).getTitle();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //no action needed
    }

    @Override
    public void clearSubMenu() {
        // Only the item list is dropped; the spinner stays in the menu.
        submenuItems = null;
    }

    @Override
    public void selectItem(int position) {
        // The position is passed to the spinner unchecked, so this needs addSubMenu to have run.
        spinner.setSelection(position);
    }

    @Override
    public void setActionListener(OnSubMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    private class SubMenuSkySpinner extends SkySpinnerAdapter {

        SubMenuSkySpinner(Context context, List<String> data, int resSource, int resDropDown) {
            super(context, data, resSource, resDropDown);
        }

        @Override
        public void applyCustomOperationsDropdownView(TextView dropdownText, int position) {
            // Compares the row's title with the last selected title to pick white or light blue.
            if (data.get(position).equals(itemSelectedTitle)) {
                dropdownText.setTextColor(ContextCompat.getColor(DropDownSubmenuPagerIndicator.this.context, R.color.white));
            } else {
                dropdownText.setTextColor(ContextCompat.getColor(DropDownSubmenuPagerIndicator.this.context, R.color.light_blue_1));
            }
        }
    }
}
