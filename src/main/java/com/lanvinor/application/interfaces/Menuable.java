/*
 * Declares one callback that receives the BaseFragment picked from a menu.
 */
package com.lanvinor.application.interfaces;

import com.lanvinor.application.fragments.BaseFragment;

public interface Menuable {
    void onMenuSelected(BaseFragment fragment);
}
