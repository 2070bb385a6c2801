package com.welravel.skystore.core.model.vo.server;

/**
 * The two headings of the maintenance page.
 */
public class MaintenanceInfo {

    public String h1;
    public String h2;
}
