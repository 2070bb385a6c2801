/*
 * Receives a click on a franchise item with its FranchiseVO.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.vo.client.FranchiseVO;

public interface OnFranchiseViewEventListener {

    void onFranchiseItemClicked(FranchiseVO franchise);
}
