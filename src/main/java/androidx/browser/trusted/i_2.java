/*
 * Orders byte arrays by passing the comparison to j_2.a.
 */
package androidx.browser.trusted;

import java.util.Comparator;

public final class i_2 implements Comparator {

    @Override
    public final int compare(Object o, Object o1) {
        // Arguments that are not byte arrays fail the casts.
        return j_2.a((byte[]) o, (byte[]) o1);
    }
}
