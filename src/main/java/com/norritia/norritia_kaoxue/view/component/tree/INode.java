package com.norritia.norritia_kaoxue.view.component.tree;

/**
 * A node of the lesson resource tree.
 */
public interface INode {
}
