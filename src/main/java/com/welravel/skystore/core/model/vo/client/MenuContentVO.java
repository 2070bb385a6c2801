/*
 * Holds the main menu items, the settings items, one structured settings item and a dictionary of
 * config items, all set through the Builder. The lists and the dictionary are stored by reference,
 * not copied. Changes made through the builder's arguments, or through the getters, are therefore
 * seen by every holder. getMenuPos reports where a content type sits in the main menu.
 */
package com.welravel.skystore.core.model.vo.client;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

import java.util.Dictionary;
import java.util.List;

public class MenuContentVO {

    private final List<MenuItemVO> menu;
    private final List<MenuItemVO> settings;
    private final MenuItemVO settingsStructured;
    private final Dictionary<String, ConfigItemVO> configs;

    private MenuContentVO(Builder builder) {
        menu = builder.menu;
        settings = builder.settings;
        settingsStructured = builder.settingsStructured;
        configs = builder.configs;
    }

    /**
     * Linear scan that returns the index of the first item whose content type is the same (==) as
     * the one asked for. It returns -1 when the list is null, empty or has no match. For example,
     * items with types [A, B, B] searched for B give 1.
     */
    private static int getMenuPosForContentType(List<MenuItemVO> menuItem, ContentType contentType) {
        if (menuItem != null && menuItem.size() > 0) {
            for (int i = 0; i < menuItem.size(); i++) {
                if (menuItem.get(i).getContentType() == contentType) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Dictionary<String, ConfigItemVO> getConfigs() {
        return configs;
    }

    public List<MenuItemVO> getMenu() {
        return menu;
    }

    /**
     * Searches only the main menu, never the settings list.
     */
    public int getMenuPos(ContentType contentType) {
        return getMenuPosForContentType(menu, contentType);
    }

    public List<MenuItemVO> getSettings() {
        return settings;
    }

    public MenuItemVO getSettingsStructured() {
        return settingsStructured;
    }

    public static class Builder {
        private List<MenuItemVO> menu;
        private List<MenuItemVO> settings;
        private MenuItemVO settingsStructured;
        private Dictionary<String, ConfigItemVO> configs;

        public static Builder aMenuContentVO() {
            return new Builder();
        }

        /**
         * Unset fields stay null, so the getters can return null rather than empty collections.
         */
        public MenuContentVO build() {
            return new MenuContentVO(this);
        }

        public Builder configs(Dictionary<String, ConfigItemVO> configs) {
            this.configs = configs;
            return this;
        }

        public Builder menu(List<MenuItemVO> menu) {
            this.menu = menu;
            return this;
        }

        public Builder settings(List<MenuItemVO> settings) {
            this.settings = settings;
            return this;
        }

        public Builder settingsStructured(MenuItemVO settingsStructured) {
            this.settingsStructured = settingsStructured;
            return this;
        }
    }
}
