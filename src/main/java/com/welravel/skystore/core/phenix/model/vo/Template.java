/*
 * Describes a browse template: a total asset count, filter groups of options, href variables
 * holding sort options, links, and a list of selected filters. It builds template and results URLs
 * from the link whose relation matches. Brace placeholders are stripped from that link, then
 * selected filter options, the current sort and, for results only, fixed extra parameters are
 * appended as query parameters. Selection lives in each Option's selected flag; getSelectedFilters
 * copies those flags into the selectedFilters list, so call it after changing flags and before
 * building links. Parcelling writes and reads fields in one fixed order.
 */
package com.welravel.skystore.core.phenix.model.vo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO.REL;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.Option;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

@JsonInclude(content = JsonInclude.Include.NON_NULL)
public class Template implements Parcelable {
    /**
     * Parameters appended only to RESULTS links, currently a single top=500 pair.
     */
    private final static HashMap<String, String> resultsExtraParams;
    private final static String VALUE_NUMBER_ELEMENTS_PER_PAGE = null;
    private final static String PARAM_TO_ENABLE_PAGINATION = null;
    private final static String PARAM_TO_ENABLE_SORT = null;

    static {
        StringLookup.initStrings(Template.class, 698);
        resultsExtraParams = new HashMap<String, String>();
        resultsExtraParams.put("top", "500");
    }

    private int totalAssetsCount;
    private ArrayList<Filter> filtering;
    private HrefVars hrefVars;
    private ArrayList<Link> links;
    private ArrayList<Option> selectedFilters;
    private String baseUrl;

    public Template() {
    }

    public Template(int assetCount, ArrayList<Filter> filtering, HrefVars hrefVars, ArrayList<Link> links) {
        this.totalAssetsCount = assetCount;
        this.filtering = filtering;
        this.hrefVars = hrefVars;
        this.links = links;
    }

    /**
     * Field reads must follow writeToParcel's order exactly, with baseUrl last.
     */
    protected Template(Parcel in) {
        this();
        totalAssetsCount = in.readInt();
        filtering = in.createTypedArrayList(Filter.CREATOR);
        hrefVars = in.readParcelable(HrefVars.class.getClassLoader());
        links = in.createTypedArrayList(Link.CREATOR);
        selectedFilters = in.createTypedArrayList(Option.CREATOR);
        baseUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalAssetsCount);
        dest.writeTypedList(filtering);
        // hrefVars goes through writeParcelable, so a null value round-trips as null.
        dest.writeParcelable(hrefVars, 0);
        dest.writeTypedList(links);
        dest.writeTypedList(selectedFilters);
        dest.writeString(baseUrl);
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    /**
     * Returns the normalized href of the first link whose rel equals the argument, or null when
     * links is null or nothing matches.
     */
    private String getLinkByRel(String rel) {
        if (links != null) {
            for (Link l : links) {
                if (rel.equals(l.getRel())) {
                    return getNormalizedUrl(l.getHref());
                }
            }
        }
        return null;
    }

    /**
     * For each match of the pattern fetched from StringLookup, every occurrence of its first group
     * wrapped in braces is removed from the string; null or empty input is returned unchanged.
     */
    private String getNormalizedUrl(String linkWithVars) {
        if (!TextUtils.isEmpty(linkWithVars)) {
            Pattern pattern = Pattern.compile(StringLookup.getString(762));
            Matcher matcher = pattern.matcher(linkWithVars);
            while (matcher.find()) {
                linkWithVars = linkWithVars.replace("{" + matcher.group(1) + "}", "");
            }
        }
        return linkWithVars;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * getSelectedFilters never returns null, so both entries, template then results, are always
     * added; either href is null when no link has that rel.
     */
    public ArrayList<MenuItemLinkVO> getFilterLinks() {
        ArrayList<Option> selection = this.getSelectedFilters();
        ArrayList<MenuItemLinkVO> links = new ArrayList<>();

        if (selection != null) {
            String templateLink = this.getLinkWithOptions(REL.TEMPLATE, selection);
            MenuItemLinkVO templateMenuItem = MenuItemLinkVO.Builder.aMenuItemVO()
                    .rel(REL.TEMPLATE.toString())
                    .href(templateLink)
                    .navClass(REL.TEMPLATE.toString())
                    .build();

            String resultLink = this.getLinkWithOptions(REL.RESULTS, selection);
            MenuItemLinkVO resultMenuItem = MenuItemLinkVO.Builder.aMenuItemVO()
                    .rel(REL.RESULTS.toString())
                    .href(resultLink)
                    .navClass(REL.RESULTS.toString())
                    .build();

            links.add(templateMenuItem);
            links.add(resultMenuItem);
        }
        return links;
    }

    public ArrayList<Filter> getFiltering() {
        // When filtering is null the empty list returned is not stored, so adding to it does not
        // change the template.
        return filtering == null ? new ArrayList<Filter>() : filtering;
    }

    public ArrayList<Option> getGenres() {
        if (filtering != null) {
            for (Filter genresFilter : filtering) {
                // The genre group is the one whose key equals the Genre content type's nav id;
                // with no such group an empty list is returned.
                if (genresFilter.getKey().equals(ContentType.Genre.getNavId())) {
                    return genresFilter.getOptions();
                }
            }
        }

        return new ArrayList<>();
    }

    public HrefVars getHrefVars() {
        return hrefVars == null ? new HrefVars() : hrefVars;
    }

    /**
     * Example: a results link "/results" with option genre=drama and selected sort value az
     * becomes "/results?genre=drama&sort=az&top=500"; options must be non-null and duplicates are
     * appended repeatedly.
     */
    public String getLinkWithOptions(REL rel, ArrayList<Option> options) {
        String link = this.getLinkByRel(rel.toString());
        if (link == null) {
            return null;
        }
        Uri uri = Uri.parse(link);
        Uri.Builder uriBuilder = uri.buildUpon();

        for (Option option : options) {
            String key = option.getKey();
            String value = option.getValue();
            uriBuilder.appendQueryParameter(key, value);
        }

        // Sort comes from getSortingOption, so when no option is flagged the first sort option is
        // still sent.
        Option sortOption = getSortingOption();
        if (sortOption != null) {
            uriBuilder.appendQueryParameter("sort", sortOption.getValue());
        }

        if (rel == REL.RESULTS) {
            for (Map.Entry<String, String> entry : resultsExtraParams.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return uriBuilder.build().toString();
    }

    public ArrayList<Link> getLinks() {
        return links;
    }

    /**
     * Counts flagged options across every filter group, so the same value flagged in two groups
     * counts twice.
     */
    public int getNumberOfFilters() {
        int counter = 0;
        if (filtering != null) {
            for (Filter filter : filtering) {
                for (Option option : filter.getOptions()) {
                    if (option.isSelected()) {
                        counter++;
                    }
                }
            }
        }
        return counter;
    }

    /**
     * Two-way sync: options still in the list but now unflagged are removed, flagged options not
     * in it are added, with membership decided by Option's equals. Entries for options absent from
     * filtering are left in place.
     */
    public ArrayList<Option> getSelectedFilters() {
        ArrayList<Option> selection = selectedFilters == null ? new ArrayList<Option>() : selectedFilters;

        if (filtering != null) {
            for (Filter filter : filtering) {
                for (Option option : filter.getOptions()) {
                    if (selection.contains(option)) {
                        if (!option.isSelected()) {
                            selection.remove(option);
                        }
                    } else {
                        if (option.isSelected()) {
                            // New entries get their group's key, which getLinkWithOptions then
                            // uses as the query parameter name.
                            option.setKey(filter.getKey());
                            selection.add(option);
                        }
                    }
                }
            }
        }
        // The reconciled list becomes the stored field, so a later call starts from this state.
        selectedFilters = selection;
        return selection;
    }

    /**
     * Returns the first option whose value matches case-insensitively, or null; options must be
     * non-null.
     */
    public Option getSelectedOption(ArrayList<Option> options, String value) {
        Option selectedOption = null;
        for (Option o : options) {
            if (o.getValue().equalsIgnoreCase(value)) {
                selectedOption = o;
                break;
            }
        }
        return selectedOption;
    }

    /**
     * Returns null without hrefVars. Otherwise it returns the first flagged sort option, else the
     * first option, else null when there are no options.
     */
    public Option getSortingOption() {
        Option sortingOption = null;
        if (hrefVars == null) {
            return null;
        }
        for (Option option : hrefVars.getSort().getOptions()) {
            if (option.isSelected()) {
                sortingOption = option;
                break;
            }
        }
        return sortingOption == null && !hrefVars.getSort().getOptions().isEmpty() ? hrefVars.getSort().getOptions().get(0) : sortingOption;
    }

    /**
     * Uses the same fallback as getSortingOption: with options [a, b, c] and b flagged it returns
     * 1, and with none flagged it returns 0.
     */
    public int getSortingOptionIndex() {
        int index = 0;
        for (Option option : getHrefVars().getSort().getOptions()) {
            if (option.isSelected()) {
                return index;
            }
            index++;
        }
        return 0;
    }

    public int getTotalAssetsCount() {
        return totalAssetsCount;
    }

    /**
     * True as soon as any option's value matches case-insensitively.
     */
    public boolean isFilterContained(ArrayList<Option> options, String value) {
        boolean isFilterContained = false;

        for (Option o : options) {
            if (o.getValue().equalsIgnoreCase(value)) {
                isFilterContained = true;
                break;
            }
        }
        return isFilterContained;
    }

    public void setLinks(ArrayList<Link> links) {
        this.links = links;
    }

    public void setSelectedFilters(ArrayList<Option> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    /**
     * Flags only options whose value equals sortValue case-sensitively and clears the rest. When
     * hrefVars is null, getHrefVars hands back a fresh object that is not stored, so the change is
     * lost.
     */
    public void setSort(String sortValue) {
        for (Option option : getHrefVars().getSort().getOptions()) {
            option.setSelected(option.getValue().equals(sortValue));
        }
    }

    /**
     * Leaves flagged, across all groups together, only options whose value matches
     * case-insensitively. selectedFilters is not updated until getSelectedFilters runs.
     */
    public void updateSelectedFilters(String value) {
        if (filtering != null) {
            for (Filter subfilter : filtering) {
                for (Option option : subfilter.getOptions()) {
                    option.setSelected(option.getValue().equalsIgnoreCase(value));
                }
            }
        }
    }
}
