// Stand-in for the NexPlayer engine's NexDateRangeData: a date range of an HLS playlist.
package com.lanlaza.nexplayerengine;

public class NexDateRangeData {
}
