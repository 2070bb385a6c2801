/*
 * Receives a clicked value and sub-value with its PDP flow item type.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.vo.client.enumeration.PdpFlowItemType;

public interface OnTextFlowActionListener {

    void onDataClicked(String value, String subValue, PdpFlowItemType pdpFlowItemType);
}
