/*
 * Single-method contract taking a flag to show or hide loading state.
 */
package com.sellalia.application.interfaces;

public interface Loadable {
    void showLoading(boolean show);
}
