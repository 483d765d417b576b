// Stand-in for the SingSound adapter library's list-item base entity.
package com.singsound.library.adapter.base.entity;

public abstract class BaseItemEntity {
    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
