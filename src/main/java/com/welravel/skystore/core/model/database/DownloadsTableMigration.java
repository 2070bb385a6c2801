/*
 * Holds string constants named after numbered migration steps, several of them split into parts
 * (PART_1, PART_2 and so on). Every field is declared null, and the static initializer assigns
 * them when the class is initialized, so their text does not appear here. Declaration order does
 * not follow step number: step 9 comes before step 8, and part 2 of step 12 comes before part 1.
 */
package com.welravel.skystore.core.model.database;

import lua.StringLookup;

public class DownloadsTableMigration {

    static final String MIGRATE_UP_2_PART_1 = null;
    static final String MIGRATE_UP_2_PART_2 = null;
    static final String MIGRATE_UP_2_PART_3 = null;
    static final String MIGRATE_UP_2_PART_4 = null;
    /**
     * Steps 3, 4, 10 and 11 are single strings, and no constants exist for steps 1 and 6.
     */
    static final String MIGRATE_UP_3 = null;
    static final String MIGRATE_UP_4 = null;
    static final String MIGRATE_UP_5_PART_1 = null;
    static final String MIGRATE_UP_5_PART_2 = null;
    static final String MIGRATE_UP_7_PART_1 = null;
    static final String MIGRATE_UP_7_PART_2 = null;
    static final String MIGRATE_UP_7_PART_3 = null;
    static final String MIGRATE_UP_7_PART_4 = null;
    static final String MIGRATE_UP_9_PART_1 = null;
    static final String MIGRATE_UP_9_PART_2 = null;
    static final String MIGRATE_UP_9_PART_3 = null;
    static final String MIGRATE_UP_8_PART_1 = null;
    static final String MIGRATE_UP_8_PART_2 = null;
    static final String MIGRATE_UP_8_PART_3 = null;
    static final String MIGRATE_UP_8_PART_4 = null;
    static final String MIGRATE_UP_10 = null;
    static final String MIGRATE_UP_11 = null;
    static final String MIGRATE_UP_12_PART2 = null;
    static final String MIGRATE_UP_12_PART1 = null;
    static final String MIGRATE_UP_13_PART1 = null;
    static final String MIGRATE_UP_14_PART1 = null;
    static final String MIGRATE_UP_15_PART1 = null;
    static final String MIGRATE_UP_16_PART1 = null;
    static final String MIGRATE_UP_16_PART2 = null;
    static final String MIGRATE_UP_16_PART3 = null;
    static final String MIGRATE_UP_17_PART1 = null;
    static final String MIGRATE_UP_18_PART1 = null;
    static final String MIGRATE_UP_18_PART2 = null;
    static final String MIGRATE_UP_19_PART1 = null;
    static final String MIGRATE_UP_20_PART1 = null;

    // the string constants above are supplied at class load
    static {
        // Runs once, when the class is first initialized, so any other class reading these fields
        // gets the values assigned by initFields rather than the null initializers.
        StringLookup.initFields(DownloadsTableMigration.class, 136);
    }

}
