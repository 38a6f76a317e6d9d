/*
 * Contract for querying and toggling a selection mode and whether moving is allowed.
 */
package com.norretro.api.widget;

public interface ISelectModel {
    boolean isSelectModel();

    void setCanMove(boolean z);

    void setSetectModel(boolean z);
}
