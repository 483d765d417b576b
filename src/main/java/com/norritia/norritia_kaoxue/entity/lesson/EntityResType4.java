/*
 * One unit of a course, parsed from a package and stored through ResType4Dao. The ids come from
 * loading, not from the unit's own JSON fields: GlobalResTypes sets parentId to the course's type2
 * id when it loads the package, and sets id to the map key when it saves. writeToParcel writes
 * only name, then parentId.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

import android.os.Parcel;
import com.norritia.norritia_kaoxue.support.database.entity.BaseEntity;

import java.util.List;

public class EntityResType4 extends BaseEntity {
    private String id;
    private String name;
    private String parentId;
    private boolean core;
    private List<EntityResType5> type5s;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isCore() {
        return core;
    }

    public List<EntityResType5> getType5s() {
        return type5s;
    }

    @Override
    public BaseEntity getEntity() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(parentId);
    }
}
