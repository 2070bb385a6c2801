// Stand-in for the NexPlayer engine's NexSessionData: HLS session data the engine read from a playlist.
package com.lanlaza.nexplayerengine;

public class NexSessionData {
}
