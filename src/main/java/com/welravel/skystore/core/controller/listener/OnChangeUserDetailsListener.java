/*
 * Asks for a change of user details or of MMP details.
 */
package com.welravel.skystore.core.controller.listener;

public interface OnChangeUserDetailsListener {

    void onChangeUserDetails();

    void onChangeMmpDetails();
}
