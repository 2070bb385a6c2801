/*
 * Binds question and answer pairs to an ExpandableListView as an FAQ list. Each pair is a group: a
 * pair with a null answer has no children and is drawn as a category header, while a pair with an
 * answer has exactly one child that shows the answer as linkified plain text. When a group
 * expands, onGroupExpanded collapses the group expanded before it and passes the question text to
 * the QuestionClickListener.
 */
package com.welravel.skystore.core.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.QuestionClickListener;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;

import java.util.List;

public class HelpQuestionsAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<HelpQuestionAnswerVO> questionAnswers;
    private final QuestionClickListener questionClickListener;
    /**
     * The list this adapter drives; it is used to collapse groups and to read dimension resources.
     */
    private final ExpandableListView expandableListView;

    /**
     * Starts at 0, so the first expansion of any other group calls collapseGroup(0), which has no
     * effect if group 0 is not expanded.
     */
    private int lastExpandedGroupPosition;

    public HelpQuestionsAdapter(ExpandableListView expandableListView, List<HelpQuestionAnswerVO> questionAnswers, QuestionClickListener questionClickListener) {
        this.expandableListView = expandableListView;
        this.inflater = LayoutInflater.from(expandableListView.getContext());
        this.questionAnswers = questionAnswers;
        this.questionClickListener = questionClickListener;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Each group has at most one child, so childPosition is ignored.
        return questionAnswers.get(groupPosition).getAnswer();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parentView) {
        TextView text;
        if (view == null) {
            view = inflater.inflate(R.layout.item_expandable_child, parentView, false);
        }
        // The root of item_expandable_child must be a TextView.
        text = (TextView) view;
        String content = getChild(groupPosition, 0);
        // fromHtml followed by toString drops the markup's styling and keeps plain text; trim
        // removes whitespace left at the ends, and Linkify then makes web addresses, email
        // addresses, phone numbers and map addresses clickable.
        text.setText(Html.fromHtml(content).toString().trim());
        Linkify.addLinks(text, Linkify.ALL);

        Drawable indicator = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_linear_arrow_down_small);
        // The arrow is not drawn here; only its width is used so the answer's right padding clears
        // the group's arrow column.
        int indicatorWith = indicator.getIntrinsicWidth();

        int padding = expandableListView.getContext().getResources().getDimensionPixelSize(R.dimen.settings_margin_left_right);
        int paddingSmall = expandableListView.getContext().getResources().getDimensionPixelSize(R.dimen.settings_padding_left_right);
        // Example: with padding 16, paddingSmall 8 and an arrow 24 px wide, the left padding is
        // 24, the right padding 48 and the bottom padding 8.
        text.setPadding(padding + paddingSmall, 0, padding + indicatorWith + paddingSmall, paddingSmall);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null answer gives 0 children and a category-header row; any non-null answer, even an
        // empty one, gives 1 child.
        return questionAnswers.get(groupPosition).getAnswer() == null ? 0 : 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return questionAnswers.get(groupPosition).getQuestion();
    }

    @Override
    public int getGroupCount() {
        return questionAnswers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parentView) {
        TextView group;
        View rowView;
        // A new row is inflated on every call and the recycled view is never used, because the two
        // row kinds come from different layouts with different ids.
        if (getChildrenCount(groupPosition) == 0) {
            rowView = inflater.inflate(R.layout.item_faq_category_header, parentView, false);
            group = (TextView) rowView.findViewById(R.id.txt_header);
        } else {
            rowView = inflater.inflate(R.layout.item_expandable_group, parentView, false);
            group = (TextView) rowView.findViewById(R.id.txt_title);
            ImageView indicator = (ImageView) rowView.findViewById(R.id.group_indicator);
            Drawable indicatorDrawable;
            // An up arrow marks an expanded group and a down arrow a collapsed one.
            indicatorDrawable = isExpanded ?
                    ContextCompat.getDrawable(rowView.getContext(), R.drawable.ic_linear_arrow_up_small) :
                    ContextCompat.getDrawable(rowView.getContext(), R.drawable.ic_linear_arrow_down_small);
            indicator.setImageDrawable(indicatorDrawable);
        }
        String content = getGroup(groupPosition);
        group.setText(content);
        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // The previous group is collapsed before lastExpandedGroupPosition is overwritten at the
        // end of this method.
        if (groupPosition != lastExpandedGroupPosition) {
            expandableListView.collapseGroup(lastExpandedGroupPosition);
        }
        super.onGroupExpanded(groupPosition);
        // The listener receives the question text, not the group position.
        questionClickListener.onQuestionClicked(questionAnswers.get(groupPosition).getQuestion());
        lastExpandedGroupPosition = groupPosition;
    }
}
