/*
 * Lists search suggestions and adds one final row whose label is the typed query, shown as a
 * search command. getStyledLabel styles each row's label by highlighting the first
 * case-insensitive occurrence of the query. The last row also gets the command prefix and is the
 * only row with a visible bottom separator. Rows reuse their views through ViewHolder tags.
 */
package com.welravel.skystore.core.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.util.LocaleUtils;

import java.util.List;

import lua.StringLookup;

public class SearchSuggestionsAdapter extends BaseAdapter {

    private final String queryText;
    private final List<SearchSuggestionItemVO> suggestions;

    private final Context context;

    /**
     * Appends to the caller's list, so that list must be mutable and gains the extra entry;
     * building two adapters on one list adds two entries.
     */
    public SearchSuggestionsAdapter(Context context, String queryText, List<SearchSuggestionItemVO> suggestions) {
        this.context = context;
        this.queryText = queryText;
        this.suggestions = suggestions;
        suggestions.add(SearchSuggestionItemVO.Builder.aSearchSuggestionItemVO().id("id").label(queryText).build());
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public SearchSuggestionItemVO getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_search_suggestion, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) rowView.findViewById(R.id.txt_suggest_label);
            viewHolder.bottomSeparator = rowView.findViewById(R.id.separator);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        Spannable label = getStyledLabel(position);
        viewHolder.title.setText(label);
        // Only the last row, the query row, shows its separator.
        viewHolder.bottomSeparator.setVisibility(isLastItemInList(position) ? View.VISIBLE : View.GONE);
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return suggestions.isEmpty();
    }

    /**
     * For the last row the search for the query starts after the command text, so a match inside
     * that prefix is not highlighted. For example, the label "Batman" with the query "bat"
     * highlights characters 0 to 3 in the fixed foreground colour.
     */
    private Spannable getStyledLabel(int position) {
        String temp;
        int searchPosition = 0;
        temp = suggestions.get(position).getLabel();

        if (isLastItemInList(position)) {
            //append Search CMD
            temp = context.getString(R.string.searchCmd).concat(StringLookup.lookup(1491)).concat(temp);
            searchPosition = context.getString(R.string.searchCmd).length();
        }

        final Spannable styledLabel = new SpannableString(temp);
        String lowerCaseLabel = temp.toLowerCase(LocaleUtils.APP_LOCALE);
        String lowerCaseQueryText = queryText.toLowerCase(LocaleUtils.APP_LOCALE);
        int indexOfSearch = lowerCaseLabel.indexOf(lowerCaseQueryText,searchPosition);

        if (indexOfSearch > -1) {
            styledLabel.setSpan(new ForegroundColorSpan(0xffffff00), indexOfSearch, indexOfSearch + queryText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledLabel;
    }

    /**
     * Counts the appended query row, so this is true only for that row.
     */
    private boolean isLastItemInList(int position) {
        return position == getCount() - 1;
    }

    /**
     * Caches a row's views on its tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView title;
        View bottomSeparator;
    }
}
