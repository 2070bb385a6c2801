/*
 * Holds only the paging details for a search response, reached via getPaging().
 */
package com.welravel.skystore.core.model.vo.server.search;

public class ServerSearchResultsMeta
{
    private ServerSearchResultsPaging paging;

    /**
     * Private and unused here; paging stays null when reflection creates an instance.
     */
    @SuppressWarnings("UnusedDeclaration")
    private ServerSearchResultsMeta()
    {

    }

    public ServerSearchResultsMeta(ServerSearchResultsPaging paging)
    {
        this.paging = paging;
    }

    public ServerSearchResultsPaging getPaging()
    {
        return paging;
    }
}
