// Stand-in for the NexPlayer engine's NexCaptionRenderingAttribute: how a caption is drawn.
package com.lanlaza.nexplayerengine;

public class NexCaptionRenderingAttribute {
}
