/*
 * Converts the native client manifest into the player library's SmoothStreaming SsManifest.
 * buildManifest derives an optional protection element from the header's system ID and the
 * protection data, whose UTF-16 XML carries a Base64 key ID. It then hands that element to
 * buildStreamElements, which builds a video element unless the manifest is audio-only, plus
 * selected audio elements and all text elements. Each element gets formats filtered by target
 * bitrates. Once all elements exist, the protection data is attached as DRM init data to every
 * non-text format. All methods are static and keep no state between calls.
 */
package com.obmelia.drmagent.internal.exoplayer.manifest;

import android.util.Base64;

import com.obmelia.drmagent.internal.nativeplayer.NativePlayerUtils;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest.Segment;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest.Track;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestUtils;
import com.obmelia.drmagent.internal.utils.UriUtils;
import com.lannebex.android.xoplayer.C;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.audio.AacUtil;
import com.lannebex.android.xoplayer.drm.DrmInitData;
import com.lannebex.android.xoplayer.extractor.mp4.TrackEncryptionBox;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest.ProtectionElement;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest.StreamElement;
import com.lannebex.android.xoplayer.util.CodecSpecificDataUtil;
import com.lannebex.android.xoplayer.util.MimeTypes;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.VideoProfile;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;
import com.lannebex.drmagent.DRMError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import lua.StringLookup;

/**
 * Builder for {@link SsManifest} objects based on native client manifest
 */
public final class ManifestBuilder
{
	/**
	 * Maps a null Integer to 0 and otherwise returns its int value, so optional numbers the native
	 * manifest leaves unset become 0; for example, a missing max width gives a format width of 0.
	 */
	private static int unboxInt(Integer value)
	{
		if (value == null)
		{
			return 0;
		}
		
		return Integer.valueOf(value);
	}
	
	/**
	 * Builds an SsManifest with version 1.1 and the source timescale and duration; a null DVR
	 * window length or look-ahead count becomes 0. The protection element is built first because
	 * buildStreamElements needs it to attach DRM init data to the formats.
	 */
	public static SsManifest buildManifest(boolean ignoreEmptyKeyId, ClientManifest sourceManifest, List<DRMContent.VideoQualityLevel> vqls)
	{
		SsManifest.ProtectionElement protectionElement = null;
		
		if (sourceManifest.isProtected())
		{
			// The header's system ID is what becomes the UUID of the protection element.
			String keyId = sourceManifest.getProtection().getHeader().getSystemId();
			// When the ID is wrapped in the checked prefix and a closing brace, the first and last
			// characters are dropped so UUID.fromString gets the bare hyphenated form. An
			// unwrapped value is parsed as is, and a malformed one makes UUID.fromString throw
			// IllegalArgumentException.
			if (keyId.startsWith(StringLookup.get(1875)) && keyId.endsWith("}" ))
			{
				keyId = keyId.substring(1, keyId.length() - 1);
			}
			// A single encryption box marks the content as encrypted, with an 8-byte per-sample IV
			// and the key ID taken from the same protection data. Scheme type, block pattern and
			// default IV are left unset.
			ProtectionElement element = new ProtectionElement(UUID.fromString(keyId), sourceManifest.getProtectionData(), 
					new TrackEncryptionBox[]{new TrackEncryptionBox(true, null, 8, ManifestBuilder.parseKeyId(sourceManifest.getProtectionData()), 0, 0, null)});
			protectionElement = element;
		}
		
		Long dvrWindowLength = sourceManifest.getDvrWindowLength();
		return new SsManifest(1, 1, sourceManifest.getTimeScale(), sourceManifest.getDuration(), dvrWindowLength == null ? 0 : dvrWindowLength.longValue(),
				ManifestBuilder.unboxInt(sourceManifest.getLookAheadCount()), sourceManifest.isLive(), protectionElement, buildStreamElements(ignoreEmptyKeyId, sourceManifest, vqls, protectionElement));
	}

	/**
	 * Build list of chunk start times.
	 */
	private static List<Long> getChunkStartTimes(Track track)
	{
		// Capacity comes from the track's chunk count, but the list holds one start time per
		// segment in segment order, so its length follows the segment list.
		List<Long> chunkStartTimes = new ArrayList<Long>(track.getChunkCount().intValue());
		List<Segment> segments = track.getSegments();
		for (Segment currentSegment : segments)
		{
			// append start time to list
			chunkStartTimes.add(currentSegment.getStartTime());
		}
		
		return chunkStartTimes;
	}

	/**
	 * Resolve list of target bitrates based on selected quality levels
	 */
	private static List<Integer> getTrackBitrates(Track track, List<VideoQualityLevel> videoQualityLevels)
	{
		List<Integer> trackBitrates = new ArrayList<Integer>();
		// Falls back to every representation's bitrate when no levels are selected or the only
		// level is audio-only. Audio and text tracks always take this path because
		// buildStreamElements passes them an empty list.
		if (videoQualityLevels.isEmpty() || videoQualityLevels.size() == 1 && videoQualityLevels.get(0).mVideoProfile == VideoProfile.AUDIO_ONLY)
		{
			// in case there are no quality levels, add all bitrates
			for (ClientManifest.Representation rep : track.getRepresentations())
			{
				trackBitrates.add(rep.getBitrate());
			}
		}
		else
		{
			// Otherwise the output follows the order of the selected levels, and a level is added
			// once per representation with an equal bitrate. For example, representations 500000,
			// 1000000 and 2000000 with levels [2000000, 500000] give [2000000, 500000]; a level
			// that matches no representation adds nothing.
			for (VideoQualityLevel vql : videoQualityLevels)
			{
				for (ClientManifest.Representation rep : track.getRepresentations())
				{
					if (vql.mBitRate == rep.getBitrate())
					{
						trackBitrates.add(vql.mBitRate);
					}
				}
			}
		}
		
		return trackBitrates;
	}

	/**
	 * Exchanges two bytes in place; parseKeyId uses it to reorder the decoded key ID.
	 */
	private static void swapBytes(byte bytes[], int first, int second) 
	{
		int temp = bytes[first];
		bytes[first] = bytes[second];
		bytes[second] = (byte) temp;
	}

	private static void applyDrmInitData(StreamElement[] streamElements, ProtectionElement protectionElement) 
	{
		// One DrmInitData instance, built from the protection UUID, the MP4 video MIME type and
		// the raw protection data, is shared by every format it is applied to.
		DrmInitData initData = new DrmInitData(
				new DrmInitData.SchemeData(protectionElement.uuid, MimeTypes.VIDEO_MP4, protectionElement.data));

		for (StreamElement streamElement : streamElements) 
		{
			// Text formats keep no DRM init data. Video and audio formats are rebuilt and written
			// back into the same array, so the caller's array already holds the updated formats.
			if (streamElement.type != C.TRACK_TYPE_TEXT) 
			{
				for (int i = 0; i < streamElement.formats.length; i++) 
				{
					streamElement.formats[i] = streamElement.formats[i].buildUpon().setDrmInitData(initData).build();
				}
			}
		}
	}

	private static byte[] parseKeyId(byte[] data)
	{
		// process little-endian UTF-16 data
		StringBuilder xmlParser = new StringBuilder();
		// Takes only the even-indexed bytes, the low byte of each UTF-16LE code unit, which is
		// enough for ASCII XML; for example, bytes 3C 00 4B 00 yield "<K".
		for (int i = 0; i < data.length; i += 2)
		{
			xmlParser.append((char)data[i]);
		}

		// search KID data in protection data XML
		String xml = xmlParser.toString();

		int startIdx = xml.indexOf("<KID>") + "<KID>".length();
		// A missing closing tag leaves endIdx at -1, so the substring call below throws
		// StringIndexOutOfBoundsException.
		int endIdx = xml.indexOf("</KID>");

		String base_64_string = xml.substring(startIdx, endIdx);

		byte[] binaryData = Base64.decode(base_64_string, Base64.DEFAULT);

		// KID found as little-endian binary data, which requires byte swapping
		swapBytes(binaryData, 0, 3);
		// Together with the swap above, this reverses the first four bytes and swaps the pairs at
		// 4-5 and 6-7, leaving bytes 8 onward untouched; for example, 00 01 02 03 04 05 06 07
		// becomes 03 02 01 00 05 04 07 06. The decoded data must hold at least 8 bytes.
		swapBytes(binaryData, 1, 2);
		swapBytes(binaryData, 4, 5);
		swapBytes(binaryData, 6, 7);
		return binaryData;
	}

	/**
	 * Builds one Format per representation whose bitrate is in targetBitrates, in representation
	 * order. The id is the representation index as text (a null index gives "0"), and the average
	 * and peak bitrates are both the declared bitrate.
	 */
	private static Format[] buildFormats(int type, Track track, List<Integer> targetBitrates)
	{
		List<Format> supportedFormats = new ArrayList<Format>();
		for (ClientManifest.Representation rep : track.getRepresentations())
		{
			// only use format if target bitrates contain its bitrate
			if (targetBitrates.contains(rep.getBitrate()))
			{
				byte[] initializationData = rep.getCodecPrivateData();
				List<byte[]> csd = new ArrayList<byte[]>();
				if (initializationData != null)
				{
					// Codec private data made of start-code-delimited NAL units is split into one
					// initialization entry per unit. Data not in that form, for which
					// splitNalUnits returns null, is kept as a single entry, and absent data
					// leaves the list empty.
					byte[][] nalSplits = CodecSpecificDataUtil.splitNalUnits(initializationData);
					if (nalSplits == null)
					{
						csd.add(initializationData);
					}
					else
					{
						Collections.addAll(csd, nalSplits);
					}
				}	

				String codecs = rep.getCodecs();

				Format format = null;
				switch (type)
				{
					case C.TRACK_TYPE_TEXT: 
					{
						format = new Format.Builder()
								.setId(String.valueOf(unboxInt(rep.getIndex())))
								.setAverageBitrate(unboxInt(rep.getBitrate())).setPeakBitrate(unboxInt(rep.getBitrate()))
								.setSampleMimeType(ManifestUtils.mimeTypeForCodec(codecs))
								.build();
						break;
					}
					// Video adds the initialization data and the representation's max width and
					// height; the text case above sets no initialization data at all.
					case C.TRACK_TYPE_VIDEO:
					{
						format = new Format.Builder()
								.setId(String.valueOf(unboxInt(rep.getIndex())))
								.setAverageBitrate(unboxInt(rep.getBitrate())).setPeakBitrate(unboxInt(rep.getBitrate()))
								.setSampleMimeType(ManifestUtils.mimeTypeForCodec(codecs))
								.setInitializationData(csd)
								.setWidth(unboxInt(rep.getMaxWidth()))
								.setHeight(unboxInt(rep.getMaxHeight()))
								.build();
						break;
					}
					case C.TRACK_TYPE_AUDIO:
					{
						Format.Builder codecBuilder = new Format.Builder()
								.setId(String.valueOf(unboxInt(rep.getIndex())))
								.setAverageBitrate(unboxInt(rep.getBitrate())).setPeakBitrate(unboxInt(rep.getBitrate()))
								.setSampleMimeType(ManifestUtils.mimeTypeForCodec(codecs));
						
						String codecMimeType = ManifestUtils.mimeTypeForCodec(codecs);
						int sampleRate = unboxInt(rep.getSamplingRate());
						int channels = unboxInt(rep.getChannels());
						// AAC LATM audio without codec private data gets a synthesized AAC-LC
						// AudioSpecificConfig built from the representation's sample rate and
						// channel count, both 0 when unset.
						if (csd.isEmpty() && "audio/mp4a-latm".equals(codecMimeType))
						{
							csd = Collections.singletonList(AacUtil.buildAacLcAudioSpecificConfig(sampleRate, channels));
						}

						format = codecBuilder.setInitializationData(csd).setChannelCount(unboxInt(rep.getChannels())).setSampleRate(unboxInt(rep.getSamplingRate())).build();
						break;
					}
				}

				supportedFormats.add(format);
			}
		}
		return supportedFormats.toArray(new Format[supportedFormats.size()]);
	}

	private static SsManifest.StreamElement[] buildStreamElements(boolean ignoreKeyId, ClientManifest manifest, List<DRMContent.VideoQualityLevel> vqls, ProtectionElement protectionElement)
	{
		List<StreamElement> elements = new ArrayList<StreamElement>();
		
		// By default the base URI is the full manifest URL string. Only when ignoreKeyId is false
		// is the query removed and a trailing slash appended; a URL that cannot become a URI then
		// fails with DRMAgentException(INVALID_STATE). ManifestMediaSource passes true in both of
		// its calls.
		String baseUri = manifest.getUrl().toString();
		if (!ignoreKeyId)
		{
			try 
			{
				baseUri = UriUtils.toUriWithoutQuery(manifest.getUrl().toURI()) + "/";
			}
			catch (Exception e) 
			{
				throw new DRMAgentException("Could not convert URL to URI", DRMError.INVALID_STATE);
			}
		}

		if (!manifest.isAudioOnly())
		{
			// The video element is skipped for audio-only manifests. Its last chunk duration is
			// read from the final segment, so the video track needs at least one segment.
			Track videoTrack = manifest.getVideoTrack();
			List<ClientManifest.Segment> segments = videoTrack.getSegments();

			elements.add(new StreamElement(
					baseUri,
					videoTrack.getUrlTemplate(),
					C.TRACK_TYPE_VIDEO,
					null,
					videoTrack.getTimeScale(),
					videoTrack.getName(),
					ManifestBuilder.unboxInt(videoTrack.getMaxWidth()),
					ManifestBuilder.unboxInt(videoTrack.getMaxHeight()),
					ManifestBuilder.unboxInt(videoTrack.getDisplayWidth()),
					ManifestBuilder.unboxInt(videoTrack.getDisplayHeight()),
					videoTrack.getLanguage(),
					buildFormats(C.TRACK_TYPE_VIDEO, videoTrack, getTrackBitrates(videoTrack, vqls)),
					getChunkStartTimes(videoTrack),
					segments.get(segments.size() -1).getDuration().longValue()
					));
		}

		for (Track audioTrack : manifest.getAudioStreams())
		{
			// Only audio streams for which NativePlayerUtils.isUnsupportedSubtitle returns true on
			// their sub type become elements. Each keeps all of its representations, because the
			// bitrate filter gets an empty level list.
			if (NativePlayerUtils.isUnsupportedSubtitle(audioTrack.getSubType()))
			{
				List<ClientManifest.Segment> td_segments = audioTrack.getSegments();
				elements.add(new StreamElement(
						baseUri,
						audioTrack.getUrlTemplate(),
						C.TRACK_TYPE_AUDIO,
						null,
						audioTrack.getTimeScale(),
						audioTrack.getName(),
						audioTrack.getWidth(),
						0,
						0,
						0,
						audioTrack.getLanguage(),
						buildFormats(C.TRACK_TYPE_AUDIO, audioTrack, getTrackBitrates(audioTrack, Collections.emptyList())),
						getChunkStartTimes(audioTrack),
						td_segments.get(td_segments.size() -1).getDuration().longValue()
						));
			}
		}

		// Every text track is added with all of its representations and a last-chunk duration of
		// 0.
		for (Track textTrack : manifest.getTextTracks())
		{
			elements.add(new StreamElement(
					baseUri,
					textTrack.getUrlTemplate(),
					C.TRACK_TYPE_TEXT,
					null,
					textTrack.getTimeScale(),
					textTrack.getName(),
					textTrack.getWidth(),
					0,
					0,
					0,
					textTrack.getLanguage(),
					buildFormats(C.TRACK_TYPE_TEXT, textTrack, getTrackBitrates(textTrack, Collections.emptyList())),
					getChunkStartTimes(textTrack),
					0
					));
		}

		StreamElement[] result = elements.toArray(new StreamElement[elements.size()]);
		// DRM init data is applied only after every element exists, so the video and audio formats
		// of all elements get the same scheme data.
		if (protectionElement != null)
		{
			applyDrmInitData(result, protectionElement);
		}

		return result;
	}
}
