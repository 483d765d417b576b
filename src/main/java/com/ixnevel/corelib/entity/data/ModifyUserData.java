/*
 * Declares nothing itself, so its content is exactly what DataPlaceholderTwo declares.
 */
package com.ixnevel.corelib.entity.data;

public class ModifyUserData extends DataPlaceholderTwo {
}
