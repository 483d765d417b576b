/*
 * Declares nothing itself, so its content is exactly what DataPlaceholderOne declares.
 */
package com.ixnevel.corelib.entity.data;

public class AppUpdateData extends DataPlaceholderOne {
}
