/*
 * Contract called with the BaseFragment picked from a menu selection.
 */
package com.sellalia.application.interfaces;

import com.sellalia.application.fragments.BaseFragment;

public interface Menuable {
    void onMenuSelected(BaseFragment fragment);
}
