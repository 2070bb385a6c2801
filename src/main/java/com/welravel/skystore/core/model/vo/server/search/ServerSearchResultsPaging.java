/*
 * Holds paging values for a search response: four ints and a sort string. All five are set by
 * position in the public constructor and read back through getters.
 */
package com.welravel.skystore.core.model.vo.server.search;

public class ServerSearchResultsPaging
{
    private int skip;

    private int top;

    private String sort;

    private int total;

    private int count;

    /**
     * Private and unused here; through it the four ints start at 0 and sort at null.
     */
    private ServerSearchResultsPaging()
    {
    }

    /**
     * Argument order is skip, top, sort, total, count; four are ints, so swapping any two of them
     * compiles without error.
     */
    public ServerSearchResultsPaging(int skip, int top, String sort, int total, int count)
    {
        this.skip = skip;
        this.top = top;
        this.sort = sort;
        this.total = total;
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }

    public int getSkip()
    {
        return skip;
    }

    public String getSort()
    {
        return sort;
    }

    public int getTop()
    {
        return top;
    }

    public int getTotal()
    {
        return total;
    }
}
