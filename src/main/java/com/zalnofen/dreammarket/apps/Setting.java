/*
 * Holds an int icon and a name for one setting entry, plus an enabled flag that is static:
 * setEnabled, isEnabled and the boolean constructor all share one value across every instance.
 */
package com.zalnofen.dreammarket.apps;

public class Setting {
    int icon;
    String name;
    public static boolean enabled = false;

    public Setting() {
    }

    /**
     * Creating a Setting this way changes the flag for all Setting objects.
     */
    public Setting(boolean enabled) {
        Setting.enabled = enabled;
    }

    public Setting(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "Setting [setting_icon=" + icon + ", setting_name=" + name + "]";
    }
}
