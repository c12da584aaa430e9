/*
 * Declares a single callback that receives a Category and a Zone.
 */
package com.lanvinor.application.interfaces;

import com.lanvinor.application.model.Category;
import com.lanvinor.application.model.Zone;

public interface Filterable {
    void filter(Category category, Zone zone);
}
