// Stand-in for the NexPlayer engine's CaptionExtractorCommonInterface: a caption extractor.
package com.lanlaza.nexplayerengine;

interface CaptionExtractorCommonInterface {
}
