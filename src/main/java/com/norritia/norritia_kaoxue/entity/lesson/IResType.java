/*
 * Resource held as a tree node, with a numeric version, a finished flag, a remote URL and a local
 * path or file.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

import com.norritia.norritia_kaoxue.view.component.tree.INode;

import java.io.File;

public interface IResType extends INode {

	public double getVersion();

	public void setVersion(double version);

	public boolean isFinished();

	public String getUrl();

	public String getLocalPath();

	public File getLocalFile();
}
