/*
 * Top level of a search response: meta leads to paging, and content leads to a
 * ServerSearchResultsList of ServerSearchResult entries.
 */
package com.welravel.skystore.core.model.vo.server.search;

@SuppressWarnings("unused")
public class ServerSearchResultContent
{
    private ServerSearchResultsMeta meta;

    private ServerSearchResultsList content;

    /**
     * Private and unused here; both fields stay null when reflection creates an instance.
     */
    @SuppressWarnings("UnusedDeclaration")
    private ServerSearchResultContent()
    {

    }

    public ServerSearchResultContent(ServerSearchResultsMeta meta, ServerSearchResultsList content)
    {
        this.meta = meta;
        this.content = content;
    }

    public ServerSearchResultsList getContent()
    {
        return content;
    }

    public ServerSearchResultsMeta getMeta()
    {
        return meta;
    }
}
