// Stand-in for the NexPlayer engine's NexPictureTimingInfo: picture timing of a video frame.
package com.lanlaza.nexplayerengine;

public class NexPictureTimingInfo {
}
