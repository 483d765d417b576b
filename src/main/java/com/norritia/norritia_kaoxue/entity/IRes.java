/*
 * Describes a resource by its remote URL and its local file and path.
 */
package com.norritia.norritia_kaoxue.entity;

import java.io.File;

public interface IRes {

    public File getLocalFile();
    public String getUrl();
    public String getLocalPath();
}
