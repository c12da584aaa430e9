/*
 * Contract taking a Category and a Zone to filter by.
 */
package com.sellalia.application.interfaces;

import com.sellalia.application.model.Category;
import com.sellalia.application.model.Zone;

public interface Filterable {
    void filter(Category category, Zone zone);
}
