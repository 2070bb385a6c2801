/*
 * Turns the track selector's current tracks into index lists and applies a chosen track as a
 * selection override. updateTrackLists reads the mapped track info and picks the renderer-0 group
 * whose tracks match the given quality levels. It also flattens the supported renderer-1 and
 * renderer-2 tracks into ordered (group, track) pair lists. overrideTrackSelection later turns a
 * type and a list position into an override on the selector, so it relies on updateTrackLists
 * having run for the current tracks. Failures it catches go to the listener's onPlayerError.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.util.Pair;

import com.lannebex.android.xoplayer.ExoPlaybackException;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.Player;
import com.lannebex.android.xoplayer.source.TrackGroup;
import com.lannebex.android.xoplayer.source.TrackGroupArray;
import com.lannebex.android.xoplayer.trackselection.DefaultTrackSelector;
import com.lannebex.android.xoplayer.trackselection.MappingTrackSelector;
import com.lannebex.drmagent.DRMContent;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class TrackSelectionHelper {
	private List<Pair<Integer, Integer>> audioTracks;
	private List<Pair<Integer, Integer>> textTracks;
	private Pair<Integer, List<Integer>> selectedTrackGroup;
	private DefaultTrackSelector trackSelector;
	private Player.EventListener eventListener;

	public TrackSelectionHelper(DefaultTrackSelector trackSelector, Player.EventListener eventListener) {
		this.trackSelector = trackSelector;
		this.eventListener = eventListener;
	}
	
	/**
	 * Matches on the pair's position in the list. For example, [(0,0),(0,1),(1,0)] with trackId 1
	 * gives (0,1). An out-of-range position throws from List.get.
	 */
	private static Pair<Integer,Integer> findTrackPair(int trackId, List<Pair<Integer,Integer>> pairList){
               return pairList.get(trackId);
	}
	
	/**
	 * Flattens every group for the renderer into (group, track) pairs in group-then-track order,
	 * keeping tracks whose support value is 3 or 4, and also 2 for renderer 2. Example: for
	 * renderer 1, if group 0's track 0 has support 2 and track 1 has support 4, the result is
	 * [(0,1)], so list position 0 means group 0, track 1.
	 */
	private static List<Pair<Integer, Integer>> buildTrackList(int renderType, MappingTrackSelector.MappedTrackInfo info) throws ExoPlaybackException {		
		TrackGroupArray trackGroups = info.getTrackGroups(renderType);
		List<Pair<Integer, Integer>> ret = new ArrayList<Pair<Integer,Integer>>();
		
		for (int trackGroupIdx=0; trackGroupIdx<trackGroups.length; trackGroupIdx++) {
	        TrackGroup trackGroup = trackGroups.get(trackGroupIdx);
	        
            for (int trackIdx = 0; trackIdx < trackGroup.length; trackIdx++) {
                Format format = trackGroup.getFormat(trackIdx);
                switch (info.getTrackSupport(renderType, trackGroupIdx, trackIdx)) {
                case 3:
        	    case 4:
             		ret.add(new Pair<Integer,Integer>(trackGroupIdx, trackIdx));
            		break;
                case 2:
                	// Text renderer also accepts this support level
                	if (renderType == 2) {
                		ret.add(new Pair<Integer,Integer>(trackGroupIdx, trackIdx));
                	}
                	break;
                default:
                    break;
                }
            }
		}
		
		return ret;
	}

	/**
	 * True when a level's bitrate equals the format's, or when a level of 0 meets a format bitrate
	 * of -1. An empty level list matches nothing.
	 */
	private static boolean matchesBitrate(int bitrate, List<DRMContent.VideoQualityLevel> qualityLevels) {
		for (DRMContent.VideoQualityLevel level : qualityLevels) {
			if (level.mBitRate == bitrate) {
				return true;
			}
			if (level.mBitRate == 0 && bitrate == -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * selectedTrackGroup must be non-null here, which the type 0 case checks before calling.
	 */
	private int[] toIntArray() {
		int[] arr = new int[selectedTrackGroup.second.size()];
		for (int i=0; i<selectedTrackGroup.second.size(); i++) {
			arr[i] = selectedTrackGroup.second.get(i);
		}
		return arr;
	}
	
	public final void overrideTrackSelection(int type, Integer index) {
		try {
			DefaultTrackSelector.SelectionOverride override;
			// Get the current track information. The info will be null if the trackSelector is not initialised or
			// if no media is loaded.
			MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

			if (mappedTrackInfo == null) {
				return;
			}
			// Type 0 ignores index and uses the group chosen by updateTrackLists. Type 1 returns
			// silently for a null or empty list or an out-of-range position. Any other type reads
			// textTracks without a bounds check, so a bad position or a null list throws and is
			// reported by the catch below.
			switch (type) {
			case 0:
				if (selectedTrackGroup == null) {
					eventListener.onPlayerError(ExoPlaybackException.createForUnexpected(
							new RuntimeException(StringLookup.get(424))));
					return;
				}

				int[] tracks = toIntArray();
				override = new DefaultTrackSelector.SelectionOverride(selectedTrackGroup.first, tracks);
				break;
			case 1:
				if (audioTracks == null || audioTracks.isEmpty() ||
						index < 0 || index >= audioTracks.size()) {
					return;
				}
				Pair<Integer, Integer> audioTrackIdx = findTrackPair(index, audioTracks);
				override = new DefaultTrackSelector.SelectionOverride(audioTrackIdx.first, new int[]{audioTrackIdx.second});
				break;
			default:
				Pair<Integer, Integer> textTrackIdx = findTrackPair(index, textTracks);
				override = new DefaultTrackSelector.SelectionOverride(textTrackIdx.first, new int[]{textTrackIdx.second});
				break;

			}

			if (override != null) {
				// The renderer is re-enabled before the override is set, so choosing a track also
				// turns a disabled renderer back on.
				TrackGroupArray mappedTracks = mappedTrackInfo.getTrackGroups(type);
				DefaultTrackSelector.ParametersBuilder builder = trackSelector.getParameters().buildUpon();
				builder.setRendererDisabled(type, false);
				builder.setSelectionOverride(type, mappedTracks, override);
				trackSelector.setParameters(builder.build());
			}
		} catch (Exception e) {eventListener.onPlayerError(ExoPlaybackException.createForUnexpected(new RuntimeException(e.getMessage())));}
	}

	public final void updateTrackLists(List<DRMContent.VideoQualityLevel> qualityLevels) {
		//Rebuild the track lists
		MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

		// With no track info, the lists and selection from the last successful call stay as they
		// were.
		if (mappedTrackInfo == null) {
			return;
		}

		TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(0);

		
		// Fixed bitrate content only has one video track.
		List<Integer> trackIndices = new ArrayList<Integer>();
		// Single-level content picks group 0, track 0, without checking its support value.
		if (trackGroups.length == 1 && qualityLevels.size() == 1 && qualityLevels.get(0) == DRMContent.SINGLE_VIDEO_QUALITY_LEVEL)
		{
			trackIndices.add(0);
			selectedTrackGroup = new Pair<Integer, List<Integer>>(0, trackIndices);
		}
		else
		{
			// Cleared first so that, if no group matches, a type 0 override reports an error
			// instead of reusing an old group.
			selectedTrackGroup = null;
			// Loop over all video track groups looking for tracks matching desired bitrate.
			for (int trackGroupIndex = 0; trackGroupIndex < trackGroups.length; trackGroupIndex++) {
				TrackGroup trackGroup = trackGroups.get(trackGroupIndex);
				// One list is reused across groups, and clearing it is enough because the loop
				// stops as soon as a group is stored. Example: with one level at 800000 and group
				// 0 holding tracks at 400000 and 800000 with support 4, the result is group 0 with
				// tracks [1].
				trackIndices.clear();
				for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
					Format format = trackGroup.getFormat(trackIndex);
					if (matchesBitrate(format.bitrate, qualityLevels)) {
						switch (mappedTrackInfo.getTrackSupport(0, trackGroupIndex, trackIndex)) {
						case 4:
							trackIndices.add(trackIndex);
							break;

						case 3:
							trackIndices.add(trackIndex);
							break;

						default:
							break;
						}
					}
				}
				if (trackIndices.isEmpty()) {
					// None of the available tracks match the desired bitrate.
					continue;
				}

				// Pick the first group with tracks matching the desired bitrate
				selectedTrackGroup = new Pair<Integer, List<Integer>>(trackGroupIndex, trackIndices);
				break;
			}
		}

		// If the audio build throws, textTracks keeps its previous value. If the text build
		// throws, audioTracks has already been updated.
		try {
			audioTracks = buildTrackList(1, mappedTrackInfo);
			textTracks = buildTrackList(2, mappedTrackInfo);
		} catch (ExoPlaybackException e) {
			eventListener.onPlayerError(e);
		}
	}
}
