/*
 * Shows downloaded titles in an expandable list. Each boxset row expands into its episode
 * downloads, which are fetched from the downloads repository by the row's asset id; other rows
 * have no children. Selection lives in a parallel list of SelectState objects, one per row in the
 * same order as data, each holding one check flag per episode. Checkbox clicks on group and child
 * rows update that state, refresh the list and report the total from getCheckedItemIds to the
 * OnItemSelectedListener, while other clicks go to the supplied click listener. setData replaces
 * the rows and rebuilds the state so the two lists stay aligned.
 */
package com.welravel.skystore.core.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.core.view.indicator.OnItemSelectedListener;
import com.welravel.skystore.core.view.widget.MyLibraryDownloadsBoxsetItemView;
import com.welravel.skystore.core.view.widget.MyLibraryDownloadsChildItemView;
import com.welravel.skystore.core.view.widget.MyLibraryDownloadsSingleItemView;
import com.welravel.skystore.models.catalog.AssetType;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class MyLibraryDownloadsAdapter extends BaseExpandableListAdapter {

	private static final float ROTATION_ON = 0f;

	private static final float ROTATION_OFF = 0f;

	private final LayoutInflater inflater;

	private final View.OnClickListener onClickListener;

	private final ExpandableListView expandableListView;

	private List<DrmDownload> data;

	private final OnItemSelectedListener onItemSelectedListener;

	private final DownloadsRepository downloadsRepository;

	private TimeFormatter timeFormatter;

	/**
	 * Entry i holds the selection of row i of data, so it must be rebuilt whenever data changes.
	 */
	private List<SelectState> selectStateList;

	/**
	 * Only stored and returned by isInEditMode; nothing in this adapter reads it while binding
	 * rows.
	 */
	private boolean isInEditMode;

	static {
		StringLookup.initClass(MyLibraryDownloadsAdapter.class, 802);
	}

	private static class ChildCheckedState {
		private boolean isChecked = false;

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}
	}

	/**
	 * Selection of one group row: the group flag plus one ChildCheckedState per episode, created
	 * in episode order by createSelectState.
	 */
	private static class SelectState {
		private List<ChildCheckedState> childrenViewDataList = new ArrayList<>();

		private boolean selected = false;

		public void addChild(ChildCheckedState vo) {
			this.childrenViewDataList.add(vo);
		}

		public List<ChildCheckedState> getChildrenViewDataList() {
			return childrenViewDataList;
		}

		/**
		 * A group with no child states returns false, so it is never marked selected through its
		 * children.
		 */
		public boolean isAllChildrenDownloadsChecked() {

			if (childrenViewDataList.size() == 0) {
				return false;
			}

			for (ChildCheckedState state : childrenViewDataList) {
				if (!state.isChecked()) {
					return false;
				}
			}
			return true;
		}

		/**
		 * The index is a position in this group's child list; an index past its end throws.
		 */
		public boolean isChildCheck(int groupPosition) {
			return childrenViewDataList.get(groupPosition).isChecked();
		}

		public boolean isSelected() {
			return selected;
		}

		public void setChildCheck(int groupPosition, boolean childCheck) {
			childrenViewDataList.get(groupPosition).setChecked(childCheck);
		}

		public void setChildrenCheckState(boolean checkState) {
			for (ChildCheckedState state: childrenViewDataList) {
				state.setChecked(checkState);
			}
		}

		public void setSelected(boolean select) {
			this.selected = select;
		}
	}

	public MyLibraryDownloadsAdapter(ExpandableListView expandableListView, List<DrmDownload> data,
									 View.OnClickListener onClickListener, OnItemSelectedListener onItemSelectedListener, TimeFormatter timeFormatter) {
		this.expandableListView = expandableListView;
		this.timeFormatter = timeFormatter;
		// Hides the built-in group indicator; setupExpandingArrow rotates the layout's own arrow
		// instead.
		expandableListView.setGroupIndicator(null);
		inflater = LayoutInflater.from(expandableListView.getContext());
		this.data = data;
		this.onClickListener = onClickListener;
		this.onItemSelectedListener = onItemSelectedListener;
		downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
		// Built from the initial data and rebuilt by setData, because the view methods index into
		// this list by group position.
		selectStateList = data != null ? createSelectState(data) : new ArrayList<>();
	}

	/**
	 * Only boxset rows whose sibling lookup is non-null get child states, one per sibling. For
	 * example, a boxset with 4 downloaded episodes gets 4 unchecked states and a single title gets
	 * none. getChildView and getCheckedItemIds index these by child position, so they assume the
	 * repository later returns the same siblings in the same order.
	 */
	private List<SelectState> createSelectState(List<DrmDownload> data) {
		List<SelectState> result = new ArrayList<>();
		for (DrmDownload rowData: data) {
			SelectState selectState = new SelectState();
			List<DrmDownload> episodes = getEpisodesByAssetId(rowData.getEntitlement().getAssetId());
			if (episodes != null && rowData.belongsToABoxset()) {
				for (DrmDownload episode: episodes) {
					selectState.addChild(new ChildCheckedState());
				}
			}
			result.add(selectState);
		}
		return result;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Asks the repository on every call, so the count follows the current sibling downloads rather
	 * than the sizes captured by createSelectState.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		int result = 0;

		DrmDownload download = data.get(groupPosition);

		if (download.belongsToABoxset()) {

			List<DrmDownload> episodes = getEpisodesByAssetId(download.getEntitlement().getAssetId());
			if (episodes != null) {
				result = episodes.size();
			}
		}

		return result;
	}

	private List<DrmDownload> getEpisodesByAssetId(String assetId) {
		return downloadsRepository.getDrmdownloadSiblings(assetId);
	}

	@Override
	public DrmDownload getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Keeps boxset and single-title views in separate recycle pools, which lets getGroupView cast
	 * a recycled convertView to the matching view class.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		if (data.get(groupPosition).belongsToABoxset()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		DrmDownload rowData = data.get(groupPosition);

		// The layout is chosen by row kind only when inflating; a reused view already has the
		// right layout because of getGroupType.
		if (convertView == null) {
			if (rowData.belongsToABoxset()) {
				convertView = inflater.inflate(R.layout.mylibrary_download_boxset_item, parent, false);
			} else {
				convertView = inflater.inflate(R.layout.mylibrary_download_single_item, parent, false);
			}

		}

		if (rowData.belongsToABoxset()) {
			MyLibraryDownloadsBoxsetItemView myLibraryDownloadsItemView = (MyLibraryDownloadsBoxsetItemView) convertView;

			// Checking a boxset sets every episode to the same state and expands the group so the
			// episodes show. It then marks the group itself, redraws the visible rows and reports
			// the new total.
			View.OnClickListener checkBoxOnClickListener = (view) -> {
				if (view.getId() == R.id.selected_checkbox) {
					SelectState groupSelectState = selectStateList.get(groupPosition);
					CheckBox chekbox = (CheckBox) view;
					groupSelectState.setChildrenCheckState(chekbox.isChecked());
					expandableListView.expandGroup(groupPosition);
					selectStateList.get(groupPosition).setSelected(chekbox.isChecked());
					expandableListView.invalidateViews();
					onItemSelectedListener.setItemSelectedCount(getCheckedItemIds().size());
				} else {
					onClickListener.onClick(view);
				}
			};

			boolean isSelected = selectStateList.get(groupPosition).isSelected();


			myLibraryDownloadsItemView.initialise(rowData, checkBoxOnClickListener, isSelected);
		} else {
			// Non-boxset rows of other asset types are returned as inflated, without data or
			// listeners.
			if (rowData.getAssetType() == AssetType.Programme) {
				MyLibraryDownloadsSingleItemView myLibraryDownloadsSingleItemView = (MyLibraryDownloadsSingleItemView)
						MyLibraryDownloadsSingleItemView.class.cast(convertView);

				View.OnClickListener checkBoxOnClickListener = (view) -> {
					if (view.getId() == R.id.selected_checkbox) {
						CheckBox chekbox = (CheckBox) view;
						selectStateList.get(groupPosition).setSelected(chekbox.isChecked());
						expandableListView.invalidateViews();
						onItemSelectedListener.setItemSelectedCount(getCheckedItemIds().size());
					} else {
						onClickListener.onClick(view);
					}
				};

				boolean isSelected = selectStateList.get(groupPosition).isSelected();
				myLibraryDownloadsSingleItemView.initialise(rowData, checkBoxOnClickListener, isSelected);
			}

		}

		setupExpandingArrow(groupPosition, convertView);

		return convertView;
	}

	/**
	 * Only rows whose layout has the arrow and that have at least one child are changed; an
	 * expanded group shows the arrow turned 180 degrees.
	 */
	private void setupExpandingArrow(int groupPosition, View convertView) {
		View expandingListArrow = convertView.findViewById(R.id.img_expanding_list_arrow);
		if (expandingListArrow != null && getChildrenCount(groupPosition) > 0) {
			if (expandableListView.isGroupExpanded(groupPosition)) {
				expandingListArrow.setRotation(180f);
			} else {
				expandingListArrow.setRotation(ROTATION_OFF);
			}
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		MyLibraryDownloadsChildItemView myLibraryDownloadsChildItemView = MyLibraryDownloadsChildItemView.class.cast(convertView);

		if (myLibraryDownloadsChildItemView == null) {
			myLibraryDownloadsChildItemView = MyLibraryDownloadsChildItemView.class.cast(inflater.inflate(R.layout.mylibrary_download_child_item, parent, false));
		}

		// Checking an episode marks the group selected only when every episode is checked, so
		// unchecking one clears the group box; notifyDataSetChanged then redraws the group row
		// with that state.
		View.OnClickListener checkBoxOnClickListener = (view) -> {
			if (view.getId() == R.id.selected_checkbox) {
				CheckBox chekbox = (CheckBox) view;
				selectStateList.get(groupPosition).setChildCheck(childPosition, chekbox.isChecked());
				selectStateList.get(groupPosition).setSelected(
						selectStateList.get(groupPosition).isAllChildrenDownloadsChecked());

				onItemSelectedListener.setItemSelectedCount(getCheckedItemIds().size());
				notifyDataSetChanged();
			} else {
				this.onClickListener.onClick(view);
			}
		};

		SelectState groupSelectState = selectStateList.get(groupPosition);

		boolean isSelected = groupSelectState.isChildCheck(childPosition);

		myLibraryDownloadsChildItemView.initialise(getChild(groupPosition, childPosition),
				checkBoxOnClickListener, isSelected, timeFormatter);

		return myLibraryDownloadsChildItemView;
	}

	/**
	 * Fetches the siblings again and indexes them by child position; a null sibling list or a
	 * position past its end throws.
	 */
	@Override
	public DrmDownload getChild(int groupPosition, int childPosition) {
		String assetId = data.get(groupPosition).getEntitlement().getAssetId();

		List<DrmDownload> episodes = getEpisodesByAssetId(assetId);

		return episodes.get(childPosition);
	}

	/**
	 * Returns null for positions at or past the end; a negative position still throws from
	 * List.get.
	 */
	public DrmDownload getItem(int position) {
		if (position < data.size()) {
			return data.get(position);
		}
		return null;
	}

	/**
	 * Replacing data without rebuilding the state would leave selectStateList indexed against the
	 * old rows.
	 */
	public void setData(List<DrmDownload> data) {
		this.data = data;
		this.selectStateList =  createSelectState(data);
		notifyDataSetChanged();
	}

	public void setIsInEditMode(boolean value) {
		this.isInEditMode = value;
	}

	public boolean isInEditMode() {
		return isInEditMode;
	}

	/**
	 * Resets every group and child flag without notifying, so visible checkboxes change only once
	 * the list is refreshed or its rows are rebound.
	 */
	public void clearCheckedItems() {
		for (SelectState state: selectStateList) {
			state.setSelected(false);
			state.setChildrenCheckState(false);
		}
	}

	/**
	 * A group with child states contributes the ids of its checked episodes and never its own id;
	 * a group without children contributes its own id when selected. For example, a boxset of 3
	 * episodes with the second one checked adds only that episode's id, while a selected single
	 * title adds its own id.
	 */
	public List<String> getCheckedItemIds() {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < selectStateList.size(); i++) {
			SelectState childrenSelectState = selectStateList.get(i);
			DrmDownload parentDownload = data.get(i);

			if (childrenSelectState.getChildrenViewDataList().size() > 0) {
				for (int j = 0; j < childrenSelectState.getChildrenViewDataList().size(); j++) {
					boolean isChildSelected = childrenSelectState.getChildrenViewDataList().get(j).isChecked();
					if (isChildSelected) {
						// Re-fetches the siblings for each checked child and relies on the same
						// order that was used when the child states were created.
						DrmDownload selectedDownload = getEpisodesByAssetId(parentDownload.getEntitlement().getAssetId()).get(j);
						result.add(selectedDownload.getId());
					}
				}
			} else  {
				boolean isParentSelected = childrenSelectState.isSelected();

				if (isParentSelected)  {
					result.add(parentDownload.getId());
				}
			}
		}
		return result;
	}

}
