/*
 * Declares a single callback, search, with no arguments and no result.
 */
package com.lanvinor.application.interfaces;

public interface Searchable {
    void search();
}
