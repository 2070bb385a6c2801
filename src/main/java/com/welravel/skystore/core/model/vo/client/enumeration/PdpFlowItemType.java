package com.welravel.skystore.core.model.vo.client.enumeration;

/**
 * Kind of a clickable item in the programme details text flows.
 */
public enum PdpFlowItemType {
    Cast,
    Directors,
    Genre,
    NavId
}
