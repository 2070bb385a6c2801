/*
 * Holds a label, a didYouMean string and the list of ServerSearchResult hits; the public
 * constructor fills only the label and the list.
 */
package com.welravel.skystore.core.model.vo.server.search;

import java.util.List;

@SuppressWarnings("unused")
public class ServerSearchResultsList
{
    /**
     * Not set by the public constructor, so getDidYouMean() returns null for instances built that
     * way.
     */
    private String didYouMean;

    private String label;

    private List<ServerSearchResult> assets;

    @SuppressWarnings("UnusedDeclaration")
    private ServerSearchResultsList()
    {

    }

    public ServerSearchResultsList(String label, List<ServerSearchResult> assets)
    {
        this.label = label;
        this.assets = assets;
    }

    /**
     * Returns the stored list reference as given, with no copy or sanitizing.
     */
    public List<ServerSearchResult> getAssets()
    {
        return assets;
    }

    public String getDidYouMean()
    {
        return didYouMean;
    }

    public String getLabel()
    {
        return label;
    }
}
