package com.welravel.skystore.core.controller.activity;

/**
 * The programme details screen started as a single task (see the manifest), so one details
 * screen stands at a time.
 */
public class ProgrammeDetailsSingletaskActivity extends ProgrammeDetailsActivity {
}
