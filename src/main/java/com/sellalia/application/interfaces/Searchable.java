/*
 * Single-method contract that starts a search and takes no arguments.
 */
package com.sellalia.application.interfaces;

public interface Searchable {
    void search();
}
