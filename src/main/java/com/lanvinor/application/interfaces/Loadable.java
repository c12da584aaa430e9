/*
 * Declares one callback whose boolean argument says whether to show loading.
 */
package com.lanvinor.application.interfaces;

public interface Loadable {
    void showLoading(boolean show);
}
